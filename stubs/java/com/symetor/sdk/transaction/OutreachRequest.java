package com.symetor.sdk.transaction;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.symetor.sdk.ResultListener;
import com.symetor.sdk.SdkManager;
import com.symetor.sdk.a.q;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Replacement for the bank's transaction SDK: send() posts the transaction code and the request's
 * {@link q.Parameter} fields (form-encoded, null fields left out) to the bank at the system
 * property "bank.url" (default http://127.0.0.1:8930/), parses the JSON reply into the response
 * class and answers the listener on the main thread, with the exception when anything fails.
 */
public class OutreachRequest<T extends OutreachResponse> {
    public static final String BANK_URL_PROPERTY = "bank.url";
    private final Class<T> responseClass;
    private String txCode;

    public OutreachRequest(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public void setTxCode(String txCode) {
        this.txCode = txCode;
    }

    public void send(final ResultListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    result = new Gson().fromJson(post(form()), responseClass);
                } catch (Exception e) {
                    error = e;
                }
                final T answer = result;
                final Exception exception = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onExecuted(answer, exception);
                    }
                });
            }
        }, "bank " + txCode).start();
    }

    private String form() throws IllegalAccessException, IOException {
        StringBuilder form = new StringBuilder("txCode=").append(URLEncoder.encode(txCode, "UTF-8"));
        for (Field field : getClass().getFields()) {
            Object value = field.isAnnotationPresent(q.Parameter.class) ? field.get(this) : null;
            if (value != null) {
                form.append('&').append(URLEncoder.encode(field.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
            }
        }
        return form.toString();
    }

    private String post(String form) throws IOException {
        URL url = new URL(System.getProperty(BANK_URL_PROPERTY, "http://127.0.0.1:8930/"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String key = SdkManager.getInstance().getSafeKey();
            if (key != null) {
                connection.setRequestProperty("Safe-Key", key);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("bank answered HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
