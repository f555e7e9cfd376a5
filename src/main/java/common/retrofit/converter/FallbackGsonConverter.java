/*
 * Retrofit 1 Converter that reads each response body fully into text, in the body's declared
 * charset or else the configured one. It then either returns that text as is or parses it with
 * Gson into the requested type. Requests are written as Gson JSON labelled application/json in the
 * configured charset. Both read failures and JSON errors come out as ConversionException.
 */
package common.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Gson converter for Retrofit 1 that falls back to the raw body text where the method asks for a
 * String (callers such as get_configs or queryHomePage parse the JSON themselves).
 */
public class FallbackGsonConverter implements Converter {
    private final Gson gson;
    private final String charset;

    public FallbackGsonConverter(Gson gson) {
        this(gson, "UTF-8");
    }

    public FallbackGsonConverter(Gson gson, String charset) {
        this.gson = gson;
        this.charset = charset;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String charset = this.charset;
        if (body.mimeType() != null) {
            // E.g. a body typed "application/json; charset=GBK" is read as GBK; without a charset
            // parameter the configured one, UTF-8 by default, is kept.
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }
        String text;
        try {
            text = read(body.in(), charset);
        } catch (IOException e) {
            throw new ConversionException(e);
        }
        // Object.class also gets the raw string, so a method declared to return Object receives
        // text, not parsed JSON.
        if (type == String.class || type == CharSequence.class || type == Object.class) {
            return text;
        }
        try {
            return gson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            return new TypedByteArray("application/json; charset=" + charset,
                    gson.toJson(object).getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            // Only reached when the configured charset name is not supported; UTF-8 always is.
            throw new AssertionError(e);
        }
    }

    private static String read(InputStream in, String charset) throws IOException {
        // A null stream reads as empty text.
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString(charset);
        } finally {
            // Closed in finally, so the body stream is released even when reading fails.
            in.close();
        }
    }
}
