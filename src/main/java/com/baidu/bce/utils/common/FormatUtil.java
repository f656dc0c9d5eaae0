/*
 * Masks personal data for display: an ID number keeps its first six and last four characters, and
 * a name keeps only its first character.
 */
package com.baidu.bce.utils.common;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtil {

    public static String starFormatIDNum(String IDnum) {
        if (TextUtils.isEmpty(IDnum)) {
            return "";
        } else {
            // Only 18-character input is masked: "123456789012345678" becomes
            // "123456********5678", and any other length gives "".
            return IDnum.length() == 18 ?
                    IDnum.substring(0, 6) + "********" + IDnum.substring(14, 18) : "";
        }
    }

    //只显示姓，名字的其他字使用*代替
    public static String starFormatName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            Pattern p = Pattern.compile(".");
            Matcher m = p.matcher(name);
            int i = 0;
            // "." does not match line terminators, so they stay unmasked.
            while (m.find()) {
                i++;
                if (i == 1) {
                    continue;
                }
                m.appendReplacement(sb, "*");
            }
            m.appendTail(sb);
            return sb.toString();
        }
    }
}
