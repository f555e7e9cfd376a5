package com.common.stat;

public final class R {

	private R() {
	}
}
