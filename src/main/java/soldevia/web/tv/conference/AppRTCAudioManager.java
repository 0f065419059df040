package soldevia.web.tv.conference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Routes the call's audio for a conference. start puts the device in communication mode and picks
 * the wired headset when one is plugged in, otherwise the speakerphone; the earpiece is offered
 * only on devices with telephony. Every change of the choice or of the plugged devices is
 * reported through AudioManagerEvents. stop gives back the mode, speakerphone and microphone
 * state found at start.
 */
public class AppRTCAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, NONE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context context;
    private final AudioManager audioManager;
    private AudioManagerEvents audioManagerEvents;

    private boolean running = false;
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn = false;
    private boolean savedIsMicrophoneMute = false;
    private boolean hasWiredHeadset = false;

    private AudioDevice selectedAudioDevice = AudioDevice.NONE;
    private Set<AudioDevice> audioDevices = new HashSet<>();

    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * ACTION_HEADSET_PLUG carries "state" 1 when a headset is plugged in and 0 when it is pulled.
     */
    private final BroadcastReceiver wiredHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hasWiredHeadset = intent.getIntExtra("state", 0) == 1;
            updateAudioDeviceState();
        }
    };

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    private AppRTCAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        if (running)
            return;

        this.audioManagerEvents = audioManagerEvents;
        running = true;

        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();

        audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);

        hasWiredHeadset = audioManager.isWiredHeadsetOn();
        context.registerReceiver(wiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        updateAudioDeviceState();
    }

    public void stop() {
        if (!running)
            return;

        running = false;
        context.unregisterReceiver(wiredHeadsetReceiver);

        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(audioFocusChangeListener);

        audioManagerEvents = null;
        selectedAudioDevice = AudioDevice.NONE;
        audioDevices.clear();
    }

    /**
     * Rebuilds the set of usable devices, chooses one and switches the speakerphone to match. The
     * listener hears only about real changes.
     */
    private void updateAudioDeviceState() {
        Set<AudioDevice> newAudioDevices = new HashSet<>();

        if (hasWiredHeadset)
            newAudioDevices.add(AudioDevice.WIRED_HEADSET);
        else {
            newAudioDevices.add(AudioDevice.SPEAKER_PHONE);
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
                newAudioDevices.add(AudioDevice.EARPIECE);
        }

        AudioDevice newAudioDevice = hasWiredHeadset ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE;

        if (newAudioDevice == selectedAudioDevice && newAudioDevices.equals(audioDevices))
            return;

        audioManager.setSpeakerphoneOn(newAudioDevice == AudioDevice.SPEAKER_PHONE);
        selectedAudioDevice = newAudioDevice;
        audioDevices = newAudioDevices;

        if (audioManagerEvents != null)
            audioManagerEvents.onAudioDeviceChanged(selectedAudioDevice, audioDevices);
    }
}
