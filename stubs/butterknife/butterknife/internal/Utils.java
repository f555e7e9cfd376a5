// Stand-in for the ButterKnife runtime, written for this project: the generated binders in the sources need both generations ($$ViewBinder and _ViewBinding).
package butterknife.internal;

import android.view.View;

/** View lookups used by the generated {@code _ViewBinding} classes. */
public final class Utils {
    private Utils() {
        throw new AssertionError("No instances.");
    }

    /**
     * Returns the view with the given id under {@code source}.
     *
     * @throws IllegalStateException if there is no such view; the message names the id's resource
     *     entry and {@code who} (the field or method the view is bound to)
     */
    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) {
            return view;
        }
        throw new IllegalStateException("Required view '" + resourceName(source, id) + "' with ID " + id
                + " for " + who + " was not found. If this view is optional add '@Nullable' (fields)"
                + " or '@Optional' (methods) annotation.");
    }

    /** {@link #findRequiredView} followed by {@link #castView}. */
    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        View view = findRequiredView(source, id, who);
        return castView(view, id, who, cls);
    }

    /**
     * Casts {@code view} to {@code cls}.
     *
     * @throws IllegalStateException if the view is of another class; the ClassCastException is
     *     its cause
     */
    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + resourceName(view, id) + "' with ID " + id
                    + " for " + who + " was of the wrong type. See cause for more info.", e);
        }
    }

    private static String resourceName(View view, int id) {
        try {
            if (view.isInEditMode()) {
                return "<unavailable while editing>";
            }
            return view.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            // No resources, or the id is not a resource id (Resources.NotFoundException).
            return "<unknown>";
        }
    }
}
