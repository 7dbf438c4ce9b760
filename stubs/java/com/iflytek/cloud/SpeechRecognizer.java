// Stand-in for the cloud speech recognizer and its microphone (not served): nothing can be heard
// here, so a session reports its beginning and end and one last result that holds no words.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void startListening(RecognizerListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
    }

    public void stopListening() {
        if (listener != null) {
            listener.onEndOfSpeech();
            listener.onResult(new RecognizerResult(""), true);
            listener = null;
        }
    }

    public void cancel() {
        listener = null;
    }
}
