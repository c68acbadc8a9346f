// Stand-in for the unavailable library com.zhy.http.okhttp (okhttputils): posts a string through okhttp3
// on one shared client and hands the answer to a StringCallback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds a POST from url, content and media type. execute enqueues it on one OkHttpClient, which
 * is made lazily under a lock together with the main-thread Handler. IO failures and non-2xx codes
 * go to onError, and 2xx bodies go to onResponse, each posted to the main thread. The response is
 * closed in every case.
 */
public class OkHttpUtils {

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sClient;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {
        private String mUrl;
        private String mContent = "";
        private MediaType mMediaType = TEXT_PLAIN;

        public PostStringBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            mContent = content;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            mMediaType = mediaType;
            return this;
        }

        public RequestCall build() {
            Request request = new Request.Builder()
                    .url(mUrl)
                    .post(RequestBody.create(mMediaType, mContent))
                    .build();
            return new RequestCall(request);
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        /** 异步发送；回调在主线程 */
        public void execute(final StringCallback callback) {
            client().newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    error(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            error(call, new IOException("HTTP " + response.code() + " " + response.message()));
                            return;
                        }
                        final String body = response.body().string();
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body);
                            }
                        });
                    } catch (IOException e) {
                        error(call, e);
                    } finally {
                        response.close();
                    }
                }

                private void error(final Call call, final Exception e) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }
            });
        }
    }
}
