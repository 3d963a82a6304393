/*
 * Hands back a taken picture to a listener as raw bytes rather than a path.
 */
package com.fenvino.callback;

public interface TakePictureCallback {
    void onPictureTaken(byte[] data);
}
