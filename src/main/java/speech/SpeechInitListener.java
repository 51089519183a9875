package speech;

import android.speech.tts.TextToSpeech;

import app.cache.SpeechSearchManager;

/**
 * Marks the speech manager's text-to-speech ready once the engine has started.
 */
public final class SpeechInitListener implements TextToSpeech.OnInitListener {
    private final SpeechSearchManager manager;

    public SpeechInitListener(SpeechSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInit(int status) {
        manager.ttsReady.set(status == TextToSpeech.SUCCESS);
    }
}
