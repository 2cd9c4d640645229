/*
 * Replaces MediaRecorder's shadow with Recorder, so the test sets the peak amplitude and can reach
 * the recorder that AudioRecorder started. It then checks AudioRecorder's start, stop and
 * getRecordDB. peak and started are static and shared by every test, so each test sets peak before
 * reading a level.
 */
package com.lormetra.djsdk.audio;

import android.media.MediaRecorder;

import com.dj.game.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
@Config(shadows = AudioRecorderTest.Recorder.class)
public class AudioRecorderTest {

    /** The microphone: a peak amplitude the test sets, and the recorder last started. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * Returned by getMaxAmplitude and set by the tests.
         */
        static int peak;
        /**
         * Updated on every start, so it always points at the recorder AudioRecorder started last.
         */
        static Recorder started;

        @Implementation
        protected int getMaxAmplitude() {
            return peak;
        }

        @Override
        @Implementation
        protected void start() {
            // super.start keeps the shadow's state tracking, which the first test reads as
            // STATE_RECORDING.
            super.start();
            started = this;
        }
    }

    private static String path(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name).getPath();
    }

    @Test
    public void recordsToTheFileGivenAndStopGivesItsPath() throws Exception {
        String path = path("voice.m4a");
        // Recording is reported possible before anything has started.
        assertTrue(AudioRecorder.checkCanRecord());

        assertTrue(AudioRecorder.start(path));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, Recorder.started.getState());
        assertEquals(path, Recorder.started.getOutputPath());
        assertEquals(MediaRecorder.AudioSource.MIC, Recorder.started.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, Recorder.started.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AAC, Recorder.started.getAudioEncoder());
        Recorder.peak = 6000;
        // A peak of 6000 while recording gives level 20.
        assertEquals(20, AudioRecorder.getRecordDB());

        assertEquals(path, AudioRecorder.stop());
        // stop releases the recorder rather than only stopping it.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, Recorder.started.getState());
    }

    @Test
    public void recordDbIsAboveZeroForEveryPeakAboveAmplitudeMax() throws Exception {
        AudioRecorder.start(path("voice.m4a"));
        Recorder.peak = 900;
        // Levels rise with the peak: 600 gives 0, 900 gives 3 and 1199 gives 6.
        assertEquals(3, AudioRecorder.getRecordDB());
        Recorder.peak = 1199;
        assertEquals(6, AudioRecorder.getRecordDB());
        Recorder.peak = 600;
        assertEquals(0, AudioRecorder.getRecordDB());

        AudioRecorder.stop();
        Recorder.peak = 6000;
        // After stop nothing is recording, so even a peak of 6000 gives 0.
        assertEquals(0, AudioRecorder.getRecordDB());
    }

    @Test
    public void startIsRefusedWhileRecordingAndStopAnswersOnlyARecording() throws Exception {
        // stop with nothing recording returns an empty string, not null.
        assertEquals("", AudioRecorder.stop());
        String first = path("one.m4a");
        assertTrue(AudioRecorder.start(first));
        // A second start while recording is refused and leaves the first recording running, so
        // stop still returns the first path.
        assertFalse(AudioRecorder.start(path("two.m4a")));
        assertEquals(first, AudioRecorder.stop());
        assertEquals("", AudioRecorder.stop());

        String next = path("three.m4a");
        assertTrue(AudioRecorder.start(next));
        assertEquals(next, AudioRecorder.stop());
    }
}
