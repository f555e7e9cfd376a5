/*
 * Receives an authorization result as string keys mapped to string values.
 */
package com.renvazo.callback;

import java.util.Map;

public interface AlipayAuthResultCallback {
    void onResult(Map<String, String> result);
}
