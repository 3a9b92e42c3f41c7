/*
 * Holds the game's sound effects and one background track behind a lazily created singleton that
 * keeps the application context. initSoundPool must run before loadSounds, which maps each raw
 * resource id to the pool's sample id. playSounds looks the raw id up and plays it only while
 * sound is on. The music flag gates only onResumeActivity, while onPauseActivity always pauses.
 * releaseSoundManager frees both players and drops the singleton, so the next getInstance builds a
 * fresh one.
 */
package com.drataro.helpers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Singleton for the game's sounds: short effects from a SoundPool, played only while sound is on,
 * and one background track from a MediaPlayer, played only while music is on.
 */
public class SoundManager {

    private static SoundManager ourInstance;
    private Context mContext;
    private SoundPool soundPool;
    private SparseIntArray soundIds = new SparseIntArray();
    private MediaPlayer backgroundMusic;
    private boolean soundOn = true;
    private boolean musicOn = true;

    private SoundManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SoundManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new SoundManager(context);
        }
        return ourInstance;
    }

    public void initSoundPool(int maxStreams) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(maxStreams).setAudioAttributes(attributes).build();
        // The old sample ids belong to the previous pool, so the map is emptied whenever a new
        // pool is built.
        soundIds.clear();
    }

    public void loadSounds(int... rawIds) {
        for (int rawId : rawIds) {
            soundIds.put(rawId, soundPool.load(mContext, rawId, 1));
        }
    }

    public void playSounds(int rawId) {
        // An id that was never loaded is ignored rather than passed to the pool, and so is any
        // call made before a pool exists.
        if (soundOn && soundPool != null && soundIds.indexOfKey(rawId) >= 0) {
            // Plays at full volume on both channels, priority 1, with no loop and at normal rate.
            soundPool.play(soundIds.get(rawId), 1, 1, 1, 0, 1);
        }
    }

    public void setSoundState(boolean soundOn) {
        this.soundOn = soundOn;
    }

    /**
     * MediaPlayer.create returns null when the track can't be opened; there is then no music.
     */
    public void loadBackgroundMusic(int rawId, boolean looping, float volume) {
        backgroundMusic = MediaPlayer.create(mContext, rawId);
        if (backgroundMusic != null) {
            backgroundMusic.setLooping(looping);
            backgroundMusic.setVolume(volume, volume);
        }
    }

    public void stopBackgroundMusic() {
        if (backgroundMusic != null) {
            backgroundMusic.stop();
            backgroundMusic.release();
            backgroundMusic = null;
        }
    }

    public void setBackgroundMusicState(boolean musicOn) {
        this.musicOn = musicOn;
        // Turning music on starts a loaded track at once. Turning it off pauses the track, so the
        // next start continues from the same position.
        if (musicOn) {
            onResumeActivity();
        } else {
            onPauseActivity();
        }
    }

    public void onResumeActivity() {
        if (musicOn && backgroundMusic != null && !backgroundMusic.isPlaying()) {
            backgroundMusic.start();
        }
    }

    public void onPauseActivity() {
        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
            backgroundMusic.pause();
        }
    }

    public void releaseSoundManager() {
        stopBackgroundMusic();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        ourInstance = null;
    }
}
