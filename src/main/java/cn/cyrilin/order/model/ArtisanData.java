/*
 * Serializable holder of an artisan's id, mobile and telephone numbers, image and name.
 */
package cn.cyrilin.order.model;

import java.io.Serializable;

public class ArtisanData implements Serializable {
	public String artisanId;
	public String artisanMobile;
	public String artisanTelephone;
	public String artisanImage;
	public String artisanName;
}
