/*
 * Serializable block of an artisan's photos under a title, with a flag for whether it is shown.
 */
package com.renvazo.base.product.domain;

import java.io.Serializable;
import java.util.List;

public class ArtisanShowEntity implements Serializable{
    public boolean show;
    public String title;
    public List<BriefPhotoEntity> briefPhoto;
}
