/*
 * Plain pair of a display name and a sort value.
 */
package cn.cyrilin.model;

public class SortModel {

	public String name;
	public String sort;

    public SortModel() {
        super();
    }

    public SortModel(String name, String sort) {
        super();
        this.name = name;
        this.sort = sort;
    }

}
