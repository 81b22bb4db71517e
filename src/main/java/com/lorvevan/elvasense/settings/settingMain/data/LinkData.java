package com.lorvevan.elvasense.settings.settingMain.data;

/**
 * One partner link of the settings' link dialog: its logo, name and page.
 */
public class LinkData {
    private int image;
    private String name;
    private String url;

    public LinkData(int image, String name, String url) {
        this.image = image;
        this.name = name;
        this.url = url;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
