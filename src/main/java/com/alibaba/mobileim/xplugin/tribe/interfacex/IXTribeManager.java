package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.tribe.IYWTribeService;

import java.util.Map;

/**
 * Adds member, join-request and conversion operations on top of the public IYWTribeService.
 */
public interface IXTribeManager extends IYWTribeService {
    void setMemberLevel(long tribeId, String subAccount, int level, IWxCallback wxCallback); //xplugin tribe code set tribe member level

    void examAskJoinTribe(long tribeId, String caseId, int examResult, String opInfo, IWxCallback wxCallback);   //xplugin tribe code agree or reject request to join tribe

    void setCurrentAccount(YWAccount yWAccount);

    /**
     * Converts between the YW contact and tribe models and the internal Wx ones. The tribe id is
     * needed because contact data is per tribe.
     */
    IWxContact IYWContact2IWxContact(long tribeId, IYWContact ywContact);//xplugin tribe code convert YWContact to WXContact

    IXTribeItem YWTribe2WXTribe(YWTribe ywTribe); //xplugin tribe code convert YWTribe to WXTribe

    String getTribeRole(String subAccount, long tribeId);

    void onTribeMessage(long onTribeMessage);

    void initTribeCacheData();

    void saveNewNick(String nickName, long tribeId, String subAccount);   //xplugin tribe code save nick of tribe member

    Map<String, String> getTribeNickCache();

    void quitTribe(long tribeId);

    /**
     * Takes the tribe id as a String, unlike the long ids used elsewhere here.
     */
    IXTribeMember createTribeMember(String tribeId);   //xplugin tribe code create tribe member

    ITribeMessageCallback getTribeMsgCallback();
    IXTribeItem createTribeItem();
    IXTribeItem getSingleTribe(long tribeId);//得到一个群
    /**
     * Returns a String directly and also takes a callback.
     */
    String getTribeShowName(long tribeId,String userId, IWxCallback callback) ;
}
