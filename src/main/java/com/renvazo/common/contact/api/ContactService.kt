/*
 * Declares the Retrofit GET endpoints for the privacy-number availability check and the number
 * query, each taking its parameters as a query map and returning a BaseResp-wrapped Observable.
 */
package com.renvazo.common.contact.api

import com.renvazo.net.model.BaseResp

import retrofit.http.GET
import retrofit.http.QueryMap

import rx.Observable

interface ContactService {

    @GET("/phone/virtual/invoke/before")
    fun getPrivacyNumberEnable(@QueryMap map: MutableMap<String, String>):
            Observable<BaseResp<PrivacyNumberEnableInfo>>

    @GET("/phone/virtual/query")
    fun getPrivacyNumber(@QueryMap map: Map<String, String>):
            Observable<BaseResp<PrivacyNumber>>
}
