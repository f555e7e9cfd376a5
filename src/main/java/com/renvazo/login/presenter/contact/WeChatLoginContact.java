/*
 * Defines the third-party login view and presenter pair: the presenter loads the provider list,
 * exchanges an authorization code and type for a login, or binds WeChat, and the view gets the
 * list or the raw response.
 */
package com.renvazo.login.presenter.contact;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.login.data.protocol.ProviderEntity;
import com.renvazo.net.model.BaseResp;

import java.util.List;

public interface WeChatLoginContact {

    interface View extends BaseView{
        void updateThirdLoginViewData(List<ProviderEntity> list);
        void updateOauthLoginViewData(BaseResp model, String type);
    }

    interface Presenter extends BasePresenter<View>{
        void loadThirdLoginData();
        void oauthLogin(String code, String type);
        void bindWeChatRequest(String code);
    }
}
