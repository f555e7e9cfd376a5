/*
 * Plain holder of three nullable strings, each null until assigned.
 */
package cn.cyrilin.web.data

class WebInterceptBack {
    var message: String?=null
    var cancelText: String?=null
    var okText: String?=null
}
