/*
 * Reacts to a live-room lookup. When the result reports a live session and the fragment is still
 * attached to an activity, it opens the live floating window and stores whether the user closed it
 * in the fragment.
 */
package com.renvazo.product.fragment

import com.renvazo.live.LiveFloatWindow
import com.renvazo.product.live.LiveRoomInfo
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber

class LiveInfoSubscriber(
    private val fragment: ProductNirvanaDetailFragment
) : RxSubscriber<LiveRoomInfo>() {
    override fun doNext(data: LiveRoomInfo?) {
        if (data?.isLiving() == true && fragment.activity != null) {
            LiveFloatWindow.show(
                fragment.activity!!,
                false,
                data.liveRoomCode,
                data.liveRoomSessionCode,
                data.pullUrl,
                true, {fragment.mLiveFloatCloseByUser = it}
            )
        }
    }

    override fun onComplete() {

    }

    override fun errorCall(error: RxException?) {

    }

}
