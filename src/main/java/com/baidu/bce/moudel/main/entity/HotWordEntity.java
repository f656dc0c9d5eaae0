/*
 * Holds two independent lists of strings, one under mobile and one under pc. Neither list is
 * checked or defaulted, so an absent list stays null.
 */
package com.baidu.bce.moudel.main.entity;

import java.util.List;

public class HotWordEntity {
    private List<String> mobile;
    private List<String> pc;

    public List<String> getMobile() {
        return mobile;
    }

    public List<String> getPc() {
        return pc;
    }

    public void setMobile(List<String> mobile) {
        this.mobile = mobile;
    }

    public void setPc(List<String> pc) {
        this.pc = pc;
    }
}
