/*
 * Splits the pay result into status, memo and result, and checks the signature of the result text.
 * parseResult must run before the getters are used; until then the status is "", the text falls
 * back to the generic failure message and isSignOk is false. Verification happens only for the
 * success status: the signed content is the text before "&sign_type=", and it is checked against
 * the "&sign=" value with SHA1withRSA and the public key.
 */
package cn.cyrilin.pay.alipay;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

/**
 * The answer of the Alipay SDK's old pay call, "resultStatus={..};memo={..};result={..}". The result
 * part carries the order text signed by Alipay ("...&sign_type=\"RSA\"&sign=\"...\""), checked with
 * {@link Keys#PUBLIC}.
 */
public class Result {
    /**
     * Maps known status codes to the message shown to the user; getResult falls back for any code
     * that is not listed here.
     */
    private static final Map<String, String> STATUS_TEXT = new HashMap<>();

    static {
        STATUS_TEXT.put("9000", "支付成功");
        STATUS_TEXT.put("8000", "正在处理中");
        STATUS_TEXT.put("4000", "订单支付失败");
        STATUS_TEXT.put("5000", "重复请求");
        STATUS_TEXT.put("6001", "支付取消");
        STATUS_TEXT.put("6002", "网络连接出错");
    }

    private final String rawResult;
    private String resultStatus = "";
    private String memo = "";
    private String result = "";
    private boolean signOk;

    public Result(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
        // Any status other than "9000" leaves signOk false without checking the signature.
        signOk = "9000".equals(resultStatus) && checkSign(result);
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // lastIndexOf keeps any inner braces: for "memo={a}" the prefix has length 6 and end is 7,
        // so the value is "a". A missing prefix or closing brace gives "".
        int end = part.lastIndexOf("}");
        return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : "";
    }

    private static boolean checkSign(String result) {
        int signTypeAt = result.indexOf("&sign_type=");
        // "&sign_type=" does not match "&sign=", because an underscore follows "sign" there, so
        // this finds the signature field itself.
        int signAt = result.indexOf("&sign=");
        if (signTypeAt < 0 || signAt < 0) {
            return false;
        }
        String content = result.substring(0, signTypeAt);
        // For a="1"&sign_type="RSA"&sign="xyz", the content is a="1" and the signature is xyz once
        // the quotes are removed.
        String sign = result.substring(signAt + "&sign=".length()).replace("\"", "");
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(Keys.PUBLIC, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(key);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isSignOk() {
        return signOk;
    }

    public String getResultCode() {
        return resultStatus;
    }

    /** The text to show for the status (the memo when the status is unknown). */
    public String getResult() {
        String text = STATUS_TEXT.get(resultStatus);
        // For example, "6001" gives the cancel message, while an unlisted "7000" with memo "x"
        // gives "x", and with an empty memo gives the generic failure text.
        return text != null ? text : (TextUtils.isEmpty(memo) ? "支付失败" : memo);
    }
}
