/*
 * Holds one row's text and text color; the one-argument constructor keeps the default dark color.
 */
package cn.cyrilin.contact.widget;

import android.graphics.Color;

public class ItemEntity {
    public String message;
    public int color = Color.parseColor("#1a1a1a");

    public ItemEntity(String message) {
        this.message = message;
    }

    public ItemEntity(String message, int color) {
        this.message = message;
        this.color = color;
    }
}
