package com.renvazo.community.media.pick;

/**
 * One album (a folder of pictures/videos) in the media picker's album list. Two folders are the
 * same when their paths are, so the picker can find a folder it has already counted.
 */
public class AlbumFolder {
    public String name;
    public String path;
    public int count;
    public String previewImage;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlbumFolder)) {
            return false;
        }
        AlbumFolder other = (AlbumFolder) o;
        return path != null && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
