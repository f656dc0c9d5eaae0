/*
 * Walks a pull-parser event stream and turns each plugin element into a PluginEntry.
 * handleStartTag stores the name and value attributes in the service and pluginClass fields,
 * handleEndTag appends an entry built from them and resets them, and parse loops over events,
 * calling both, until END_DOCUMENT.
 */
package com.baidu.bce.web;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析插件配置xml
 */
public class XmlParser {

    private String service = "";
    private String pluginClass = "";
    private List<PluginEntry> pluginEntries = new ArrayList<>();

    public void handleEndTag(XmlPullParser parser) {
        if (parser.getName().equals("plugin")) {
            // Example: <plugin name="a" value="b.C"/> yields a start event and an end event,
            // producing PluginEntry(a, b.C); elements with any other name are ignored.
            pluginEntries.add(new PluginEntry(service, pluginClass));
            service = "";
            pluginClass = "";
        }
    }

    public void handleStartTag(XmlPullParser parser) {
        if (parser.getName().equals("plugin")) {
            // service
            String key;
            // getAttributeValue returns null when the attribute is missing, so the entry then
            // holds null.
            key = parser.getAttributeValue(null, "name");
            service = key;

            // pluginClass
            String value;
            value = parser.getAttributeValue(null, "value");
            pluginClass = value;
        }
    }

    public List<PluginEntry> parse(XmlResourceParser xmlParser) {
        if (xmlParser == null) {
            return null;
        }

        // Each call clears and returns the same list object, so a second parse on this instance
        // empties the list that an earlier call returned.
        pluginEntries.clear();

        // Starts at -1, which matches no event, so the first pass only advances the parser.
        int eventType = -1;
        while (eventType != XmlResourceParser.END_DOCUMENT) {
            if (eventType == XmlResourceParser.START_TAG) {
                handleStartTag(xmlParser);
            } else if (eventType == XmlPullParser.END_TAG) {
                handleEndTag(xmlParser);
            }

            try {
                eventType = xmlParser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pluginEntries;
    }

}
