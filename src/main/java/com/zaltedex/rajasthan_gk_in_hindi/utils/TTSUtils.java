/*
 * Reads text aloud in Hindi, controlled by a "voicestatus" preference. An unset, empty or "1"
 * value counts as on, and anything else as off. setupVoice sets the button icon to match the
 * preference and then creates or shuts down the engine. toggleVoice flips the preference first and
 * then runs the same setup. Text longer than 1000 characters is queued in pieces of up to 1000.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.widget.ImageButton;

import com.zaltedex.rajasthan_gk_in_hindi.R;

import java.util.Locale;

public class TTSUtils {
    MyPersonalData personalData;
    /**
     * Holds the latest engine. It is replaced on each "on" setup and is what an "off" setup stops
     * and shuts down.
     */
    TextToSpeech tts;
    private final Context context;

    public TTSUtils(Context context) {
        this.context = context;
        personalData = new MyPersonalData(context);
    }

    public TextToSpeech setupVoice(String toSpeak, ImageButton voiceButton) {
        //images
        if (personalData.getStringPref("voicestatus") == null ||
                personalData.getStringPref("voicestatus").isEmpty() ||
                personalData.getStringPref("voicestatus").equals("1")) {
            voiceButton.setImageResource(R.drawable.ic_voice_on);
        } else {
            voiceButton.setImageResource(R.drawable.ic_voice_off);
        }

        return tts = initTextToSpeech(toSpeak);
    }

    /**
     * Speaking waits for the engine's asynchronous initialization callback. When voice is off, the
     * engine returned is the shut-down one, or null if none was ever created.
     */
    public TextToSpeech initTextToSpeech(String speechMessage) {
        if (personalData.getStringPref("voicestatus") == null ||
                personalData.getStringPref("voicestatus").isEmpty() ||
                personalData.getStringPref("voicestatus").equals("1")) {
            tts = new TextToSpeech(context, status -> {
                speakInChunks(speechMessage, status);
            });
        } else {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        }
        return tts;
    }

    /**
     * Any status other than ERROR sets the locale to Hindi and queues speech with QUEUE_ADD, so
     * pieces play in order after whatever is already queued.
     */
    private void speakInChunks(String message, int status) {
        if (status != TextToSpeech.ERROR) {
            tts.setLanguage(new Locale("hi"));
            int beginIndex = 0;
            if (message != null) {
                if (message.length() > 1000) {
                    int charLength = message.length();
                    String text = message.substring(beginIndex, charLength);
                    // Example for a 2,500-character message: characters 0 to 1000 and 1000 to 2000
                    // are queued, then endIndex 3000 exceeds the length, so the last piece
                    // starting at 2000 is queued and the method returns.
                    int endIndex = 1000;
                    try {
                        do {
                            if (endIndex > charLength) {
                                String chunk = text.substring(beginIndex, message.length() - 1);
                                tts.speak(chunk, TextToSpeech.QUEUE_ADD, null, null);
                                return;
                            }
                            String chunk = text.substring(beginIndex, endIndex);
                            tts.speak(chunk, TextToSpeech.QUEUE_ADD, null, null);
                            beginIndex = endIndex;
                            endIndex = endIndex + 1000;
                        } while (true);
                    } catch (Exception e) {
                        message = text.substring(beginIndex);
                    }
                }
            }
            // Reached for messages of 1000 characters or fewer, or null, and after the catch
            // above, which resets message to the remaining tail.
            tts.speak(message, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    public void toggleVoiceStatus() {
        // Because an unset or empty value counts as on, the first toggle stores "0" (off). After
        // that, "1" becomes "0" and any other value becomes "1".
        if (personalData.getStringPref("voicestatus") == null || personalData.getStringPref("voicestatus").isEmpty()) {
            personalData.savePref("voicestatus", "0");
        } else {
            if (!personalData.getStringPref("voicestatus").equals("1"))
                personalData.savePref("voicestatus", "1");
            else
                personalData.savePref("voicestatus", "0");
        }
    }

    /**
     * Flips the stored preference before setup, so the icon and the engine reflect the new state.
     */
    public TextToSpeech toggleVoice(String toSpeak, ImageButton voiceButton) {
        toggleVoiceStatus();
        return tts = setupVoice(toSpeak, voiceButton);
    }
}
