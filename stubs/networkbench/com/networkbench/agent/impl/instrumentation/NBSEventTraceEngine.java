// Stand-in for the Tingyun (networkbench) APM agent, which no registry serves: the click tracing
// hooks its build plugin writes around listeners. Nothing is traced; the calls only pass through.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSEventTraceEngine {
    private NBSEventTraceEngine() {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }
}
