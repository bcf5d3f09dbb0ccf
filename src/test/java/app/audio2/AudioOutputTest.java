/*
 * Tests AudioOutput with one 44.1 kHz stereo device and a Synth as the sample source. It covers
 * buffer sizes taken from a sound file or from a latency value, refusal of bad sound files with
 * their exact messages, recording what is played into a WAV file, and WavWriter's checks on
 * channels and on closing. Each test writes its sound file into its own temporary directory.
 */
package app.audio2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import tuner.Signals;
import tuner.Synth;
import tuner.WaveShape;

class AudioOutputTest {

    @TempDir
    Path dir;

    final AudioOutputDevice device = new AudioOutputDevice("44100 stereo", 44100, true, false);
    final Synth synth = new Synth(44100);

    /**
     * Writes the text as Tuner.sound and passes that path to the constructor.
     */
    private AudioOutput output(String sound) throws IOException {
        return new AudioOutput(List.of(device), synth, Files.writeString(dir.resolve("Tuner.sound"), sound).toString(), null);
    }

    @Test
    void soundFileOrLatencySetsTheBufferSizes() throws IOException {
        AudioOutput output = output("sdlBufferSize=7001\narraySize=510 ; frames\n");
        // Sizes are rounded up to a multiple of 4: 7001 gives 7004 and 510 gives 512. Text after
        // the number, such as "; frames", is accepted.
        assertEquals(7004, output.lineBufferSize);
        assertEquals(512, output.bufferSize);
        // Given one latency number, both sizes come from it: 20001 gives 20004 for each.
        output = new AudioOutput(List.of(device), synth, 20001, null);
        assertEquals(20004, output.lineBufferSize);
        assertEquals(20004, output.bufferSize);
    }

    @Test
    void soundFileWithAMissingOrOutOfRangeValueIsRefused() {
        // The lower limit for sdlBufferSize is 16, and arraySize may not exceed sdlBufferSize. A
        // value that is not a number is reported as not found, the same as a missing key.
        String[][] cases = {
            {"sdlBufferSize=7000\n", "Parameter 'arraySize' was not found"},
            {"sdlBufferSize=8\narraySize=4\n", "Value of parameter 'sdlBufferSize' must be larger or equal than 16"},
            {"sdlBufferSize=7000\narraySize=9000\n", "Value of parameter 'arraySize' must be smaller or equal than 7000"},
            {"sdlBufferSize=many\narraySize=512\n", "Parameter 'sdlBufferSize' was not found"},
        };
        for (String[] bad : cases) {
            assertEquals(bad[1], assertThrows(IOException.class, () -> output(bad[0])).getMessage());
        }
    }

    @Test
    void recordingWritesWhatIsPlayedIntoAWavFile() throws Exception {
        synth.setShape(WaveShape.SINE);
        synth.setMuted(false);
        // Runs the synth for 5000 frames before output starts.
        Signals.play(synth, 5000);
        AudioOutput output = output("sdlBufferSize=7000\narraySize=512\n");
        output.start();
        Path wav = dir.resolve("out.wav");
        output.startRecording(wav.toString());
        // Waits up to 10 seconds (100 × 100 ms) until the file holds the 44-byte header plus 4096
        // frames of 4 bytes each.
        for (int wait = 0; wait < 100 && Files.size(wav) < 44 + 4 * 4096; wait++) {
            Thread.sleep(100);
        }
        output.stopRecording();
        output.stop();

        // WAV fields are little-endian and sit at the standard 44-byte header offsets: channels at
        // 22, sample rate at 24, bits per sample at 34 and data size at 40.
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(wav)).order(ByteOrder.LITTLE_ENDIAN);
        int length = data.capacity();
        assertEquals("RIFF", new String(data.array(), 0, 4));
        // The RIFF size counts everything after its own first 8 bytes.
        assertEquals(length - 8, data.getInt(4));
        assertEquals("WAVEfmt ", new String(data.array(), 8, 8));
        assertEquals(2, data.getShort(22));
        assertEquals(44100, data.getInt(24));
        assertEquals(16, data.getShort(34));
        assertEquals(length - 44, data.getInt(40));
        int frames = (length - 44) / 4;
        assertTrue(frames >= 4096);
        float[] left = new float[frames];
        for (int i = 0; i < frames; i++) {
            left[i] = data.getShort(44 + 4 * i);
            // Each frame's left and right 16-bit samples must be equal.
            assertEquals(left[i], data.getShort(46 + 4 * i));
        }
        // The 440 Hz amplitude must be about 20000 on the 16-bit scale. The amplitude at the third
        // harmonic, 1320 Hz, must stay below 1000.
        assertEquals(20000, Signals.level(left, 440), 2000);
        assertTrue(Signals.level(left, 1320) < 1000);
    }

    @Test
    void wavWriterRefusesMonoOnStereoAndWritesAfterClose() throws Throwable {
        WavWriter writer = new WavWriter(dir.resolve("w.wav").toString(), ChannelMode.STEREO);
        writer.createNew(44100);
        assertEquals("Cannot write mono sample to stereo WAV object.",
                assertThrows(WavException.class, () -> writer.writeMonoSample(1)).getMessage());
        writer.writeStereoSample(1, 2);
        writer.close();
        assertThrows(WavException.class, () -> writer.writeStereoSample(1, 2));
        // A second close throws, just as writing after close does.
        assertThrows(WavException.class, writer::close);
        // After the header, the file holds exactly the one frame written: left 1 and right 2 as
        // little-endian 16-bit values.
        assertTrue(Arrays.equals(new byte[] {1, 0, 2, 0}, Arrays.copyOfRange(Files.readAllBytes(dir.resolve("w.wav")), 44, 48)));
    }

}
