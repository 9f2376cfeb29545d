/*
 * Callbacks a speech plugin reports through: audio volume, capture start and end, recognition
 * results and errors, generic events, and download and upload outcomes. SpeechMgr's listener turns
 * each one into a JSON callback to the game.
 */
package com.xs.easysdk.core.v1.modules.speech;

import android.os.Bundle;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;

public interface Speech3rdListener extends Easy3rdListener {
    public void onVolumeChanged(int volume, byte[] data);
    public void onBeginOfSpeech();
    public void onEndOfSpeech(long timeInMs);
    public void onResult(String result, boolean isLast);
    public void onError(int errorCode, String errMsg);
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle);
    public void onDownload(int code, String content);
    public void onUpload(int code, String content);
}
