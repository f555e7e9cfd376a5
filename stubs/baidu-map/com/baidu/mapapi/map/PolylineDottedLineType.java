// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.map;

public enum PolylineDottedLineType { DOTTED_LINE_SQUARE, DOTTED_LINE_CIRCLE }
