// Stand-in for Fast Android Networking (com.amitshekhar.android): AndroidNetworking.post(url)
// starts a form POST request, sent through OkHttp by ANRequest.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
