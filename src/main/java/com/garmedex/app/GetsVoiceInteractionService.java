/*
 * Voice interaction service subclass that adds nothing to the Android base class.
 */
package com.garmedex.app;

import android.service.voice.VoiceInteractionService;

public final class GetsVoiceInteractionService extends VoiceInteractionService {
}
