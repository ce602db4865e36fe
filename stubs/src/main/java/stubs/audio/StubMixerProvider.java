package stubs.audio;

import org.tritonus.share.sampled.mixer.TMixerProvider;

/**
 * STAND-IN FOR THE SOUND DEVICE, not part of the game: offers Java Sound the one StubMixer, on
 * machines that have no sound card. Registered in META-INF/services.
 */
public class StubMixerProvider extends TMixerProvider {

    public StubMixerProvider() {
        // the mixers are kept per provider class: the first instance adds the one mixer
        synchronized (StubMixerProvider.class) {
            if (getMixerInfo().length == 0) {
                addMixer(new StubMixer());
            }
        }
    }
}
