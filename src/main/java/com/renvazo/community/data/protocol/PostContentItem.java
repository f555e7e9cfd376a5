/*
 * Represents one block of a post body, and its kind is read from the type string (text, image,
 * video, positionShow or paragraphTitle), matched ignoring case. For positionShow blocks, an
 * infoType of "1" or "2" selects one of two further checks. info carries the related product data.
 */
package com.renvazo.community.data.protocol;

import cn.cyrilin.base.utils.StringUtil;

//帖子内容中的实体类
public class PostContentItem {
    //通过type 判断类型
    private String type;
    private String text;
    private String image;
    private int width;
    private int height;
    private String video;
    private String infoType;
    private PostAboutProduct info;
    //getter; setter

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isText() {
        // Calling equalsIgnoreCase on the literal means a null type returns false instead of
        // throwing.
        return "text".equalsIgnoreCase(getType());
    }
    public boolean isImage() {
       // An image block also needs a non-empty image address, so an item typed image that has no
       // address reports false here.
       return "image".equalsIgnoreCase(getType())&&StringUtil.isNotEmpty(image);
    }

    public boolean isVideo() {
        return "video".equalsIgnoreCase(getType());
    }

    public boolean isPositionShow(){
        return "positionShow".equalsIgnoreCase(getType());
    }
    public boolean isPositionProductShow(){
        return isPositionShow() && "1".equalsIgnoreCase(getInfoType());
    }
    public boolean isPositionArtisanShow(){
        return isPositionShow() && "2".equalsIgnoreCase(getInfoType());
    }
    public boolean isParagraphTitle() {
        return "paragraphTitle".equalsIgnoreCase(getType());
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWidth() {
        // A stored 0 is reported as 1, so callers that divide by the width or height never divide
        // by zero; for example, width 0 and height 300 return 1 and 300.
        return width == 0 ? 1 : width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height == 0 ? 1 : height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public PostAboutProduct getInfo() {
        return info;
    }

    public void setInfo(PostAboutProduct info) {
        this.info = info;
    }
}
