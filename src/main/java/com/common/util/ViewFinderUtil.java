/*
 * Wraps findViewById with a generic cast so callers need no explicit cast. If the lookup throws,
 * the error is printed and null returned.
 */
package com.common.util;

import android.app.Activity;
import android.view.View;

public class ViewFinderUtil {

    public static <T extends View> T findViewById(View root, int id) {
        try {

            // The cast is unchecked, so a wrong view type fails with a ClassCastException at the
            // caller's assignment, not inside this try.
            return (T) root.findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T extends View> T findViewById(Activity root, int id) {
        try {

            return (T) root.findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
