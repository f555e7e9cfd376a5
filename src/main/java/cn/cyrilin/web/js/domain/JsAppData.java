/*
 * Mutable holder of five strings and one IJsCallback reference, read and written only through
 * getters and setters that do no checks, so each field stays null until its setter runs.
 */
package cn.cyrilin.web.js.domain;

import cn.cyrilin.web.js.IJsCallback;

public class JsAppData {
    private String handler;
    private String action;
    private String callbackId;
    private String parameters;
    private String callbackFunction;
    /**
     * Kept as a plain reference; nothing in this class ever invokes it.
     */
    private IJsCallback callBack;


    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getCallbackFunction() {
        return callbackFunction;
    }

    public void setCallbackFunction(String callbackFunction) {
        this.callbackFunction = callbackFunction;
    }

    public void setCallBack(IJsCallback callBack) {
        this.callBack = callBack;
    }

    public IJsCallback getCallBack() {
        return callBack;
    }
}
