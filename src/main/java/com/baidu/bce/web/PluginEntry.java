/*
 * Pairs a service name with a plugin class name, as read from one plugin element of the
 * configuration XML; pluginClass is held as a plain string.
 */
package com.baidu.bce.web;

public class PluginEntry {
    private String service;
    private String pluginClass;

    public PluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }

    public String getPluginClass() {
        return pluginClass;
    }

    public String getService() {
        return service;
    }

    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }

    public void setService(String service) {
        this.service = service;
    }
}
