/*
 * Serializable data holder for one artisan entry in a list, with public fields named as the
 * response sends them.
 */
package cn.cyrilin.search.model;

import java.io.Serializable;

public class ArtisanListObject implements Serializable{

	public String artisan_id;
	public String name;
	public String avatar;
	public int artisan_glory;
	public double distance;
	public double avg_price;
	public int service_count;
	public int artisan_level;
	public String artisan_level_value;
}
