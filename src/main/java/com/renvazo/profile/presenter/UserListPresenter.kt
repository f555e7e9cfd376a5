/*
 * Binds the user list contract's view to RxPresenter without adding any members of its own.
 */
package com.renvazo.profile.presenter

import android.app.Activity

import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.profile.presenter.contact.UserListContract

class UserListPresenter(activity: Activity) : RxPresenter<UserListContract.View>(activity), UserListContract.Presenter {


}
