package com.common.ui.list;

import com.renvazo.product.widget.GlobalViewHolder;

/**
 * The row view cache under the name the alert-menu adapter imports; it is GlobalViewHolder's
 * (ViewHolder.get finds a child of a list row once and keeps it in the row's tag).
 */
public class ViewHolder extends GlobalViewHolder {
}
