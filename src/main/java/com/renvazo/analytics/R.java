package com.renvazo.analytics;

public final class R {
    private R()  {}
}
