/*
 * Turns an uncaught throwable into a string map of cause, stack frames and thread, and stores it
 * through Apm.crash. It then passes the same thread and throwable to the handler that was the
 * default when this object was built, so that earlier crash handling still runs.
 */
package cn.cyrilin.base.utils.apm

import com.google.gson.Gson

class ApmExceptionHandler : Thread.UncaughtExceptionHandler {

    private val ueh: Thread.UncaughtExceptionHandler

    init {
        // 首先，获取当前的异常处理器，因为此异常捕获会覆盖系统默认的异常处理器
        // 也是就是系统的默认处理器，所创建的Thread.UncaughtExceptionHandler对象中将ueh指向该处理器
        ueh = Thread.getDefaultUncaughtExceptionHandler()
    }

    // 重写处理器中的uncaughtException函数


    override fun uncaughtException(t: Thread?, e: Throwable?) {
       val info = mutableMapOf<String, String>()
        try {
            if(e != null){
                info.put("cause", e.toString())
                var crashStack = ""
                val traceArray = e.stackTrace
                var i = 0
                // Frames are keyed by their index as a string, e.g. two frames give {"0":"first
                // frame","1":"second frame"}, kept in frame order.
                val jsonMap = mutableMapOf<String, String>()
                traceArray?.forEach {
                    jsonMap.put("" + i++,  it?.toString() ?: "")
                }
                crashStack = Gson().toJson(jsonMap)
                info.put("crashStack", crashStack)
                if(t != null){
                    info.put("Thread", t.toString())
                }
            }
        }catch (ex :Exception){
        }
        // 保存到本地
        Apm.crash(info)
        // 接下来，交接控制器，执行系统默认的异常处理器
        ueh.uncaughtException(t, e);
    }

}
