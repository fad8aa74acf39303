/*
 * Drives GameActivity end to end under Robolectric. Each test stores settings in the "numero"
 * preferences as the main menu would, calls start to build the activity and take the GameManager
 * held by its canvas, then plays by touching screen points computed from the board's layout and
 * advances time by calling frames. Preferences persist across start calls within a test, which is
 * how continued games, saved moves and the stored seed are checked; each start replaces the
 * controller, activity, manager and canvas fields.
 */
package appbox.room.vasili.numera.ActivityGame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import appbox.room.vasili.numera.ActivityMainMenu.MainMenu;
import appbox.room.vasili.numera.Managers.Boards;
import appbox.room.vasili.numera.Managers.GameManager;
import appbox.room.vasili.numera.Managers.LevelManager;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The same preferences file LevelManager reads, so tests can seed and read the game's saved
     * state.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("numero", Context.MODE_PRIVATE);
    ActivityController<GameActivity> controller;
    GameActivity game;
    GameManager gm;
    Canvas canvas;
    Paint paint = new Paint();

    // Starts the game from what MainMenu stores.
    void start(String type, String cont, String moves, int level, int map) {
        // Continue and moves are stored as strings, level and map as ints; apply updates the
        // in-memory values at once, so setup sees them.
        prefs.edit().putString("GameType", type).putString("Continue", cont).putString("moves", moves)
                .putInt("level", level).putInt("map", map).apply();
        // setup runs create, start, resume and visible, so the activity is ready for touches.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        gm = game.gameCanvas.gameManager;
        // The canvas draws into an off-screen bitmap of the game's screen size.
        canvas = new Canvas(Bitmap.createBitmap(gm.screenX, gm.screenY, Bitmap.Config.ARGB_8888));
    }

    // What the loop thread does for each frame.
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Passes a fixed 60 where the loop thread passes its measured rate.
            game.gameCanvas.update(60);
            game.gameCanvas.draw(canvas, paint);
        }
    }

    void touch(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, sharing one down time.
        game.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        game.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    void touch(float[] at) {
        touch(at[0], at[1]);
    }

    void play(int[] pick) {
        // A pick is {x, y, number}: the number button is touched first, then the tile.
        touch(Boards.numberCenter(gm.lM, pick[2]));
        touch(Boards.tileCenter(gm.lM, pick[0], pick[1]));
    }

    void clearBoard() {
        for (int[] p : Boards.fill(gm.lM, true)) {
            play(p);
        }
        assertTrue(gm.lM.mapClear);
        // The cleared board slides SW / 15 a frame and is off screen within about 15 frames, so 20
        // leave room.
        frames(20);
    }

    // The end screens' rows, by the base of their touch band: CONTINUE 3, NEW GAME 5, MAIN MENU 7
    // (5 on the tutorial's end screen).
    void touchRow(int row) {
        // Example at 1080 by 1920 with 240 px tiles: x = 360 + 36 + 135 = 531, and row 5 gives y =
        // 960 + 600 + 90 = 1650; MAIN MENU sits 21 px further left.
        int x = gm.screenX / 3 + gm.screenX / 30 + gm.screenX / 8;
        touch(row == 7 ? x - gm.screenX / 50 : x, gm.screenY / 2 + gm.lM.size * row / 2 + gm.lM.size * 3 / 8);
    }

    void touchTopBar(int left) {
        // Hits the centre of a back-button-sized slot starting at x = left, level with the back
        // button drawn at SH / 50.
        touch(left + gm.lM.backButtonWidth / 2f, gm.lM.SH / 50 + gm.lM.backButtonHeight / 2f);
    }

    void leftForMainMenu() {
        assertTrue(game.isFinishing());
        assertEquals(MainMenu.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewStoryGameCountsMovesAndAdvancesMapsAndLevels() {
        start("story", "false", "-1", 1, 1);
        // A moves value of -1 starts a fresh run with 500.
        assertEquals("500", prefs.getString("moves", null));
        int[][] picks = Boards.fill(gm.lM, true);
        play(picks[0]);
        // A move before the intro ends is not counted, so all picks, the first included, are
        // played below.
        assertEquals(500, gm.lM.movCnt);
        // 231 frames at 60 a second, a little under 4 s, take the game past its intro.
        frames(231);
        assertTrue(gm.levelBegin);
        for (int[] p : picks) {
            play(p);
        }
        // Each pick costs one move, saved as a string and also counted in moveCounter.
        assertEquals(500 - picks.length, gm.moveCounter);
        assertEquals("" + (500 - picks.length), prefs.getString("moves", null));
        assertEquals(picks.length, prefs.getInt("moveCounter", 0));
        assertTrue(gm.lM.mapClear);
        frames(20);
        assertEquals(2, gm.lM.map);
        assertFalse(gm.lM.mapClear);
        assertEquals(2, prefs.getInt("map", 0));
        assertEquals(1, prefs.getInt("gamesPlayed", 0));
        assertEquals(1, prefs.getInt("boardsCleared", 0));
        // Maps 2 to 5 finish level 1, so five cleared boards lead to level 2, map 1.
        for (int map = 2; map <= 5; map++) {
            clearBoard();
        }
        assertEquals(2, gm.lM.level);
        assertEquals(1, gm.lM.map);
        assertEquals(2, prefs.getInt("level", 0));
        assertEquals(5, prefs.getInt("boardCount", 0));
    }

    @Test
    public void continueBringsBackTheSavedLevelMapMovesAndBoard() {
        start("story", "true", "321", 2, 3);
        assertEquals(2, gm.lM.level);
        assertEquals(3, gm.lM.map);
        assertEquals(321, gm.lM.movCnt);
        // The objective layout before saving; the stored seed must rebuild it.
        int[][] board = Boards.objectives(gm.lM);
        play(Boards.fill(gm.lM, true)[0]);
        assertEquals("320", prefs.getString("moves", null));
        // Destroys the activity so the next start rebuilds everything from preferences.
        controller.pause().stop().destroy();
        start("story", "true", "320", 2, 3);
        // Same objectives, because story mode stored the seed and a continued run reads it back.
        assertArrayEquals(board, Boards.objectives(gm.lM));
        assertEquals(320, gm.moveCounter);
    }

    @Test
    public void runningOutOfMovesEndsTheGameUntilNewGameOrMainMenu() throws Exception {
        // Preset counters, so saved totals can be checked after the loss: moveCounter 10 plus this
        // game's one move gives movesMade 11.
        prefs.edit().putInt("boardCount", 6).putInt("moveCounter", 10).apply();
        start("story", "true", "1", 1, 2);
        int[] pick = Boards.fill(gm.lM, true)[0];
        touch(Boards.numberCenter(gm.lM, pick[2]));
        // The last move waits for the lose sound to end, as on a device.
        float[] at = Boards.tileCenter(gm.lM, pick[0], pick[1]);
        Thread move = new Thread(() -> touch(at));
        move.start();
        // Runs the paused main looper's due tasks 100 ms at a time until the move's thread
        // returns.
        while (move.isAlive()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(gm.gameEnd);
        assertEquals("0", prefs.getString("moves", null));
        frames(1);
        // NEW GAME resets the saved moves to 500.
        touchRow(5);
        assertFalse(gm.gameEnd);
        assertEquals("500", prefs.getString("moves", null));
        assertEquals(66, prefs.getInt("bestScore", 0));
        assertEquals(11, prefs.getInt("movesMade", 0));

        // A saved 0 moves opens straight on the end screen.
        start("story", "true", "0", 1, 2);
        assertTrue(gm.gameEnd);
        touchRow(7);
        leftForMainMenu();
    }

    @Test
    public void afterTheLastLevelTheWinScreenOffersContinueNewGameAndMainMenu() {
        start("story", "true", "80", 6, 1);
        frames(1);
        // CONTINUE saves level 7 and the random board it picked as level6 and map6.
        touchRow(3);
        assertTrue(gm.winContinue);
        assertEquals(7, prefs.getInt("level", 0));
        assertEquals(gm.lM.level, prefs.getInt("level6", 0));
        assertEquals(gm.lM.map, prefs.getInt("map6", 0));
        int[][] board = Boards.objectives(gm.lM);
        // Restarting at level 7 rebuilds that same board.
        start("story", "true", "80", 7, 1);
        assertArrayEquals(board, Boards.objectives(gm.lM));

        start("story", "true", "80", 6, 1);
        // NEW GAME restarts at level 1 with 500 moves.
        touchRow(5);
        assertEquals(1, gm.level);
        assertEquals("500", prefs.getString("moves", null));

        start("story", "true", "80", 6, 1);
        touchRow(7);
        leftForMainMenu();
    }

    @Test
    public void casualBoardsClearIntoNewOnesAndNewMapLocksForTwoMinutes() {
        start("casualEasy", "false", "-1", 1, 1);
        clearBoard();
        assertFalse(gm.lM.mapClear);
        assertEquals(1, prefs.getInt("boardsCleared", 0));
        // casualEasy has 16 tiles and 2 objectives, leaving 14 empty.
        assertEquals(14, Boards.emptyTiles(gm.lM));

        LevelManager lM = gm.lM;
        int newMap = lM.Gap * 2 + lM.backButtonWidth * 3;
        play(Boards.fill(lM, true)[0]);
        // The first press replaces the played board with a fresh one of 14 empty tiles and starts
        // the lock.
        touchTopBar(newMap);
        assertTrue(gm.clockInit);
        assertEquals(14, Boards.emptyTiles(lM));
        play(Boards.fill(lM, true)[0]);
        // While locked, the button leaves the played board as it is.
        touchTopBar(newMap);
        assertTrue(Boards.emptyTiles(lM) < 14);
        frames(1);
        assertTrue(gm.clockInit);
        // The lock reads the wall clock, which Robolectric does not fake: it is moved back instead.
        gm.clockTime -= gm.clockTimeWait;
        // The next frame finds the wait over and lifts the lock.
        frames(1);
        assertFalse(gm.clockInit);
    }

    @Test
    public void eachCasualModeBuildsItsKindOfBoard() {
        start("casualNormal", "false", "-1", 1, 1);
        // maxX is side - 1: casualNormal builds 5 by 5, casualHard 6 by 6.
        assertEquals(4, gm.lM.maxX());
        start("casualHard", "false", "-1", 1, 1);
        assertEquals(5, gm.lM.maxX());
        // Centre of the second number button, whose slot starts at w + w * 2 / 2 = 2w, just below
        // the row's top; on hard boards that button is 5.
        touch(gm.lM.numberButtonWidth * 2 + gm.lM.numberButtonWidth / 2f, gm.lM.screenH + gm.lM.SH / 12 + 5);
        assertEquals(5, gm.lM.chosenNumber);
        start("casualRandom", "false", "-1", 1, 1);
        // casualRandom picks a level and map, and the board is built from them.
        assertEquals(gm.level, gm.lM.level);
        assertEquals(gm.map, gm.lM.map);
        int empty = Boards.emptyTiles(gm.lM);
        play(Boards.fill(gm.lM, true)[0]);
        assertTrue(Boards.emptyTiles(gm.lM) < empty);
    }

    @Test
    public void theTutorialWalksThroughItsStagesToTheEnd() {
        start("tutorial", "false", "-1", 1, 1);
        assertEquals(1, gm.tutorialStage);
        touch(Boards.numberCenter(gm.lM, 2));
        assertEquals(2, gm.tutorialStage);
        touch(Boards.tileCenter(gm.lM, 0, 0));
        assertEquals(3, gm.tutorialStage);
        // Filling (0,0) on the empty 4 by 4 tutorial board sets its row and column, 7 tiles,
        // leaving 9.
        assertEquals(9, Boards.emptyTiles(gm.lM));
        // A tap low on the screen moves on one stage.
        touch(gm.screenX / 2f, gm.screenY * 5 / 6f);
        assertEquals(4, gm.tutorialStage);
        // This top-bar slot moves back one stage.
        touchTopBar(gm.lM.Gap / 2 + gm.lM.backButtonWidth + gm.lM.Gap / 4);
        assertEquals(3, gm.tutorialStage);
        touch(gm.screenX / 2f, gm.screenY * 5 / 6f);
        touch(gm.screenX / 2f, gm.screenY * 5 / 6f);
        assertEquals(5, gm.tutorialStage);
        // The stage-5 board has no objectives, so any numbers clear it; only tiles are tapped,
        // with the number chosen earlier.
        for (int[] p : Boards.fill(gm.lM, true)) {
            touch(Boards.tileCenter(gm.lM, p[0], p[1]));
        }
        frames(20);
        assertEquals(6, gm.tutorialStage);
        // From stage 6 the board has one objective, leaving 15 empty tiles.
        assertEquals(15, Boards.emptyTiles(gm.lM));
        for (int stage = 7; stage <= 10; stage++) {
            touch(gm.screenX / 2f, gm.screenY * 5 / 6f);
            assertEquals(stage, gm.tutorialStage);
        }
        clearBoard();
        assertTrue(gm.gameEnd);
        frames(1);
        // On the tutorial's end screen, MAIN MENU is row 5.
        touchRow(5);
        leftForMainMenu();
    }

    @Test
    public void theTopBarTogglesMusicAndSoundAndGoesBack() {
        start("casualEasy", "false", "-1", 1, 1);
        LevelManager lM = gm.lM;
        Bitmap music = gm.music;
        // The slot after the back button toggles music: off in preferences, playback stopped, icon
        // bitmap replaced.
        touchTopBar(lM.Gap + lM.backButtonWidth);
        assertEquals("off", prefs.getString("music", null));
        assertFalse(gm.sm.mpMusic.isPlaying());
        assertNotSame(music, gm.music);
        touchTopBar(lM.Gap * 3 / 2 + lM.backButtonWidth * 2);
        assertEquals("off", prefs.getString("sound", null));
        touchTopBar(lM.Gap + lM.backButtonWidth);
        assertTrue(gm.sm.mpMusic.isPlaying());

        start("tutorial", "false", "-1", 1, 1);
        lM = gm.lM;
        touchTopBar(lM.Gap + lM.backButtonWidth * 5);
        // Sound was left off by the casual game, so this press turns it back on.
        assertEquals("on", prefs.getString("sound", null));
        touchTopBar(lM.Gap / 2 + lM.backButtonWidth * 4);
        assertEquals("off", prefs.getString("music", null));
        // The back button, drawn at x = Gap / 2.
        touchTopBar(lM.Gap / 2);
        leftForMainMenu();
    }

    @Test
    public void leavingAndComingBackKeepsTheGame() throws Exception {
        start("story", "true", "200", 2, 2);
        SurfaceHolder holder = game.gameCanvas.getHolder();
        // Robolectric's fake holder keeps the view's callback, which the test calls directly to
        // create and destroy the surface.
        SurfaceHolder.Callback surface = shadowOf(game.gameCanvas).getFakeSurfaceHolder().getCallbacks().iterator().next();
        surface.surfaceCreated(holder);
        assertTrue(gm.sm.mpMusic.isPlaying());
        controller.pause();
        // Pausing stores the pause flag and stops the music.
        assertTrue(prefs.getBoolean("pause", false));
        assertFalse(gm.sm.mpMusic.isPlaying());
        surface.surfaceDestroyed(holder);
        // Destroying the surface drops the loop thread.
        assertNull(game.gameCanvas.gameloopthread);
        controller.resume();
        assertTrue(gm.sm.mpMusic.isPlaying());
        assertFalse(prefs.getBoolean("pause", true));

        controller.pause();
        // After a pause, even a start with Continue false comes back as a continued game at level
        // 2.
        start("story", "false", "200", 2, 2);
        assertTrue(gm.cont);
        assertEquals(2, gm.lM.level);
        game.onBackPressed();
        leftForMainMenu();
    }
}
