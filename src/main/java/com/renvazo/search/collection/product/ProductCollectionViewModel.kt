/*
 * Holds shared UI state for the collection screen as LiveData: whether the toolbar is collapsed,
 * and a flag raised when the address changes. Writers call the two methods, and readers observe
 * the read-only properties.
 */
package com.renvazo.search.collection.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProductCollectionViewModel : ViewModel() {
    private val mToolBarHidden = MutableLiveData<Boolean>()
    val toolBarHidden: LiveData<Boolean>
        get() = mToolBarHidden

    private val mLocationChanged = MutableLiveData<Boolean>()

    val locationChanged: LiveData<Boolean>
        get() = mLocationChanged

    fun toolBarHidden(hide: Boolean) {
        // setValue must run on the main thread, which is where the offset listener calls it.
        mToolBarHidden.value = hide
    }

    fun locationChanged(){
        // postValue can be called from any thread; posts made before the main thread handles them
        // merge into one.
        mLocationChanged.postValue(true)
    }
}
