package cn.cyrilin.base;

public class BaseMainActivity {
    /**
     * Holds one callback for the whole process. Each call to set replaces the previous one, and
     * get returns null until a callback has been set.
     */
    private static LoginSuccessCallBack callBack;

    public static void setCallBack(LoginSuccessCallBack callBack) {
        BaseMainActivity.callBack = callBack;
    }

    public static LoginSuccessCallBack getCallBack() {
        return callBack;
    }

    public interface LoginSuccessCallBack {
        void onSuccess();
    }
}
