package cn.cyrilin.net.model;

/**
 * Separate envelope with its own status fields; it does not extend BaseResponse, so getMsg and
 * code are not available here.
 */
public class BaseResponseV3 {

    public String requestId;
    public String apiCode;
    public String apiMessage;
    public boolean success;


}
