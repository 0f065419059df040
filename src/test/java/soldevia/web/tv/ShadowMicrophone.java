package soldevia.web.tv;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The microphone the tests' devices have, in place of Robolectric's AudioRecord shadow: its
 * minimum buffer holds whole frames (Robolectric's leaves out the channel count, so a stereo
 * recorder at 44.1 kHz refuses it), and it hears a 440 Hz tone, read at the pace of real time.
 */
@Implements(AudioRecord.class)
public class ShadowMicrophone {
    private long sample;

    /** A tenth of a second of 16-bit samples. */
    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return sampleRate / 10 * channelCount * 2;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_short_array(short[] audio, int offset, int size, boolean blocking) {
        for (int i = 0; i < size; i++, sample++) {
            audio[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (sample / 2) / 44100));
        }
        try {
            Thread.sleep(size * 1000L / (2 * 44100));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}
