/*
 * Builds the query parameters the app's web pages expect and sets up WebViews to load them.
 * commonMap and shareCommonMap build a fresh map on each read, and only commonMap adds login
 * values. The Get* functions copy those maps into mutable ones. encodeUrl and addAddressInfo
 * append the same kinds of values straight onto a url string, adding each key only when its name
 * is not already in the url. isOwnUrl limits location grants in the chrome client that
 * setDefaultWebSettings installs, and the user agent built there is kept in the companion for
 * later WebViews.
 */
package cn.cyrilin.base.utils

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.github.welbetec.android.router.HRouter

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class WebViewURLUtil {
    companion object {
        /**
         * Recomputed on every read, so a login or city change shows on the next access. Insertion
         * order gives version, appVersion, city, deviceId, device_type and from_type, then the
         * token and the two user id keys.
         */
        @JvmStatic
        val commonMap: Map<String, String>
            get() {
                val params = LinkedHashMap<String, String>()
                val versionName = Utils.getVersionName()
                params["version"] = versionName
                params["appVersion"] = versionName
                params["city"] = Settings.getCurrentCityCode()
                params["deviceId"] = Utils.getUniqueId()
                params["device_type"] = "android"
                params["from_type"] = "app"

                val token = Settings.getToken()
                if (StringUtil.isNotEmpty(token)) {
                    // The token and both spellings of the user id are added only when not empty,
                    // so a logged-out user gets just the six base keys.
                    params["token"] = token
                }

                val userId = Settings.getUserId()
                if (StringUtil.isNotEmpty(userId)) {
                    params["user_id"] = userId
                    params["userId"] = userId
                }

                return params
            }

        /** The older form with a context (the older order screens): a copy of commonMap to add to. */
        @JvmStatic
        fun GetCommonMap(context: android.content.Context?): MutableMap<String, String> = LinkedHashMap(commonMap)

        /** The older form with a context (the older red-envelope screen): a copy of shareCommonMap. */
        @JvmStatic
        fun GetShareCommonMap(context: android.content.Context?): MutableMap<String, String> = LinkedHashMap(shareCommonMap)

        /**
         * Holds four keys only: it leaves out deviceId, from_type and every login value that
         * commonMap can carry.
         */
        val shareCommonMap: Map<String, String>
            get() {
                val params = LinkedHashMap<String, String>()
                val versionName = Utils.getVersionName()
                params["version"] = versionName
                params["appVersion"] = versionName
                params["city"] = Settings.getCurrentCityCode()
                params["device_type"] = "android"
                return params
            }

        /**
         * Each key is appended only when its text is absent, so values already in the url are
         * kept, and values go in without encoding. For a logged-out user, 'P' becomes
         * 'P?&version=V&appVersion=V&city=C&device_type=android&from_type=app&navbarHidden=0'.
         */
        fun encodeUrl(_url: String?, fullScreen: Boolean): String {
            if (StringUtil.isEmpty(_url)) return ""

            var url = _url
            // A url with no '?' gets one. Because it then ends in '?' and not '&', the first
            // appended pair still gets a '&' in front of it.
            if (!url!!.contains("?")) {
                url += "?"
            }

            // Both spellings of the user id are added only while logged in, and each one is
            // checked on its own.
            if (Settings.isLoggedIn()) {
                val userId = Settings.getUserId()
                //user_id
                if (!url.contains("user_id=")) {
                    if (!url.endsWith("&")) {
                        url += "&"
                    }
                    url += "user_id=" + userId
                }
                //userId
                if (!url!!.contains("userId=")) {
                    if (!url.endsWith("&")) {
                        url += "&"
                    }
                    url += "userId=" + userId
                }
            }

            val versionName: String = Utils.getVersionName()
            //version
            if (url!!.contains("version=").not()) {
                if (url.endsWith("&").not()) {
                    url += "&"
                }
                url += "version=$versionName"
            }
            //appVersion
            if (url!!.contains("appVersion=").not()) {
                if (url.endsWith("&").not()) {
                    url += "&"
                }
                url += "appVersion=$versionName"
            }
            //city
            if (url!!.contains("city=").not()) {
                if (url.endsWith("&").not()) {
                    url += "&"
                }
                url += "city=" + Settings.getCurrentCityCode()
            }
            //attach device type
            if (!url!!.contains("device_type=")) {
                if (!url.endsWith("&")) {
                    url += "&"
                }
                url += "device_type=android"
            }
            //attach from type
            if (!url!!.contains("from_type=")) {
                if (!url.endsWith("&")) {
                    url += "&"
                }
                url += "from_type=app"
            }
            //attach navbarHidden
            if (!url!!.contains("navbarHidden")) {
                if (!url.endsWith("&")) {
                    url += "&"
                }
                url += "navbarHidden=" + if (fullScreen) "1" else "0"
            }

            // The token and mobile come last and only when logged in, so a logged-out url never
            // carries them.
            if (Settings.isLoggedIn()) {
                //token
                if (!url!!.contains("token=")) {
                    if (!url.endsWith("&")) {
                        url += "&"
                    }
                    url += "token=" + Settings.getToken()
                }

                //mobile
                if (!url!!.contains("mobile=")) {
                    if (!url.endsWith("&")) {
                        url += "&"
                    }
                    url += "mobile=" + Settings.getMobile()
                }
            }

            return url!!
        }

        /**
         * Adds the address, latitude, longitude and areaId that HRouter actions return, then the
         * biPreMap pairs. The presence tests have no '=', so a url whose path contains 'address'
         * gets no address param. Only the address and the map values are URL-encoded; the
         * coordinates and areaId go in as returned. A lookup that returns an empty value adds
         * nothing.
         */
        fun addAddressInfo(urlSrc: String?, biPreMap: Map<String, String>?): String {
            if (EmptyUtils.isEmpty(urlSrc)) return ""

            var newSrc: String = urlSrc!!
            if (!newSrc.contains("?")) {
                newSrc += "?"
            }

            if (!newSrc.contains("address")) {
                // Each lookup runs only when its key is missing, and the address is trimmed before
                // it is encoded.
                val address = HRouter.action(Utils.action("action/address/global/address")) as String
                if (StringUtil.isNotEmpty(address)) {
                    if (!newSrc.endsWith("&")) {
                        newSrc += "&"
                    }
                    newSrc += "address=" + URLEncoder.encode(address.trim(), "UTF-8")
                }
            }

            if (!newSrc.contains("latitude")) {
                val latitude = HRouter.action(Utils.action("action/address/global/latitude")) as String
                if (StringUtil.isNotEmpty(latitude)) {
                    if (!newSrc.endsWith("&")) {
                        newSrc += "&"
                    }
                    newSrc += "latitude=" + latitude
                }
            }

            if (!newSrc.contains("longitude")) {
                val longitude = HRouter.action(Utils.action("action/address/global/longitude")) as String
                if (StringUtil.isNotEmpty(longitude)) {
                    if (!newSrc.endsWith("&")) {
                        newSrc += "&"
                    }
                    newSrc += "longitude=" + longitude
                }
            }

            if (!newSrc.contains("areaId")) {
                val areaId = HRouter.action(Utils.action("action/address/global/areaId")) as String
                if (StringUtil.isNotEmpty(areaId)) {
                    if (!newSrc.endsWith("&")) {
                        newSrc += "&"
                    }
                    newSrc += "areaId=" + areaId
                }
            }

            if (EmptyUtils.isNotEmpty(biPreMap)) {
                for ((key, value) in biPreMap!!) {
                    // Pairs that fail StringUtil.isAllNotEmpty are skipped before any separator is
                    // added.
                    if (!StringUtil.isAllNotEmpty(key, value)) {
                        continue
                    }
                    if (!newSrc.contains(key)) {
                        if (!newSrc.endsWith("&")) {
                            newSrc += "&"
                        }
                        // If encoding fails, the pair is dropped and only the message is logged.
                        try {
                            newSrc += String.format(
                                    "%s=%s", key, URLEncoder.encode(value, "UTF-8"))
                        } catch (e: UnsupportedEncodingException) {
                            LogUtils.e(e.message)
                        }

                    }
                }
            }
            LogUtils.i("biPre $newSrc")
            return newSrc
        }

        /**
         * Returns the query value of [key] in [url], or an empty string if the url does not contain the key.
         */
        @JvmStatic
        fun getValue(url: String, key: String): String? {
            // The substring test is looser than the query lookup: a key found only in the path
            // passes it, and getQueryParameter then returns null. So a missing key can give either
            // '' or null.
            if (!url.contains(key)) {
                return ""
            }
            val uri = Uri.parse(url)
            return WebViewURLUtil.getValueFromUri(uri, key)
        }

        /**
         * Returns the query value of [key] in [uri], or an empty string if the uri is null.
         */
        @JvmStatic
        fun getValueFromUri(uri: Uri?, key: String): String? {
            // getQueryParameter returns the decoded value, for example 'a%20b' comes back as 'a
            // b'.
            return if (uri == null) "" else uri.getQueryParameter(key)
        }

        /**
         * Whether [url] is on one of the app's own page hosts (those of Config.ROOT_H5_M_URL,
         * ROOT_H5_URL and ROOT_URL): the only pages the web views' bridges and the location serve.
         */
        @JvmStatic
        fun isOwnUrl(url: String?): Boolean {
            // A null url, or one with no host, is never own. Hosts are compared ignoring case, and
            // scheme, port and path are ignored, so an http link to an own host matches an https
            // root.
            val host = Uri.parse(url ?: "").host ?: return false
            return listOf(Config.ROOT_H5_M_URL, Config.ROOT_H5_URL, Config.ROOT_URL)
                    .any { host.equals(Uri.parse(it ?: "").host, ignoreCase = true) }
        }

        /**
         * Built from the first WebView's default agent plus ' hlj-android/' and the version name,
         * then reused for every later WebView.
         */
        private var ua: String? = null

        @JvmStatic
        fun setDefaultWebSettings(webview: WebView) {
            val ws = webview.settings
            ws.defaultTextEncodingName = "UTF-8"

            if (TextUtils.isEmpty(ua)) {
                ua = ws.userAgentString + " hlj-android/" + Utils.getVersionName()
            }
            ws.userAgentString = ua
            ws.useWideViewPort = true
            ws.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            ws.javaScriptEnabled = true
            ws.domStorageEnabled = true

            ws.builtInZoomControls = false
            ws.setSupportZoom(true)
            ws.setGeolocationEnabled(true)
            ws.allowFileAccess = true
            ws.setAppCacheEnabled(true)
            // Mixed-content settings exist from API 21 on. Compatibility mode lets https pages
            // load some http content.
            if (Build.VERSION.SDK_INT >= 21) {
                ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            webview.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            webview.isScrollbarFadingEnabled = true

            webview.webChromeClient = object : WebChromeClient() {
                override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                    super.onGeolocationPermissionsShowPrompt(origin, callback)
                    // Location is allowed only for origins on the app's own hosts. With retain set
                    // to false the choice is not remembered, so each request is checked again.
                    callback.invoke(origin, isOwnUrl(origin), false)
                }

                override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                    return super.onJsAlert(view, url, message, result)
                }

                override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
                    return super.onJsConfirm(view, url, message, result)
                }
            }
        }

        /** The older screens' form: the page's url with the user and common params (not full screen). */
        @JvmStatic
        fun encodeUrl(url: String?, context: android.content.Context?): String = encodeUrl(url, false)
    }

}
