/*
 * Declares a presenter for FocusStudioContract with no body of its own, built on RxPresenter.
 */
package com.renvazo.profile.presenter

import android.app.Activity

import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.profile.presenter.contact.FocusStudioContract

class FocusStudioPresenter(activity: Activity) : RxPresenter<FocusStudioContract.View>(activity), FocusStudioContract.Presenter
