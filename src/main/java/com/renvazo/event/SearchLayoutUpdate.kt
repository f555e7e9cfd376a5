package com.renvazo.event

/**
 * @description  搜索界面UI更新回调
 */
class SearchLayoutUpdate(var visible: Boolean)
