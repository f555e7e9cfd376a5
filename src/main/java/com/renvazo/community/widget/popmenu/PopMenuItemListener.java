/*
 * Callback invoked with the menu that was tapped and the index of the chosen item.
 */
package com.renvazo.community.widget.popmenu;

public interface PopMenuItemListener {
    void onItemClick(PopMenu menu, int item_position);
}
