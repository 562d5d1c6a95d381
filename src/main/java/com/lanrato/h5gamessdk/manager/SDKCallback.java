package com.lanrato.h5gamessdk.manager;

/**
 * Result of a server request, delivered on the main thread.
 */
public interface SDKCallback {

    void onFinished(String response);

    void onFailure();
}
