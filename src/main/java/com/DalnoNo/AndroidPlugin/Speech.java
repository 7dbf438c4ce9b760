/*
 * Wraps a SpeechRecognizer for dictation and relays each recognizer callback to Unity. The
 * constructor registers the app id, creates the recognizer on QSMainActivity.mainActivity and
 * fixes the engine, language, sample rate, silence timeouts, punctuation and audio output. Start,
 * Stop and Cancel then drive that one recognizer. Each event goes through UnitySendMessage to the
 * object named goToSendMsg, with a fixed method name per event and a string payload.
 */
package com.DalnoNo.AndroidPlugin;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.unity3d.player.UnityPlayer;

public class Speech {

    private static final String LOG_TAG = "XFSpeech";
    private SpeechRecognizer mIat;// 语音听写对象
    private String goToSendMsg = null;

    public Speech(String appId, String needPunctuation, String audioSavePath, String goToSendMsg)
    {
        Log.e(LOG_TAG,"speech params appId:"+ appId + " needPunctuation:"+ needPunctuation + " audioSavePath:" + audioSavePath + " goToSendMsg:" + goToSendMsg);
        this.goToSendMsg = goToSendMsg;

        // Uses the static activity set in QSMainActivity.onCreate as context, so that activity
        // must already have been created.
        SpeechUtility.createUtility(QSMainActivity.mainActivity, "appid=" + appId);
        mIat = SpeechRecognizer.createRecognizer(QSMainActivity.mainActivity, null);
        // 设置听写参数
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin ");
        // 设置采样率
        mIat.setParameter(SpeechConstant.SAMPLE_RATE, "16000");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
        // 设置标点符号
        mIat.setParameter(SpeechConstant.ASR_PTT, needPunctuation);
        // 设置音频保存格式与路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT,"wav");
        // The recorded audio is written to audioSavePath in the wav format set above.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, audioSavePath);
    }

    public void Start()
    {
        Log.d(LOG_TAG, "Start");

        // Every session reports through the single mRecoListener field.
        mIat.startListening(mRecoListener);
    }

    public void Stop()
    {
        Log.d(LOG_TAG, "Stop");
        mIat.stopListening();
    }

    public void Cancel()
    {
        Log.d(LOG_TAG, "Cancel");
        mIat.cancel();
    }

    /**
     * Instance field initializers run before the constructor body, so this listener is ready even
     * though it is declared after the constructor.
     */
    private RecognizerListener mRecoListener = new RecognizerListener()
    {

        @Override
        public void onVolumeChanged(int volume, byte[] data)
        {
            // Volume is sent as decimal text, and the raw audio bytes are not forwarded.
            UnityPlayer.UnitySendMessage(goToSendMsg, "OnVolumeChanged", String.valueOf(volume));
        }

        @Override
        public void onResult(final RecognizerResult result, boolean isLast)
        {
            Log.d(LOG_TAG, "onResult:" + result.getResultString());
            // Each result is forwarded as the recognizer's raw result string, and isLast is not
            // passed on.
            UnityPlayer.UnitySendMessage(goToSendMsg, "OnResult", result.getResultString());
        }

        @Override
        public void onError(SpeechError error)
        {
            Log.e(LOG_TAG, "onError:" + error.getPlainDescription(true));
            // The plain-text description is sent, not an error code.
            UnityPlayer.UnitySendMessage(goToSendMsg, "OnError", error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech()
        {
            Log.d(LOG_TAG, "onEndOfSpeech");
            UnityPlayer.UnitySendMessage(goToSendMsg, "OnEndOfSpeech", "");
        }

        @Override
        public void onBeginOfSpeech()
        {
            Log.d(LOG_TAG, " onBeginOfSpeech");
            UnityPlayer.UnitySendMessage(goToSendMsg, "OnBeginOfSpeech", "");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
        {
            Log.d(LOG_TAG, " onEvent type:" + eventType);
            // Only the event type is sent, and arg1, arg2 and the bundle are dropped.
            UnityPlayer.UnitySendMessage(goToSendMsg, "OnEvent", String.valueOf(eventType));
        }
    };
}
