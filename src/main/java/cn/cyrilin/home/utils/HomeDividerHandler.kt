/*
 * Removes misplaced "Space" widgets from a home page's widget list. filterAction cuts the list
 * into runs of other widgets and records the separator that closed each run. resultAction joins
 * the runs again, putting separator i after run i except after the last run. As a result, leading
 * separators, trailing separators and all but the first of consecutive separators are dropped.
 */
package cn.cyrilin.home.utils

import com.renvazo.widget.model.HomePageData
import com.renvazo.widget.model.HomePageWidget

/**
 * Description:
 *  首页，区块分割线处理
 */
class HomeDividerHandler {

    companion object {

        /**
         * Overwrites widget.widgets and returns the same object; a null or empty list becomes an
         * empty list. Example: [S, A, S, S, B, S] gives runs [[A], [B]] and separators [S3, S6],
         * so the result is [A, S3, B].
         */
        fun reform(widget: HomePageData): HomePageData {
            val groupList: MutableList<MutableList<HomePageWidget<*>>> = mutableListOf()
            val intervalGroup: MutableList<HomePageWidget<*>> = mutableListOf()
            //筛选需要分组的
            filterAction(
                groupList,
                intervalGroup,
                widget.widgets,
                "Space"
            )
            //处理结果
            val result = resultAction(
                groupList,
                intervalGroup
            )
            widget.widgets = result
            return widget
        }

        private fun filterAction(
            originList: MutableList<MutableList<HomePageWidget<*>>>,
            intervalGroup: MutableList<HomePageWidget<*>>,
            widgetsList: List<HomePageWidget<*>>?,
            mapKey: String
        ) {
            if (widgetsList.isNullOrEmpty()) {
                return
            }
            var needGroup: MutableList<HomePageWidget<*>> = mutableListOf()
            widgetsList.withIndex().forEach { iv ->
                val widget = iv.value
                if (widget.name.equals(mapKey, true)) {
                    //分隔
                    if (needGroup.size > 0) {
                        // A copy is stored because needGroup is cleared and reused for the next
                        // run.
                        val list: MutableList<HomePageWidget<*>> = mutableListOf()
                        list.addAll(needGroup)
                        originList.add(list)
                        needGroup.clear()
                        // A separator is recorded only when it closes a non-empty run, so
                        // intervalGroup[i] always pairs with originList[i].
                        intervalGroup.add(widget)
                    }
                } else {
                    //正常数据
                    needGroup.add(widget)
                    //末位处理
                    if (iv.index == widgetsList.size - 1) {
                        if (needGroup.size > 0) {
                            // The last run is stored without a copy because no later element can
                            // clear it.
                            originList.add(needGroup)
                        }
                    }
                }
            }
        }

        private fun resultAction(
            list: List<List<HomePageWidget<*>>>,
            intervalGroup: List<HomePageWidget<*>>
        ): List<HomePageWidget<*>> {
            val result: MutableList<HomePageWidget<*>> = mutableListOf()
            list.withIndex().forEach { iv ->
                if (iv.value.isNotEmpty()) {
                    if (intervalGroup.isEmpty()) {
                        result.addAll(iv.value)
                    } else {
                        result.addAll(iv.value)
                        // Skipping the separator after the last run is what removes a trailing
                        // separator.
                        if (iv.index != (list.size - 1)) {
                            intervalGroup.getOrNull(iv.index)?.let { intervalObj ->
                                result.add(intervalObj)
                            }
                        }
                    }
                }
            }
            return result
        }
    }
}
