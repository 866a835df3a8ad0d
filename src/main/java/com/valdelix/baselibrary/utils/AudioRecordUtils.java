/*
 * Captures microphone audio on a new background thread: startRecording sets the volatile recording
 * flag and starts a thread that opens a 16 kHz mono 16-bit AudioRecord and reads into one reused
 * buffer until stopRecording clears the flag.
 */
package com.valdelix.baselibrary.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone (16 kHz mono PCM) on its own thread from startRecording until
 * stopRecording.
 */
public class AudioRecordUtils {
    private static final int RATE = 16000;
    private volatile boolean recording;

    public void startRecording() {
        // A call while a recording thread runs returns at once, so only one recorder is opened per
        // session.
        if (recording) {
            return;
        }
        recording = true;
        new Thread() {
            @Override
            public void run() {
                int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                byte[] buffer = new byte[size];
                try {
                    record.startRecording();
                    while (recording) {
                        record.read(buffer, 0, size);
                    }
                    record.stop();
                } catch (IllegalStateException e) {
                    LogUtils.e(e);
                } finally {
                    record.release();
                    // Cleared here too, so after a failure or a normal stop startRecording can
                    // begin again.
                    recording = false;
                }
            }
        }.start();
    }

    public void stopRecording() {
        recording = false;
    }
}
