package com.calvivan.dj.model;

import java.util.ArrayList;

/**
 * A video's favourite state (1 when it is among the user's favourites) and, from
 * getSuggestedVideos, the suggested videos. Filled by Gson.
 */
public class Favourite {

    /**
     * When the JSON lacks these keys, favourite reads 0 and videos is null rather than empty.
     */
    private int favourite;
    private ArrayList<Video> videos;

    public int getFavourite() {
        return favourite;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
