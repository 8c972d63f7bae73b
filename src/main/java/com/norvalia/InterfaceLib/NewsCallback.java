/*
 * Receives the news text once it has been loaded.
 */
package com.norvalia.InterfaceLib;

public interface NewsCallback {
    void onNewsLoaded(String news);
}
