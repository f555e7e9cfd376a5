package com.renvazo.order.widget.performance

/**
 * Adapts a Kotlin function to Runnable. Any return value is discarded.
 */
internal class PerformanceReserveDialogSamJavaLangRunnable0(private val function: Function0<*>) : Runnable {
    override fun run() {
        function.invoke();
    }
}
