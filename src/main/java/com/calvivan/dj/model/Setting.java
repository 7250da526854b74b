/*
 * Holds the server's settings as Gson fills them by field name. A key missing from the JSON leaves
 * its field at null or 0. Util.saveSetting copies these values into stored preferences.
 */
package com.calvivan.dj.model;

/** The app's settings, filled by Gson from getSettings. Field names are the server's JSON keys. */
public class Setting {

    private String exit_image_link;
    private String exit_image_click_link;
    private String youtube_api_key;
    private String local_ad_click_link;
    private int local_ad_frequency;
    private String local_ad_img_type;
    private String local_ad_img_link;
    private int ads_visibility;

    public String getExit_image_link() {
        return exit_image_link;
    }

    public String getExit_image_click_link() {
        return exit_image_click_link;
    }

    public String getYoutube_api_key() {
        return youtube_api_key;
    }

    public String getLocal_ad_click_link() {
        return local_ad_click_link;
    }

    public int getLocal_ad_frequency() {
        return local_ad_frequency;
    }

    public String getLocal_ad_img_type() {
        return local_ad_img_type;
    }

    public String getLocal_ad_img_link() {
        return local_ad_img_link;
    }

    /**
     * Returns the raw int: UtilTest shows 1 keeps ads on, while 0 and -1 turn them off.
     */
    public int isAds_visibility() {
        return ads_visibility;
    }
}
