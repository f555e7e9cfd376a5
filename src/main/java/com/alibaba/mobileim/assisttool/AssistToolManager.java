/*
 * Per-user diagnostic helper. It listens for incoming one-to-one messages of subtype 66 with JSON
 * bodies, runs the registered user operation named by a diagnose command, and logs a diagnose
 * response, which debug builds also store locally. Developer operations are registered by type,
 * bound to one conversation by reInit and unbound by reset, and use that binding to send commands.
 * The needInvalidateUI flag is raised when a response is rewritten for storage, and the caller
 * clears it. Instances are made lazily per user id, and each one adds its push listener when it is
 * built.
 */
package com.alibaba.mobileim.assisttool;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.assisttool.constants.AssistToolConstants;
import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;
import com.alibaba.mobileim.assisttool.handlers.user.UserOperation;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportAssistTool;
import com.alibaba.wxlib.util.SysUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistToolManager implements IXSupportAssistTool {

    private static final String TAG = "AssistToolManager";

    /**
     * Starts false and is only set by openBackDoor; nothing here clears it.
     */
    private boolean backDoorOpen;

    //开发者操作响应映射
    private ConcurrentHashMap<String, DeveloperOperation> developerOperationMap = new ConcurrentHashMap<>();

    //用户操作映射
    private ConcurrentHashMap<String, UserOperation> userOperationMap = new ConcurrentHashMap<>();

    // 消息处理
    private YWIMKit imKit;

    /**
     * Handles each message of a push batch on its own; a missing or non-JSON body gives a null
     * type and that message is skipped.
     */
    private IYWP2PPushListener messagePushListener = new IYWP2PPushListener() {

        @Override
        public void onPushMessage(IYWContact iywContact, List<YWMessage> msgs) {
            for (YWMessage ywMessage : msgs) {
                if (ywMessage.getSubType() == 66) {
                    String messageType = getMessageTypeFromMsg(ywMessage);
                    if (messageType != null) {
                        switch (messageType) {
                            case AssistToolConstants.MessageType.DIAGNOSE_COMMAND:
                                // The operation type is the value stored under the key equal to
                                // the message type, e.g. normalLog; a type with no registered user
                                // operation is dropped without notice.
                                String operationType = getOperationTypeFromMsg(ywMessage);
                                UserOperation userOperation = operationType == null ? null : userOperationMap.get(operationType);
                                if (userOperation != null) {
                                    userOperation.executeCommand(ywMessage.getAuthorId());
                                }
                                break;
                            case AssistToolConstants.MessageType.DIAGNOSE_RESPONSE:
                                // The toast and the log happen even when the nested response
                                // lookup returns null.
                                IMNotificationUtils.getInstance().showToast(SysUtil.sApp, "收到诊断应答，请查看日志");
                                WxLog.json(TAG, getDiagnoseResponseFromMsg(ywMessage));
                                // Only in debug builds and only for the concrete Message class:
                                // the delivered object itself is relabelled with subtype -3 and
                                // author DiagnoseResponse before storage.
                                if (IMChannel.DEBUG && ywMessage instanceof Message) {
                                    ((Message) ywMessage).setSubType(-3);
                                    ((Message) ywMessage).setAuthorId("DiagnoseResponse");
                                    // Stored in the local messages table under the logged-in
                                    // user's numeric id only when the content could be rewritten;
                                    // a parse failure skips storage.
                                    if (preHandleMessageContent(ywMessage)) {
                                        DataBaseUtils.insertValue(SysUtil.sApp, Constract
                                                .Messages.CONTENT_URI, imKit.getIMCore()
                                                .getLongLoginUserId(), (Message) ywMessage);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Parses the message content, reads the JSON string under customize, and uses the name under
     * DiagnoseResponse to pick the payload object. For example, customize
     * {"DiagnoseResponse":"appConfig","appConfig":{"a":1}} becomes the app-config title plus
     * ",UI展示", a newline and {"a":1}. Returns whether the content was rewritten.
     */
    private boolean preHandleMessageContent(YWMessage ywMessage) {
        String content = ywMessage.getContent();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
            JSONObject contentObj = new JSONObject(jsonObject.getString("customize"));
            String messageType = contentObj.getString("DiagnoseResponse");
            // Throws, and so returns false, if the named member is missing or is not a JSON
            // object.
            contentObj = contentObj.getJSONObject(messageType);
            switch (messageType) {
                case AssistToolConstants.OperationType.APP_CONFIG:
                case AssistToolConstants.OperationType.WW_CONFIG:
                case AssistToolConstants.OperationType.PHONE_CONFIG:
                    needInvalidateUI = true;
                    ywMessage.setContent(getTitle(messageType) + ",UI展示\n" + contentObj.toString());
                    return true;
                default:
                    // Any other type keeps only the payload JSON, without a title; both branches
                    // raise the redraw flag.
                    needInvalidateUI = true;
                    ywMessage.setContent(contentObj.toString());
                    return true;
            }
        } catch (JSONException e) {
            // On any parse failure, the content and the redraw flag are left unchanged.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Set true by each successful rewrite and stays true until resetInvalidateUIFlag, so several
     * rewrites between checks read as one true value.
     */
    private boolean needInvalidateUI;


    /**
     * 获取单例
     */
    public static AssistToolManager getInstance(String userId) {
        return AssistToolManagerHolder.getInstance(userId);
    }


    private AssistToolManager(String userId) {
        // Builds the kit from the short form of the user id and the channel's app key; the
        // listener is added once, at creation.
        UserContext userContext = new UserContext(AccountUtils.getShortUserID(userId), IMChannel.getAppKey());
        imKit = userContext.getIMKit();
        imKit.getConversationService().addP2PPushListener(messagePushListener);
    }

    /**
     * 重新绑定会话
     */
    public void reInit(YWConversation conversation) {
        // Every currently registered developer operation is pointed at this conversation;
        // operations registered later stay unbound until the next reInit.
        for (Map.Entry<String, DeveloperOperation> developerOperationEntry : developerOperationMap.entrySet()) {
            developerOperationEntry.getValue().bindConversation(conversation);
        }
    }


    /**
     * 解绑所有开发者操作的会话
     */
    public void reset() {

        // After this, sendCommand on each operation returns without sending until it is bound
        // again.
        for (Map.Entry<String, DeveloperOperation> developerOperationEntry : developerOperationMap.entrySet()) {
            developerOperationEntry.getValue().unBindConversation();
        }
    }

    private static class AssistToolManagerHolder {

        private static ConcurrentHashMap<String, AssistToolManager> managerMap = new ConcurrentHashMap();

        private static AssistToolManager getInstance(String userId) {
            // The first call for a userId constructs and stores a manager; later calls return the
            // stored one.
            if (managerMap.get(userId) == null) {
                managerMap.put(userId, new AssistToolManager(userId));
            }
            return managerMap.get(userId);
        }

    }

    public void registerDevOperationHandler(DeveloperOperation developerOperation) {
        // Keyed by the operation's type string; registering another handler with the same type
        // replaces the previous one.
        developerOperationMap.put(developerOperation.getOperationType(), developerOperation);
    }

    public void registerUserOperationHandler(UserOperation userOperation) {
        userOperationMap.put(userOperation.getOperationType(), userOperation);
    }

    public boolean isSupportAssistTool() {
        return backDoorOpen && developerOperationMap != null && developerOperationMap.size() > 0;
    }

    public void openBackDoor() {
        backDoorOpen = true;
    }

    public ConcurrentHashMap<String, DeveloperOperation> getDeveloperOperationMap() {
        // Returns the map object itself, so additions or removals by the caller change what reInit
        // and reset reach.
        return developerOperationMap;
    }

    /**
     * Returns the customizeMessageType value from the body's JSON. A null body, an absent key or
     * malformed JSON yields null, and malformed JSON is also logged.
     */
    private String getMessageTypeFromMsg(YWMessage message) {
        YWMessageBody messageBody = message.getMessageBody();
        String messageType = null;
        if (messageBody != null) {
            String objectString = messageBody.getContent();
            JSONObject content = null;
            try {
                content = new JSONObject(objectString);
                if (content.has("customizeMessageType")) {
                    messageType = content.getString("customizeMessageType");
                    return messageType;
                }
            } catch (JSONException e) {
                WxLog.e(TAG, "getOperationTypeFromMsg has Exception:" + messageBody.getContent());
            }
        }
        return null;
    }


    /**
     * Two-step lookup: the message type names the key that holds the operation type. For
     * {"customizeMessageType":"DiagnoseCommand","DiagnoseCommand":"normalLog"}, the form
     * sendCommand builds, this returns normalLog.
     */
    private String getOperationTypeFromMsg(YWMessage message) {
        YWMessageBody messageBody = message.getMessageBody();
        String messageType = null;
        String operationType = null;
        if (messageBody != null) {
            String objectString = messageBody.getContent();
            JSONObject content = null;
            try {
                content = new JSONObject(objectString);
                if (content.has("customizeMessageType")) {
                    messageType = content.getString("customizeMessageType");
                    if (content.has(messageType)) {
                        operationType = content.getString(messageType);
                        return operationType;
                    }
                }
            } catch (JSONException e) {
                WxLog.e(TAG, "getOperationTypeFromMsg has Exception:" + messageBody.getContent());
            }
        }
        return null;
    }

    /**
     * Goes one level deeper than getOperationTypeFromMsg: the operation type names the key that
     * holds the response. For "DiagnoseResponse":"keyLog" it returns the keyLog value as a string,
     * or null if any key is absent.
     */
    private String getDiagnoseResponseFromMsg(YWMessage message) {
        YWMessageBody messageBody = message.getMessageBody();
        String messageType = null;
        String operationType = null;
        String diagnoseResponse = null;
        if (messageBody != null) {
            String objectString = messageBody.getContent();
            JSONObject content = null;
            try {
                content = new JSONObject(objectString);
                if (content.has("customizeMessageType")) {
                    messageType = content.getString("customizeMessageType");
                    if (content.has(messageType)) {
                        operationType = content.getString(messageType);
                        if (content.has(operationType)) {
                            diagnoseResponse = content.getString(operationType);
                            return diagnoseResponse;
                        }
                    }
                }
            } catch (JSONException e) {
                WxLog.e(TAG, "getOperationTypeFromMsg has Exception:" + messageBody.getContent());
            }
        }
        return null;
    }


    @Override
    public boolean needInvalidateUI() {
        return needInvalidateUI;
    }

    @Override
    public void resetInvalidateUIFlag() {
        needInvalidateUI = false;
    }

    /**
     * Builds the heading for the three config responses from the application's label, falling back
     * to App when the package lookup fails. Any other type gives an empty title.
     */
    private String getTitle(String messageType) {
        String title = "";
        String appName = "App";
        try {
            ApplicationInfo applicationInfo = SysUtil.sApp.getPackageManager().getApplicationInfo(SysUtil.sApp.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                appName = SysUtil.sApp.getPackageManager().getApplicationLabel(applicationInfo).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        switch (messageType) {
            case AssistToolConstants.OperationType.APP_CONFIG:
                title = appName + "软件信息";
                break;
            case AssistToolConstants.OperationType.WW_CONFIG:
                title = appName + "消息相关设置";
                break;
            case AssistToolConstants.OperationType.PHONE_CONFIG:
                title = "手机硬件信息";
                break;
        }
        return title;
    }
}
