/*
 * Shows the game canvas full screen, choosing from the "numero" shared preferences whether the
 * game starts fresh or continues, and forwards gestures caught by a GestureDetector to the canvas.
 * A "pause" preference is written true on every onPause and cleared on the next onResume or
 * onCreate, so an interrupted game is continued. The music position is saved on pause and restored
 * on resume, and pressing back, or a down gesture the manager accepts as a menu request, opens the
 * main menu and finishes.
 */
package appbox.room.vasili.numera.ActivityGame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

import appbox.room.vasili.numera.ActivityGame.AssistandClasses.GameCanvas;
import appbox.room.vasili.numera.ActivityMainMenu.MainMenu;

public class GameActivity extends Activity implements GestureDetector.OnGestureListener {
    /**
     * Music position captured in onPause and sought to in onResume; it stays 0 if music was never
     * playing at a pause.
     */
    int songPos = 0;
    GameCanvas gameCanvas;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    GestureDetector detector;
    String mode = "";
    boolean pause = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        prefs = getSharedPreferences("numero", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // A set pause flag overrides "Continue": with "Continue" as "false" and "pause" true, the
        // game still continues, and the flag is cleared so it applies only once.
        String continueGame = prefs.getString("Continue", "false");
        if (prefs.getBoolean("pause", false)) {
            editor.putBoolean("pause", false);
            editor.apply();
            continueGame = "true";
        }
        mode = prefs.getString("GameType", "story");
        if (continueGame.equals("false")) {
            gameCanvas = new GameCanvas(this, size.x, size.y, false);
        } else if (continueGame.equals("true")) {
            gameCanvas = new GameCanvas(this, size.x, size.y, true);
        }
        setContentView(gameCanvas);
        // This activity is the detector's listener, so its callbacks below receive the recognised
        // gestures.
        detector = new GestureDetector(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every player is stopped before any is released.
        gameCanvas.gameManager.sm.stopMusic();
        gameCanvas.gameManager.sm.stopSound();
        gameCanvas.gameManager.sm.stopSoundLoose();
        gameCanvas.gameManager.sm.stopSoundWin();
        gameCanvas.gameManager.sm.releaseMusic();
        gameCanvas.gameManager.sm.releaseSound();
        gameCanvas.gameManager.sm.releaseSoundLoose();
        gameCanvas.gameManager.sm.releaseSoundWin();
    }

    /**
     * Runs after each down gesture; the screen changes only when the manager returns true.
     */
    public void menu() {
        if (gameCanvas.menu()) {
            Intent menu = new Intent(this, MainMenu.class);
            startActivity(menu);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mode = prefs.getString("GameType", "story");
        // Because onCreate already cleared the flag, a newly created activity reads false here and
        // skips gameResume; only an instance returning from its own onPause resumes.
        pause = prefs.getBoolean("pause", false);
        if (pause) {
            gameCanvas.resume(mode);
            editor.putBoolean("pause", false);
            editor.apply();
        }
        // Music defaults to on when the preference is missing.
        if (prefs.getString("music", "on").equals("on")) {
            gameCanvas.gameManager.sm.mpMusic.seekTo(songPos);
            gameCanvas.gameManager.sm.playMusic();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        gameCanvas.pause();
        // Both the position and the sound stop are handled only while music is playing.
        if (gameCanvas.gameManager.sm.mpMusic.isPlaying()) {
            gameCanvas.gameManager.sm.pauseMusic();
            songPos = gameCanvas.gameManager.sm.mpMusic.getCurrentPosition();
            gameCanvas.gameManager.sm.stopSound();
        }
        // Written unconditionally so onResume or the next onCreate treats the game as interrupted.
        editor.putBoolean("pause", true);
        editor.apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // The detector only observes the event; the activity's own handling decides the return
        // value.
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainMenu.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        gameCanvas.onDown(e);
        menu();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        gameCanvas.onShowPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return gameCanvas.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return gameCanvas.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        gameCanvas.onLongPress(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return gameCanvas.onFling(e1, e2, velocityX, velocityY);
    }
}
