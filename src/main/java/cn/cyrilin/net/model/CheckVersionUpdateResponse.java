package cn.cyrilin.net.model;

/**
 * Wraps a VersionUpdateBean under data; data may be absent, so check for null before use.
 */
public class CheckVersionUpdateResponse extends BaseResponse {

    public VersionUpdateBean data;

}
