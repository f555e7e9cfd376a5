/*
 * Layout subclass that adds an orientation string. It shares its simple name with
 * android.widget.LinearLayout, so code that imports both must write one of them with its full
 * name.
 */
package com.renvazo.widget.layout;

/**
 * Layout whose widgets stand one below the other.
 */
public class LinearLayout extends Layout {
    private static final long serialVersionUID = 1L;

    /**
     * A static constant, separate from the private instance field type inherited from Layout;
     * setting one never sets the other.
     */
    public static final String type = "LinearLayout";

    private String orientation;

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
