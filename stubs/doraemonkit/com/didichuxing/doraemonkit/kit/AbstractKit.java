// Stand-in for DoraemonKit's kit base class (com.didichuxing.doraemonkit), which no registry
// serves: a tool entry of the debug panel, with the members the app's kits implement.
package com.didichuxing.doraemonkit.kit;

import android.content.Context;

public abstract class AbstractKit {
    /** Called when the entry is tapped in the panel. */
    public abstract void onClick(Context context);

    public abstract int getCategory();

    public abstract int getIcon();

    public abstract int getName();

    /** Called once when the panel is installed into the application. */
    public abstract void onAppInit(Context context);
}
