package cn.cyrilin.base.utils.apm.anr;

/**
 * 描述: Anr 常量
 */

public class AnrConstant {

    /**
     * 线程切换标记
     */
    public static final String THREAD_TAG = "===------===";

    /**
     * 主线程标记
     */
    public static final String MAIN_TAG = "main";

    /**
     * 线程切换标记加上主线程标记
     */
    public static final String THREAD_MAIN_TAG = THREAD_TAG + MAIN_TAG;
}
