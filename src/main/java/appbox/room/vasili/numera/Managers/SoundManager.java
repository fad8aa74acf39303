package appbox.room.vasili.numera.Managers;

import android.content.Context;
import android.media.MediaPlayer;

import appbox.room.vasili.numera.R;

/**
 * Owns the four players: the music, the click sound and the win and lose sounds. Stopping is a
 * pause plus a rewind, so a stopped player can start again without being prepared anew.
 */
public class SoundManager {
    /**
     * Stop calls do not undo setLooping.
     */
    public MediaPlayer mpMusic, mpSound, mpSoundWin, mpSoundLoose;

    public SoundManager(Context context) {
        // MediaPlayer.create returns null when a player cannot be created.
        mpMusic = MediaPlayer.create(context, R.raw.music);
        mpSound = MediaPlayer.create(context, R.raw.click);
        mpSoundWin = MediaPlayer.create(context, R.raw.win);
        mpSoundLoose = MediaPlayer.create(context, R.raw.loose);
    }

    public void playMusic() { mpMusic.start(); }
    /**
     * playMusic plays once unless this was called first.
     */
    public void loopMusic() { mpMusic.setLooping(true); }
    public void pauseMusic() { pause(mpMusic); }
    public void stopMusic() { stop(mpMusic); }
    /**
     * A released player cannot be started again; a new SoundManager is needed.
     */
    public void releaseMusic() { mpMusic.release(); }

    /**
     * The click restarts from its beginning when it is still playing from the last tap.
     */
    public void playSound() {
        // Rewinding first makes every tap play the whole click.
        mpSound.seekTo(0);
        mpSound.start();
    }
    public void stopSound() { stop(mpSound); }
    public void releaseSound() { mpSound.release(); }

    public void playSoundWin() { mpSoundWin.start(); }
    public void stopSoundWin() { stop(mpSoundWin); }
    public void releaseSoundWin() { mpSoundWin.release(); }

    public void playSoundLoose() { mpSoundLoose.start(); }
    public void stopSoundLoose() { stop(mpSoundLoose); }
    public void releaseSoundLoose() { mpSoundLoose.release(); }

    // Pausing is only valid while playing, so a player that is not playing is left as it is.
    private void pause(MediaPlayer mp) {
        if (mp.isPlaying()) {
            mp.pause();
        }
    }

    private void stop(MediaPlayer mp) {
        pause(mp);
        // A later start plays from the beginning.
        mp.seekTo(0);
    }
}
