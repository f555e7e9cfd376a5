/*
 * Layout subclass that adds row and column counts; Widget also uses it on its own as a widget's
 * cell grid. Like LinearLayout in this package, it shares its simple name with an Android widget
 * class.
 */
package com.renvazo.widget.layout;

/**
 * Layout in a grid of row x column cells.
 */
public class TableLayout extends Layout {
    private static final long serialVersionUID = 1L;

    public static final String type = "TableLayout";

    private int row;
    private int column;

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
