/*
 * Stand-in for the request engine's client factory (com.sina.engine is outside code that no
 * registry serves): makes the default transport, plain HttpURLConnection.
 */
package com.sina.engine.base.request.client;

import com.sina.engine.base.enums.HttpTypeEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RequestClientFactory {

    public RequestClient create() {
        return new HttpClient();
    }

    /** Builds "a=1&b=2" from params, URL-encoded as UTF-8. */
    public static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    static class HttpClient implements RequestClient {

        @Override
        public String fetch(HttpTypeEnum httpType, String url, Map<String, String> params, int timeoutSeconds)
                throws IOException {
            String query = encode(params);
            boolean post = httpType == HttpTypeEnum.post;
            String target = post || query.isEmpty() ? url : url + (url.indexOf('?') < 0 ? '?' : '&') + query;
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            try {
                int timeoutMillis = (timeoutSeconds > 0 ? timeoutSeconds : 30) * 1000;
                conn.setConnectTimeout(timeoutMillis);
                conn.setReadTimeout(timeoutMillis);
                conn.setUseCaches(false);
                conn.setRequestProperty("Accept", "application/json");
                if (post) {
                    byte[] body = query.getBytes(StandardCharsets.UTF_8);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " from " + url);
                }
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int n;
                    while ((n = in.read(chunk)) > 0) {
                        buf.write(chunk, 0, n);
                    }
                    return buf.toString(StandardCharsets.UTF_8);
                }
            } finally {
                conn.disconnect();
            }
        }
    }
}
