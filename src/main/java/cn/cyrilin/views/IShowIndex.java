package cn.cyrilin.views;

/**
 * A tab fragment of the main screen that opens on a given inner tab (the order list on a status,
 * the community home on a channel): the bottom tab bar hands it the index when its tab is checked.
 */
public interface IShowIndex {
    void setShowIndex(int index);
}
