/*
 * Click callback that passes two values, of types T and N.
 */
package com.renvazo.callback;

public interface IItemCallBack<T, N> {
    void onClick(T t, N n);
}
