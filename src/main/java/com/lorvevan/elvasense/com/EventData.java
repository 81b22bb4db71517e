package com.lorvevan.elvasense.com;

/**
 * An event or banner item from the remote database: its image, whether it is on, and the page it
 * links to.
 */
public class EventData {

    private String imgUrl;
    private boolean on;
    private String pageLink;

    public EventData(String imgUrl, boolean on, String pageLink) {
        this.imgUrl = imgUrl;
        this.on = on;
        this.pageLink = pageLink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPageLink() {
        return pageLink;
    }
}
