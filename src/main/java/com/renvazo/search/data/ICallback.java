/*
 * Result contract for asynchronous calls: success receives the data, failure receives an
 * RxException.
 */
package com.renvazo.search.data;

import com.renvazo.rx.RxException;

public interface ICallback<T> {
        void success(T data);

        void failure(RxException e);
    }
