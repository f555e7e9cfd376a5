/*
 * Wraps a no-argument Kotlin function as a Runnable, ignoring its result.
 */
package com.renvazo.order.widget.performance

internal class FunctionRunnable(private val function: Function0<*>) : Runnable {
    override fun run() {
        function.invoke();
    }
}
