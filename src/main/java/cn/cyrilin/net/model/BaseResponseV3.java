package cn.cyrilin.net.model;

/**
 * Older name of the envelope: it is the current one (com.renvazo.net.model.BaseResponseV3, same
 * status fields), so the callbacks that check that type accept the responses declared with it.
 */
public class BaseResponseV3 extends com.renvazo.net.model.BaseResponseV3 {

}
