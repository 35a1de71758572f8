/*
 * Holds the values for one row. Only the enabled flag can change after construction, and the setup
 * screens read it back with getEnabled to decide which topics to subscribe.
 */
package com.lanlevel.android;

/**
 * One alert topic shown as a row: its title, whether it is on, its kind ("Tiered", "Specialized"
 * or "county") and the topic subscribed through AlertManager.
 */
public class Setting {

    private String title;
    private boolean enabled;
    private String type;
    private String topic;

    public Setting(String title, boolean enabled, String type, String topic) {
        this.title = title;
        this.enabled = enabled;
        this.type = type;
        this.topic = topic;
    }

    public String getTitle() {
        return title;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTopic() {
        return topic;
    }
}
