package com.renvazo.comment.domain;

/**
 * showServiceReport decides whether showChooseReport returns true.
 */
public class CommentPerformanceInfo {


    public boolean showServiceReport;
    /**
     * 表演流水编号
     */
    public String performanceSeq;

    public String projectName;


    /**
     * 到达时间
     */
    public String arriveTime;

    /**
     * 开始服务时间
     */
    public String startServiceTime;

    /**
     * 结束服务时间
     */
    public String endServiceTime;

    /**
     * 服务时长
     */
    public String servicTimeLength;

    /**
     * 服务时长显示颜色
     */
    public String servicTimeLengthColor;
}
