package com.common.stat;

import com.common.stat.collector.ICookie;

/**
 * Shared state of the statistics uploader: the cookie source set through
 * AppClickAgent.setCookie, read by EventManagerRenvazo.uploadLog before each upload.
 */
public class EventManager {
	public static ICookie iCookie;
}
