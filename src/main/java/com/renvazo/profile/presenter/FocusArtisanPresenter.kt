/*
 * Declares a presenter for FocusArtisanContract with no body of its own, built on RxPresenter with
 * the given activity.
 */
package com.renvazo.profile.presenter

import android.app.Activity

import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.profile.presenter.contact.FocusArtisanContract

class FocusArtisanPresenter(activity: Activity) : RxPresenter<FocusArtisanContract.View>(activity), FocusArtisanContract.Presenter
