/*
 * Page, exposure and click event codes, each as a bare value and as a "type=" string.
 */
package com.renvazo.bi.home

const val BI_EVENT_PAGE_DATA: String = "type=1"
const val BI_EVENT_PAGE: String = "1"
const val BI_EVENT_EXPOSURE_DATA: String = "type=2"
const val BI_EVENT_EXPOSURE: String = "2"
const val BI_EVENT_CLICK_DATA: String = "type=3"
const val BI_EVENT_CLICK: String = "3"
