package com.calvivan.dj.model;

/** An ad from getAds, filled by Gson. The id is handed back to updateAdsSeen. */
public class Ad {

    /**
     * Field names must stay the server's JSON keys, or Gson leaves them null.
     */
    private String id;
    private String img_link;
    private String click_link;

    public String getId() {
        return id;
    }

    public String getImg_link() {
        return img_link;
    }

    public String getClick_link() {
        return click_link;
    }
}
