/*
 * Click callback that passes the clicked item of type T.
 */
package com.renvazo.callback;

public interface IClickListener<T> {
    void onClick(T t);
}
