// Stand-in for the cloud speech recognizer's parameter keys (not served).
package com.iflytek.cloud;

/**
 * Holds the recognizer's parameter keys as plain string constants.
 */
public class SpeechConstant {
    public static final String DOMAIN = "domain";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String SAMPLE_RATE = "sample_rate";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    public static final String AUDIO_FORMAT = "audio_format";
    public static final String ASR_AUDIO_PATH = "asr_audio_path";
}
