/*
 * Hands back a picture to a listener as a file path through onPictureTaken.
 */
package com.fenvino.callback;

public interface AlbumCallback {
    void onPictureTaken(String path);
}
