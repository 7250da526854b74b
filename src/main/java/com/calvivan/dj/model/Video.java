package com.calvivan.dj.model;

/** A video as the server lists it, filled by Gson. */
public class Video {

    private String id;
    private String title;
    /**
     * The id is a String here, unlike Category's int id. A missing category_id reads 0.
     */
    private int category_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCategory_id() {
        return category_id;
    }
}
