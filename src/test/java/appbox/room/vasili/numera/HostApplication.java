package appbox.room.vasili.numera;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host configuration for Robolectric, not app code: the stand-in device's media service knows
 * the app's sounds, so MediaPlayer.create gives a player. Each sound plays for a second; the
 * music lasts ten minutes, because every loop of a looping player doubles its pending events
 * in Robolectric's MediaPlayer.
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DataSource music = DataSource.toDataSource("android.resource://" + getPackageName() + "/" + R.raw.music);
        // Durations in ms: 600000 is ten minutes for the music source, 1000 one second for any
        // other; the 0 is the preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ds.equals(music) ? 600000 : 1000, 0));
    }
}
