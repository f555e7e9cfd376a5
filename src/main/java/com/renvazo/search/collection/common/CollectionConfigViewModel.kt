/*
 * Loads and holds the header settings of a collection page. loadConfig asks CollectionRepository
 * for the page config, finds the widget named "TodayNearTopCongfig" and publishes its title,
 * subTitle and bgImage strings as one CollectionHeaderConfig, which views read through configData.
 */
package com.renvazo.search.collection.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.search.collection.common.api.CollectionRepository
import com.renvazo.search.collection.common.api.model.CollectionHeaderConfig
import com.renvazo.search.collection.common.api.model.MagicData
import com.renvazo.search.collection.common.api.model.MagicWidgetItem

class CollectionConfigViewModel:ViewModel() {
    private val config = MutableLiveData<CollectionHeaderConfig>()
    /**
     * Returns the same object as config, typed as LiveData so callers get no setValue; loadConfig
     * is its only writer here.
     */
    fun configData() = config as LiveData<CollectionHeaderConfig>

    fun loadConfig(productScene: Boolean) {
        CollectionRepository.getConfig(productScene).subscribe(object : RxSubscriber<MagicData<MagicWidgetItem<Map<String, Any>>>>() {
            override fun doNext(t: MagicData<MagicWidgetItem<Map<String, Any>>>?) {
                // When the response, the widget or its data is missing, every field is null and a
                // header with all three fields null is still posted.
                val titleConfig = t?.widgets?.firstOrNull { it.name == "TodayNearTopCongfig" }?.data
                val title = titleConfig?.get("title") as String?
                val subTitle = titleConfig?.get("subTitle") as String?
                val bgImage = titleConfig?.get("bgImage") as String?

                config.value = CollectionHeaderConfig(
                    title = title,
                    subTitle = subTitle,
                    bgImage = bgImage
                )
            }

            override fun onComplete() {

            }

            override fun errorCall(e: RxException?) {

            }

        })
    }
}
