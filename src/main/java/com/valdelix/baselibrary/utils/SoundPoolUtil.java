/*
 * Plays short sound resources through one shared SoundPool made on the first play. sounds maps a
 * resource to its sample id and loading marks samples not yet loaded; the first play starts the
 * load and the load listener plays it on success. Both paths lock the class, so the maps change on
 * one thread at a time.
 */
package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

/**
 * Plays short raw sounds. A sound is loaded on its first play, which then plays once the load
 * completes.
 */
public class SoundPoolUtil {

    private static SoundPool soundPool;
    private static final SparseIntArray sounds = new SparseIntArray();
    private static final SparseBooleanArray loading = new SparseBooleanArray();

    public static synchronized void play(Context context, int resId) {
        if (soundPool == null) {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    synchronized (SoundPoolUtil.class) {
                        if (status == 0 && loading.get(sampleId)) {
                            pool.play(sampleId, 1, 1, 0, 0, 1);
                        }
                        loading.delete(sampleId);
                    }
                }
            });
        }
        int soundId = sounds.get(resId);
        // SparseIntArray gives 0 for a missing key, marking a resource never loaded.
        if (soundId == 0) {
            soundId = soundPool.load(context.getApplicationContext(), resId, 1);
            sounds.put(resId, soundId);
            loading.put(soundId, true);
        } else if (!loading.get(soundId)) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }
}
