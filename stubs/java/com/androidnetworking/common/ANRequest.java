// Stand-in for Fast Android Networking's ANRequest (see com.androidnetworking.AndroidNetworking): one POST with
// a raw byte body, sent through okhttp3 on a background thread. The listener is called on the main thread:
// onResponse with the body for a 2xx status, onError for any other status or an IO failure.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {

    private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ANRequest");
            t.setDaemon(true);
            return t;
        }
    });

    private final String url;
    private final String contentType;
    private final byte[] body;
    private final Object tag;
    private final Priority priority;
    private final OkHttpClient client;

    ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.contentType = builder.contentType;
        this.body = builder.body;
        this.tag = builder.tag;
        this.priority = builder.priority;
        this.client = builder.client != null ? builder.client : DEFAULT_CLIENT;
    }

    /** Sends the request; the listener hears the result on the main thread. */
    public void getAsString(final StringRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The tag only names the worker thread and marks the OkHttp request. The library
                // also lets AndroidNetworking.cancel(tag) drop requests by tag, and nothing here
                // can cancel a request that has started.
                Thread.currentThread().setName("ANRequest " + tag);
                // Priority only sets the worker thread's priority. The cached pool starts a thread
                // for each waiting request, so requests are not queued in order of priority as
                // they are in the library.
                Thread.currentThread().setPriority(priority != null ? priority.threadPriority : Thread.NORM_PRIORITY);
                String answer = null;
                ANError error = null;
                try {
                    MediaType type = contentType != null ? MediaType.parse(contentType) : null;
                    Request request = new Request.Builder()
                            .url(url)
                            .post(RequestBody.create(type, body != null ? body : new byte[0]))
                            .tag(tag)
                            .build();
                    Response response = client.newCall(request).execute();
                    try {
                        ResponseBody responseBody = response.body();
                        String text = responseBody != null ? responseBody.string() : "";
                        if (response.isSuccessful()) {
                            answer = text;
                        } else {
                            error = new ANError(response.code(), text, ANError.RESPONSE_FROM_SERVER_ERROR);
                        }
                    } finally {
                        response.close();
                    }
                } catch (IOException | IllegalArgumentException e) {
                    error = new ANError(e);
                }
                final String result = answer;
                final ANError failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onError(failure);
                        } else {
                            listener.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    /** Collects the parts of a POST request. */
    public static class PostRequestBuilder {
        private final String url;
        private String contentType;
        private byte[] body;
        private Object tag;
        private Priority priority;
        private OkHttpClient client;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            this.body = bytes;
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
