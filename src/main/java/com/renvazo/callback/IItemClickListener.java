/*
 * Click callback that passes an item together with its list position.
 */
package com.renvazo.callback;

public interface IItemClickListener<T> {
    void onClick(T t, int position);
}
