/*
 * Parcelable pairing of one picture with the comment texts it belongs to, so lists of them can
 * travel in an Intent or Bundle. getAllPictureComment flattens a first comment and an optional
 * appended second comment into one entry per large photo, and every entry carries both texts.
 * writeToParcel and the Parcel constructor must use the same field order.
 */
package com.renvazo.comment.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PictureWithComment implements Parcelable {
    private String imgUrl;
    private String comment;
    private String commentAppend;

    public PictureWithComment(String imgUrl, String comment, String commentAppend) {
        this.imgUrl = imgUrl;
        this.comment = comment;
        this.commentAppend = commentAppend;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentAppend() {
        return commentAppend;
    }

    public void setCommentAppend(String commentAppend) {
        this.commentAppend = commentAppend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.comment);
        dest.writeString(this.commentAppend);
    }

    /**
     * Reads in the same order writeToParcel writes: imgUrl, comment, commentAppend. Changing one
     * order without the other swaps the fields.
     */
    protected PictureWithComment(Parcel in) {
        this.imgUrl = in.readString();
        this.comment = in.readString();
        this.commentAppend = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<PictureWithComment> CREATOR = new Parcelable.Creator<PictureWithComment>() {
        @Override
        public PictureWithComment createFromParcel(Parcel source) {
            return new PictureWithComment(source);
        }

        @Override
        public PictureWithComment[] newArray(int size) {
            return new PictureWithComment[size];
        }
    };

    /**
     * Reads only the first two list items and ignores the rest. Example: a first comment "good"
     * with 2 large photos and a second "more" with 1 give 3 entries, each with comment "good" and
     * commentAppend "more".
     */
    public static Collection<? extends PictureWithComment> getAllPictureComment(List<CommentItem> mComment) {
        List<PictureWithComment> list = new ArrayList<>();

        // Null or empty input gives an empty mutable list, never null.
        if (mComment == null || mComment.isEmpty()) {
            return list;
        }

        CommentItem firstComment;
        CommentItem appendComment = null;
        firstComment = mComment.get(0);

        String contents = firstComment.contents;
        // Stays "" when there is a single comment, so entries then carry "" rather than null as
        // the appended text.
        String appendContent = "";
        if (mComment.size() > 1) {
            appendComment = mComment.get(1);
            appendContent = appendComment.contents;
        }

        if (firstComment.largePhotos != null && !firstComment.largePhotos.isEmpty()) {
            // Only largePhotos is read; the smaller photos list plays no part.
            for (String pic : firstComment.largePhotos) {
                list.add(new PictureWithComment(pic, contents, appendContent));
            }
        }

        // Photos of the appended comment come after the first comment's photos and carry the same
        // pair of texts.
        if (appendComment != null && appendComment.largePhotos != null && !appendComment.largePhotos.isEmpty()) {
            for (String pic : appendComment.largePhotos) {
                list.add(new PictureWithComment(pic, contents, appendContent));
            }
        }


        return list;
    }
}
