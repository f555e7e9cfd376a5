/*
 * Holds one home page response: a version string, an spm value and its widget list.
 */
package com.renvazo.widget.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据结构
 */

public class HomePageData implements Serializable {

    public String version;
    public String spm;
    public List<HomePageWidget> widgets;

}
