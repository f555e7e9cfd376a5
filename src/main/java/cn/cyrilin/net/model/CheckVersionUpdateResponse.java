package cn.cyrilin.net.model;

// the reply of the callback form of the update check, which cn.cyrilin.base.net.AbstractCallback takes on the current envelope
import com.renvazo.net.model.BaseResponse;

/**
 * Wraps a VersionUpdateBean under data; data may be absent, so check for null before use.
 */
public class CheckVersionUpdateResponse extends BaseResponse {

    public VersionUpdateBean data;

}
