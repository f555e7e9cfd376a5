package com.renvazo.permission;

import android.Manifest;

/**
 * The permissions the screens ask for through {@link PermissionHelper}: single ones, and groups
 * asked together.
 */
public final class PermissionValues {
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private PermissionValues() {
    }

    public static final class Group {
        /** Reading and writing the calendar, for the service-time reminders. */
        public static final String[] CALENDAR = {
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };

        private Group() {
        }
    }
}
