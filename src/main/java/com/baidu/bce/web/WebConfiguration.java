/*
 * Loads the plugin list from the R.xml.plugins resource. init parses it with XmlParser into the
 * static pluginEntries, and getPluginEntries hands that list out afterward, so init must run first
 * or getPluginEntries throws.
 */
package com.baidu.bce.web;

import android.content.Context;

import com.baidu.bce.R;

import java.util.List;

/**
 * 插件配置
 */
public class WebConfiguration {

    public static List<PluginEntry> pluginEntries;

    private static volatile WebConfiguration configuration;
    private static final int configResId = R.xml.plugins;

    private WebConfiguration() {
    }

    public static WebConfiguration getConfiguration() {
        // Double-checked locking: volatile on configuration stops another thread from seeing a
        // half-built instance.
        if (configuration == null) {
            synchronized (WebConfiguration.class) {
                if (configuration == null) {
                    configuration = new WebConfiguration();
                }
            }
        }
        return configuration;
    }

    public static List<PluginEntry> getPluginEntries() {
        // Also throws when the parser returned null instead of a list.
        if (pluginEntries == null) {
            throw new RuntimeException("插件配置解析未成功");
        }
        return pluginEntries;
    }

    private void parsePluginConfigurations(Context context) {
        // Each init call parses again and replaces the static list.
        pluginEntries = new XmlParser().parse(context.getResources().getXml(R.xml.plugins));
    }

    public void init(Context context) {
        if (context == null) {
            throw new RuntimeException("applicationContext 不能为空");
        }
        parsePluginConfigurations(context);
    }
}
