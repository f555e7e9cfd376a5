/*
 * A key/value string pair; Banner reads value of the first entry as an id.
 */
package cn.cyrilin.model;

import java.io.Serializable;

/**
 * banner或hotSearch配置中的json数据
 * 对应后台的数据库结构
 *
 */
public class KeyValueModel implements Serializable {
    public String key;
    public String value;
}
