package common.retrofit;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Socket factory for the shared OkHttp client. It trusts what the platform's default trust
 * managers trust; when no TLS context can be made, null leaves OkHttp's default in place.
 */
public class HTTPSTrustManager {

    public static SSLSocketFactory getSSLsocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, (TrustManager[]) null, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }
}
