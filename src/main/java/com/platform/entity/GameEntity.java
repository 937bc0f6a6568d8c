package com.platform.entity;

/**
 * One tab of the home page: the video type it lists and its title.
 */
public class GameEntity {
    /**
     * Every field is null until it is set. Nothing is validated.
     */
    private String id;
    private String type;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
