/*
 * Sends form-encoded POST requests with optional cookies and reports the status code, plus the
 * response body when the status is 200. The varargs post gathers Parameter pairs into a map and
 * hands them to the map version. That version builds the body, sets the headers, installs a shared
 * socket factory and hostname verifier for https, and then reads the reply. Exceptions come back
 * as a Result with code 0 and the exception message as its body.
 */
package com.renvazo.analytics.upload;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtil {

	/**
	 * Keys go into a HashMap, so a repeated key keeps its last value and the body order need not
	 * follow the argument order.
	 */
	public static Result post(String urlString, Map<String, String> cookie, Parameter... parameters) {
		Map<String, String> data = new HashMap<String, String>();
		for (Parameter parameter : parameters) {
			data.put(parameter.key, parameter.value);
		}
		return post(urlString, cookie, data);
	}

	/**
	 *  str1=xx&str2=xx&str3=xx kv格式
	 */
	public static Result post(String urlString, Map<String, String> cookie, Map<String, String> data) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");

			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			StringBuilder stringBuilder = new StringBuilder();
			if (data != null && !data.isEmpty()) {
				for (Map.Entry<String, String> kv : data.entrySet()) {
					// Only values are URL-encoded as UTF-8; keys go in raw. For a=x y and b=1 the
					// body reads a=x+y&b=1 in map order, and a null or empty map sends an empty
					// body.
					stringBuilder.append(stringBuilder.length() > 0 ? "&" : "");
					stringBuilder.append(kv.getKey());
					stringBuilder.append("=");
					stringBuilder.append(URLEncoder.encode(kv.getValue(), "UTF-8"));
				}
			}
			connection.setRequestProperty("Connection", "keep-alive");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (cookie != null && !cookie.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> kv : cookie.entrySet()) {
					// Cookie pairs are joined with "; " and neither the name nor the value is
					// encoded.
					sb.append(sb.length() > 0 ? "; " : "");
					sb.append(kv.getKey());
					sb.append("=");
					sb.append(kv.getValue());
				}
				connection.setRequestProperty("Cookie", sb.toString());
			}

			// 处理https
			if ("https".equals(url.getProtocol())) {
				// The factory and verifier are static, built on the first https request and reused
				// for every later one.
				if (SSLSocketFactory == null) {
					SSLSocketFactory = SSLFactory.createSSLSocketFactory();
				}
				if (sHostNameVerifier == null) {
					sHostNameVerifier = new NullHostNameVerifier();
				}
				HttpsURLConnection connection1 = (HttpsURLConnection) connection;
				connection1.setSSLSocketFactory(SSLSocketFactory);
				connection1.setHostnameVerifier(sHostNameVerifier);
			}
			OutputStream out = connection.getOutputStream();
			out.write(stringBuilder.toString().getBytes());
			out.flush();

			Result result = new Result();
			// The body is read only for status 200; any other status returns with body null, so
			// isSuccess is false.
			if ((result.code = connection.getResponseCode()) == 200) {
				InputStream inputStream = connection.getInputStream();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] data2 = new byte[1024];
				int len;
				while ((len = inputStream.read(data2)) != -1) {
					outputStream.write(data2, 0, len);
				}
				inputStream.close();
				outputStream.close();
				result.body = new String(outputStream.toByteArray());
			}

			return result;
		}
		catch (Exception e) {
			e.printStackTrace();
			// The connection is disconnected only on this failure path, and result.code stays 0
			// here.
			if (connection != null) {
				connection.disconnect();
			}
			Result result = new Result();
			result.body = e.getMessage();
			return result;
		}
	}

	public static class Result {
		public int code;
		public String body;

		/**
		 * Requires status 200 and a non-empty body, so a 200 with an empty reply still counts as a
		 * failure.
		 */
		public boolean isSuccess() {
			return code == 200 && !TextUtils.isEmpty(body);
		}
	}

	private static class NullHostNameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			// Every check is passed to the platform's default hostname verifier.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}

	private static SSLSocketFactory SSLSocketFactory;
	private static NullHostNameVerifier sHostNameVerifier;

	public static class Parameter {
		public String key;
		public String value;

		public Parameter(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}
