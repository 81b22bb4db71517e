package com.lorvevan.elvasense.com;

/**
 * One event or banner entry of the remote settings: its image, whether it is on, and the page its
 * image opens.
 */
public class EventData {
    private String imgUrl;
    private boolean isOn;
    private String pageLink;

    public EventData(String imgUrl, boolean isOn, String pageLink) {
        this.imgUrl = imgUrl;
        this.isOn = isOn;
        this.pageLink = pageLink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPageLink() {
        return pageLink;
    }
}
