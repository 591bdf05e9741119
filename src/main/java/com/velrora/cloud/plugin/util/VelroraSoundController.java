/*
 * Plays, pauses and frees sounds identified by a string ID, keeping one MediaPlayer per ID in
 * mMediaPlayerMap, and also plays one-off alerts. The first playSound call for an ID creates a
 * player and prepares it asynchronously, and onPrepared starts it; later calls for the same ID
 * start the cached player again. onCompletion rewinds a finished player to 0 and passes its ID to
 * the OnSoundCompleted listener. When stopSound, releaseMediaPlayers or
 * releaseUnpausedMediaPlayers release a player, they also take it out of the map.
 */
package com.velrora.cloud.plugin.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;

import com.velrora.R;
import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.sdk.VelroraDebug;
import com.velrora.sdk.jni.VelroraWorldAlertType;
import com.velrora.sdk.jni.PathOrURL;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VelroraSoundController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
    private Context mContext;
    /**
     * May be null; onCompletion checks it before calling it.
     */
    private VelroraSoundController.OnSoundCompleted mOnCompletionListener;
    /**
     * A player is added only after setDataSource and prepareAsync have both succeeded, so a failed
     * sound leaves no entry.
     */
    private Map<String, MediaPlayer> mMediaPlayerMap = new HashMap();

    /**
     * Told the ID of each sound that played to its end.
     */
    public interface OnSoundCompleted {
        void onSoundCompleted(String soundID);
    }

    public VelroraSoundController(Context context, VelroraSoundController.OnSoundCompleted onCompletionListener) {
        this.mOnCompletionListener = onCompletionListener;
        this.mContext = context;
    }

    /**
     * Registers this controller for all four callbacks, so every player's events arrive at the
     * methods below.
     */
    private MediaPlayer getNewMediaPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        mp.setOnPreparedListener(this);
        mp.setOnErrorListener(this);
        mp.setOnInfoListener(this);
        return mp;
    }

    public void playSound(String soundID, PathOrURL url, File localPath) {
        VelroraDebug.log(3, "VelroraSoundController", "VelroraWorldPOIManagerCallback.playSound: soundID " + soundID + " url " + url.asStringForLogging() + " localpath " + localPath);
        String audioPath;
        // Order of sources: a non-empty local file path first, then the cached remote asset for a
        // URL, then the path inside url; localPath must not be null.
        if(!TextUtils.isEmpty(localPath.getPath())) {
            audioPath = localPath.getPath();
        } else if(url.isURL()) {
            audioPath = VelroraCloudPlugin.getRemoteAssetsManager(this.mContext.getApplicationContext()).getAsset(url.asURL());
        } else {
            audioPath = url.asPath().getPath();
        }

        // fall back to the original location if no cached asset was found
        if(audioPath == null || audioPath.isEmpty()) {
            if(url.isURL()) {
                audioPath = url.asURL();
            } else {
                audioPath = url.asPath().getPath();
            }
        }

        try {
            // A known ID is started again without preparing it again; after completing it was
            // rewound to 0, so it plays from the start.
            if(this.mMediaPlayerMap.containsKey(soundID)) {
                ((MediaPlayer)this.mMediaPlayerMap.get(soundID)).start();
            } else {
                MediaPlayer mediaPlayer = this.getNewMediaPlayer();
                // On failure the new player is released and the error is thrown again for the
                // outer catch to log, and the map is left as it was, so the next call starts over.
                try {
                    mediaPlayer.setDataSource(audioPath);
                    // Returns at once; playback starts later in onPrepared.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    mediaPlayer.release();
                    throw e;
                }
                this.mMediaPlayerMap.put(soundID, mediaPlayer);
            }
        } catch (Exception e) {
            VelroraDebug.log(6, "Error preparing sound " + soundID + " at " + audioPath + ". " + e.getMessage());
        }

    }

    public void stopSound(String soundID, PathOrURL url, File localPath, boolean pause) {
        if(url == null) {
            VelroraDebug.log(3, "VelroraSoundController", "VelroraWorldPOIManagerCallback.stopSound: <null>, " + pause);
        } else {
            VelroraDebug.log(3, "VelroraSoundController", "VelroraWorldPOIManagerCallback.stopSound: " + url.asStringForLogging() + ", " + pause);
        }

        // A null or unknown ID does nothing beyond the log line.
        if(soundID != null && this.mMediaPlayerMap.containsKey(soundID)) {
            MediaPlayer mediaPlayer = (MediaPlayer)this.mMediaPlayerMap.get(soundID);

            try {
                // Pausing keeps the player in the map for resumeAudio or another playSound call;
                // stopping always releases and removes it, even if stop() throws.
                if(pause) {
                    mediaPlayer.pause();
                } else {
                    try {
                        mediaPlayer.stop();
                    } finally {
                        mediaPlayer.release();
                        this.mMediaPlayerMap.remove(soundID);
                    }
                }
            } catch (IllegalStateException e) {
                VelroraDebug.log("Failed to stop audio: " + e.getMessage(), e);
            }
        }

    }

    public final void pauseAudio() {
        Iterator iterator = this.mMediaPlayerMap.values().iterator();

        while(iterator.hasNext()) {
            MediaPlayer mediaPlayer = (MediaPlayer)iterator.next();

            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                VelroraDebug.log("Failed to stop audio: " + e.getMessage(), e);
            }
        }

    }

    public final void resumeAudio() {
        Iterator iterator = this.mMediaPlayerMap.values().iterator();

        while(iterator.hasNext()) {
            MediaPlayer mediaPlayer = (MediaPlayer)iterator.next();

            try {
                // Only players that have played past the start resume, so players that were never
                // started, or were rewound to 0 after completing, stay silent.
                if(mediaPlayer.getCurrentPosition() > 0) {
                    mediaPlayer.start();
                }
            } catch (IllegalStateException e) {
                VelroraDebug.log("Failed to pause audio: " + e.getMessage(), e);
            }
        }

    }

    private void releaseAudio(MediaPlayer mp) {
        Iterator iterator = this.mMediaPlayerMap.keySet().iterator();

        while(iterator.hasNext()) {
            String soundId = (String)iterator.next();
            if(mp.equals(this.mMediaPlayerMap.get(soundId))) {
                mp.stop();
                mp.release();
                this.mMediaPlayerMap.remove(soundId);
            }
        }

    }

    public void playAlert(VelroraWorldAlertType alertType) {
        // Vibrate buzzes for 300 ms and Click plays the system key-click effect; any other type
        // plays the success sound.
        if(alertType.equals(VelroraWorldAlertType.VelroraWorldAlertVibrate)) {
            Vibrator vibrator = (Vibrator)this.mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(300L);
        } else if(alertType.equals(VelroraWorldAlertType.VelroraWorldAlertClick)) {
            AudioManager audioManager = (AudioManager)this.mContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        } else {
            this.playAlert();
        }

    }

    public void playAlert() {
        VelroraDebug.log(3, "SoundController", "VelroraWorldPOIManagerCallback.playAlert ");
        if(this.mContext == null) {
            throw new NullPointerException("Context has not been set");
        } else {
            try {
                // A one-off player that is never put in the map; its own completion listener
                // releases it after it plays.
                MediaPlayer mp = MediaPlayer.create(this.mContext, R.raw.success);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            } catch (Exception e) {
                // Any failure here, including a player that could not be created, is thrown again
                // as IllegalArgumentException.
                throw new IllegalArgumentException("The file success.mp3 is not found under /res/raw/ folder. If you want to provide another sound, override this method or place success.mp3 on /res/raw/ folder", e);
            }
        }
    }

    public void releaseMediaPlayers() {
        Iterator iterator = this.mMediaPlayerMap.keySet().iterator();

        while(iterator.hasNext()) {
            String soundId = (String)iterator.next();
            MediaPlayer mp = this.mMediaPlayerMap.get(soundId);
            try {
                // A failed stop is logged, and release still runs for that player.
                mp.stop();
            } catch (IllegalStateException e) {
                VelroraDebug.log("Failed to stop audio: " + e.getMessage(), e);
            }
            mp.release();
        }

        // The map is cleared after the loop and not inside it, which would break the running
        // iteration.
        this.mMediaPlayerMap.clear();
    }

    public void releaseUnpausedMediaPlayers() {
        Iterator it = this.mMediaPlayerMap.entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            MediaPlayer mp = (MediaPlayer)pairs.getValue();
            // A position of 0 or less marks a player that has not played yet or was rewound after
            // completing; paused players are kept.
            if(mp.getCurrentPosition() <= 0) {
                VelroraDebug.log(4, "Releasing sound " + (String)pairs.getKey());
                mp.stop();
                mp.release();
                // Removes through the iterator, which is the only way to take out entries while
                // iterating the map.
                it.remove();
            }
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VelroraDebug.log(3, "SoundController", "Audio track completed");

        try {
            Iterator iterator = this.mMediaPlayerMap.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry sound = (Map.Entry)iterator.next();
                if(mp.equals(sound.getValue())) {
                    String soundID = (String)sound.getKey();
                    ((MediaPlayer)this.mMediaPlayerMap.get(soundID)).seekTo(0);
                    if(this.mOnCompletionListener != null) {
                        this.mOnCompletionListener.onSoundCompleted(soundID);
                    }
                }
            }
        } catch (Exception e) {
            // A failure in the lookup or in the listener is logged and not thrown back to the
            // MediaPlayer.
            VelroraDebug.printStackTrace(6, e);
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        VelroraDebug.log(3, "SoundController", "Audio track loaded, now playing...");
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        VelroraDebug.log(6, "MediaPlayer.onError: " + what + ", " + extra);
        // Returning false marks the error as not handled, so MediaPlayer then calls onCompletion
        // for this player.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        VelroraDebug.log(4, "MediaPlayer.onInfo: " + what + ", " + extra);
        // Info events are only logged; false leaves them to the player's default handling.
        return false;
    }
}
