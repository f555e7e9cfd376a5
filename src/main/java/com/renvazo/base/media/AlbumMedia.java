package com.renvazo.base.media;

import java.io.Serializable;

/**
 * One picture or video of the phone's album as the media pickers read it from the MediaStore
 * (id, display name, file path, size in bytes, frame size, added/modified times). Handed between
 * the pick, preview and publish screens as a Serializable extra; two items are the same when they
 * point at the same file.
 */
public class AlbumMedia implements Serializable {

    private long id;
    private String name;
    private String path;
    private long size;
    private int width;
    private int height;
    private long dateAdd;
    private long dateModify;
    /** True for a picture or video already on the server (path is its address, not a file). */
    public boolean serverMedia;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(long dateAdd) {
        this.dateAdd = dateAdd;
    }

    public long getDateModify() {
        return dateModify;
    }

    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        String other = ((AlbumMedia) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
