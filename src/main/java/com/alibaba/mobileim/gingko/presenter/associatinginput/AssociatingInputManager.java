/*
 * Gates and deduplicates associative-word requests per main account, then hands each reply to one
 * registered listener. asyncRequest proceeds only for Taobao or Hupan ids whose cached data needs
 * refreshing, marks the account and version as in flight, and passes a callback to the task
 * manager. Either callback path clears that mark and forwards the bean or null. Item reads and
 * writes go to the shared data cache.
 */
package com.alibaba.mobileim.gingko.presenter.associatinginput;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputBean;
import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputDBModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.alibaba.wxlib.util.IWxCallback;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 联想词请求管理。
 * 请求完成之后通过回调通知相关的界面。
 */
public class AssociatingInputManager implements IAssociatingInputManager {

    private static final String TAG = "AssociatingInputManager";
    /**
     * Keys are the main account id joined to the version, e.g. account "a1" with version "2" gives
     * "a12"; each key lives here from submission until a callback path removes it.
     */
    private HashSet<String> requestCache = new HashSet<String>();
    /**
     * A single listener: setRequestCallback replaces it, and with none set replies are dropped
     * after the key is cleared.
     */
    private AssociatingInputRequestCallback requestCallback ;

    /**
     * The instance is built when this holder class is first initialized, such as on the first
     * getInstance call.
     */
    public static class AssociatingInputManagerHolder {
        public static AssociatingInputManager INSTANCE = new AssociatingInputManager();
    }

    // singleton.
    private AssociatingInputManager() {
    }

    // 获取单例
    public static AssociatingInputManager getInstance() {
        return AssociatingInputManagerHolder.INSTANCE;
    }

    /**
     * 初始化联想词缓存
     */
    public void initCache(Account account){
        AssociatingInputDataCache.getInstance().initCache(account);
    }

    public void asyncRequest(String userId, final String version){
        // Every method normalizes userId this way, so requests, cache reads and cache writes agree
        // on the key.
        final String nick = AccountUtils.getMainAccouintId(userId);
        if ((!AccountUtils.isCnhHupanUserId(nick) && !AccountUtils.isCnTaobaoUserId(nick)) ||
                !AssociatingInputDataCache.getInstance().needRequest(nick)){
            //只有是淘宝/湖畔账号,并且缓存需要更新时,才尝试请求联想词信息
            return;
        }
        // 同一账号和参数的请求进行中时不重复发起
        if(requestCache.contains(nick + version)){
            return;
        }
        // Marked before submission so a repeat call for the same pair before the reply returns at
        // the check above.
        requestCache.add(nick + version);
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... results) {
                // Cleared before notifying, so the listener can start a new request for this pair.
                requestCache.remove(nick + version);
                // A first result that is not an AssociatingInputBean is not forwarded.
                if(requestCallback!=null&&results[0] instanceof AssociatingInputBean){
                    requestCallback.onAssociatingInputRequestRsp((AssociatingInputBean)results[0]);
                }
            }

            @Override
            public void onError(int code, String info) {
                requestCache.remove(nick + version);
                if(requestCallback!=null){
                    // Null signals failure; the error code and info are not passed on.
                    requestCallback.onAssociatingInputRequestRsp(null);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        // The callback carried in this map is the only route by which the in-flight key is
        // cleared.
        HashMap<String, Object> map = new HashMap<>();
        map.put("callback",callback);
        map.put("param",version);
        map.put("param1",nick);
        TaskReceiverMgr.getInstance().beginTask(13,map,null);
    }

    public void setRequestCallback(AssociatingInputRequestCallback cb){
        requestCallback = cb;
    }
    @Override
    public void addItem(String userId, AssociatingInputDBModel db) {
        final String nick = AccountUtils.getMainAccouintId(userId);
        AssociatingInputDataCache.getInstance().addItem(nick, db);
    }

    /**
     * 获取联想词缓存项
     */
    @Override
    public AssociatingInputDBModel getItem(String userId) {
        final String nick = AccountUtils.getMainAccouintId(userId);
        return AssociatingInputDataCache.getInstance().getItem(nick);
    }

}
