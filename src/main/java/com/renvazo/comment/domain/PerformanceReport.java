/*
 * Payload of getServiceReportInfo, holding the report's image list.
 */
package com.renvazo.comment.domain;

import java.util.List;

public class PerformanceReport {

    public List<String> images;//图片列表
}
