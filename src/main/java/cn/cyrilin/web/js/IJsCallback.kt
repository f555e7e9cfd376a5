package cn.cyrilin.web.js

import cn.cyrilin.web.js.domain.JsAppData

/**
 * js 回调监听
 * js 调用原生 以及 原生通知 js 事件
 */
interface IJsCallback {
    /**
     * Called with the request data and its response or error text.
     */
    fun success(jsAppData: JsAppData, response:String)
    fun failure(jsAppData: JsAppData, error:String)
}
