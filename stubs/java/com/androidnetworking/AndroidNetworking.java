// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which Maven Central
// does not serve. It holds only what the app calls: post(url) starts a request builder; the request is sent
// for real over HTTP by okhttp3 on a background thread, and the answer comes back on the main thread.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Starts a POST request to the given URL. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
