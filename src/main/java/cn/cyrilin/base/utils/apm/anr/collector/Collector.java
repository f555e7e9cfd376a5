package cn.cyrilin.base.utils.apm.anr.collector;

/**
 * 描述:收集器
 */

public interface Collector {

    /**
     * add info
     */
    void add(String record);

    /**
     * 获取详细堆栈信息
     */
    String[] getStackTraceInfo();
}
