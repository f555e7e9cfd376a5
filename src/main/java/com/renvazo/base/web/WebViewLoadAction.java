/*
 * Serializable callback; subclasses define what invoke does with its parameter map.
 */
package com.renvazo.base.web;

import java.io.Serializable;
import java.util.Map;

public abstract class WebViewLoadAction implements Serializable {

    public abstract void invoke(Map<String, Object> param);
}
