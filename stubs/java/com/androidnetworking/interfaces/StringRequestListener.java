// Stand-in for Fast Android Networking's StringRequestListener (see com.androidnetworking.AndroidNetworking):
// hears the result of ANRequest.getAsString on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {

    void onResponse(String response);

    void onError(ANError anError);
}
