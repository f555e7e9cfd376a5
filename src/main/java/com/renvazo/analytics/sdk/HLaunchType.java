/*
 * Launch type codes stored through setLaunchType and copied into units.
 */
package com.renvazo.analytics.sdk;

public interface HLaunchType {

    int NORMAL = 1;

    int PUSH = 2;

    int OTHER = 3;

}
