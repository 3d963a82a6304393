/*
 * Reports a recorded voice clip to a listener by its file path and an integer duration.
 */
package com.fenvino.callback;

public interface VoiceCallback {
    void onVoiceTaken(String filePath, int duration);
}
