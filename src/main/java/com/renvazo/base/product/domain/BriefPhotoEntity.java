/*
 * Serializable holder of one brief photo's URL, used in artisan photo lists.
 */
package com.renvazo.base.product.domain;

import java.io.Serializable;

public class BriefPhotoEntity  implements Serializable {
    public String url;
}
