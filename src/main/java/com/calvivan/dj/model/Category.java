package com.calvivan.dj.model;

/** A category or sub-category, filled by Gson. */
public class Category {

    /**
     * A key missing from the JSON leaves id at 0 and name null.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
