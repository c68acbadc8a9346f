// Stand-in for the unavailable library com.zhy.http.okhttp (okhttputils): the answer of a request, delivered on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /** 网络错误或非 2xx 应答 */
    public abstract void onError(Call call, Exception e);

    /** 2xx 应答的正文 */
    public abstract void onResponse(String response);
}
