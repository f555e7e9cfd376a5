/*
 * Extends BaseResponseV3; data is a list of HbfqConfig entries.
 */
package cn.cyrilin.net.model;

import java.util.List;

/**
 * 获取花呗分期配置数据
 */
public class HbfqConfigResponse extends BaseResponseV3 {
    public List<HbfqConfig> data;
}
