/*
 * Drives the main menu activity under Robolectric the way a player would, and checks what each tap
 * leaves in the shared "numero" preferences, on the buttons' background drawables and in the music
 * player. launch builds a fresh MainMenu and caches its binding, so every test calls it before
 * touching b or menu. It calls launch again after any step that finishes the menu. click and image
 * are the probes the tests share, and startsGame checks the hand-off from a menu button to
 * GameActivity.
 */
package appbox.room.vasili.numera.ActivityMainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.View;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import appbox.room.vasili.numera.ActivityGame.GameActivity;
import appbox.room.vasili.numera.R;
import appbox.room.vasili.numera.databinding.ActivityMainBinding;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * The same preferences file the app reads and writes: tests seed it before launch to set what
     * the menu starts from, and read it afterwards to see what the menu stored.
     */
    SharedPreferences prefs;
    ActivityController<MainMenu> controller;
    MainMenu menu;
    ActivityMainBinding b;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so this file starts empty unless the
        // test puts values in before launch.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("numero", Context.MODE_PRIVATE);
    }

    void launch() {
        // setup runs create, start, postCreate, resume and visible in turn, so the menu returned
        // is laid out and resumed.
        controller = Robolectric.buildActivity(MainMenu.class).setup();
        menu = controller.get();
        // The binding is read straight from the activity, so every check below sees the same view
        // objects the menu's own handlers change.
        b = menu.binding;
    }

    // A user can only tap what is shown and enabled; each menu change runs two 1400 ms timers.
    static void click(View v) {
        assertTrue(v.isShown());
        assertTrue(v.isEnabled());
        v.performClick();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    static int image(View v) {
        // Compares drawables by the resource id Robolectric's drawable shadow records, so a
        // swapped background shows up as a different R.drawable id.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstLaunchStoresDefaultsLaysOutAndPlaysMusic() {
        launch();
        assertEquals("on", prefs.getString("music", null));
        assertEquals("on", prefs.getString("sound", null));
        assertEquals(R.drawable.buttonmusicon, image(b.buttonMusic));
        assertEquals(R.drawable.buttonsoundon, image(b.buttonSound));
        assertTrue(b.menuMain.isShown());
        assertFalse(b.menuPlay.isShown() || b.menuDiff.isShown() || b.menuOptions.isShown());
        Point size = new Point();
        menu.getWindowManager().getDefaultDisplay().getSize(size);
        // The Play button is sized from the display. Its width is nine tenths of the screen width
        // in integer division, so a 1080-pixel wide display would give 972. Its top sits a third
        // of the way down, compared after truncating getY to an int.
        assertEquals(size.x * 9 / 10, b.buttonPlay.getLayoutParams().width);
        assertEquals(size.y / 3, (int) b.buttonPlay.getY());
        assertTrue(menu.soundManager.mpMusic.isPlaying());
    }

    @Test
    public void storedSettingsAreKeptOverTheDefaults() {
        // apply updates the in-memory preferences at once, so the values are already there when
        // the menu reads them during launch.
        prefs.edit().putString("music", "off").putString("sound", "off").apply();
        launch();
        assertEquals("off", prefs.getString("music", null));
        assertEquals(R.drawable.buttonmusicoff, image(b.buttonMusic));
        assertEquals(R.drawable.buttonsoundoff, image(b.buttonSound));
        assertFalse(menu.soundManager.mpMusic.isPlaying());
    }

    @Test
    public void musicPausesInTheBackgroundAndResumes() {
        launch();
        // Pausing must both stop the music and store the pause flag, and resuming must undo both.
        // The flag is read with opposite defaults each time, so a missing key fails either check.
        controller.pause();
        assertFalse(menu.soundManager.mpMusic.isPlaying());
        assertTrue(prefs.getBoolean("pause", false));
        controller.resume();
        assertTrue(menu.soundManager.mpMusic.isPlaying());
        assertFalse(prefs.getBoolean("pause", true));
    }

    @Test
    public void soundAndMusicButtonsToggleTheirSetting() {
        launch();
        // Each tap flips one setting between on and off and swaps that button's drawable to match.
        // Only the music button also stops and restarts the player, and four taps leave both
        // settings on again.
        click(b.buttonSound);
        assertEquals("off", prefs.getString("sound", null));
        assertEquals(R.drawable.buttonsoundoff, image(b.buttonSound));
        click(b.buttonMusic);
        assertEquals("off", prefs.getString("music", null));
        assertEquals(R.drawable.buttonmusicoff, image(b.buttonMusic));
        assertFalse(menu.soundManager.mpMusic.isPlaying());
        click(b.buttonMusic);
        assertEquals("on", prefs.getString("music", null));
        assertTrue(menu.soundManager.mpMusic.isPlaying());
        click(b.buttonSound);
        assertEquals(R.drawable.buttonsoundon, image(b.buttonSound));
    }

    @Test
    public void playOpensThePlayMenuAndBackReturns() {
        launch();
        // Tapped without the click helper so the state between the tap and the end of the timers
        // can be seen: the other main buttons are already disabled before the menus swap.
        b.buttonPlay.performClick();
        assertFalse(b.buttonInventions.isEnabled());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(b.menuMain.isShown());
        assertTrue(b.menuPlay.isShown());
        assertEquals(R.drawable.buttoncont, image(b.buttonContinue));
        assertEquals(R.drawable.buttontutorial, image(b.buttonTutorial));
        // Back reverses the transition: after its timers the main menu shows again with its Play
        // drawable, and the buttons are enabled again.
        click(b.buttonBack);
        assertTrue(b.menuMain.isShown());
        assertFalse(b.menuPlay.isShown());
        assertEquals(R.drawable.buttonplay, image(b.buttonPlay));
        assertTrue(b.buttonOptions.isEnabled());
    }

    @Test
    public void statisticsTypeInTheStoredCounters() {
        // Five distinct counter values are seeded so each one can be matched to its own text view
        // and label.
        prefs.edit().putInt("gamesPlayed", 3).putInt("wins", 1).putInt("boardsCleared", 12)
                .putInt("movesMade", 300).putInt("bestScore", 3600).apply();
        launch();
        click(b.buttonInventions);
        assertEquals("GAMES PLAYED: 3", b.textViewInv1.getText().toString());
        assertEquals("WINS: 1", b.textViewInv2.getText().toString());
        assertEquals("BOARDS CLEARED: 12", b.textViewInv3.getText().toString());
        assertEquals("MOVES MADE: 300", b.textViewInv4.getText().toString());
        assertEquals("BEST SCORE: 3600", b.textViewInv5.getText().toString());
        click(b.backinv);
        assertTrue(b.menuMain.isShown());
        // Leaving the statistics screen sets the root layout's background back to the plain one.
        assertEquals(R.drawable.background, image(b.activityMain));
    }

    @Test
    public void optionsShowCreditsAndPrivacyThenReturn() {
        launch();
        click(b.buttonOptions);
        assertTrue(b.menuOptions.isShown());
        // The options panel carries the credits as its own background.
        assertEquals(R.drawable.credits, image(b.menuOptions));
        click(b.buttonPrivacy);
        assertTrue(b.menuPrivacy.isShown());
        assertFalse(b.menuOptions.isShown());
        // Tapping the first child of the privacy panel returns to options, so that child has to be
        // shown and enabled.
        click(b.menuPrivacy.getChildAt(0));
        assertTrue(b.menuOptions.isShown());
        click(b.buttonBack1);
        assertTrue(b.menuMain.isShown());
        assertFalse(b.menuOptions.isShown());
    }

    @Test
    public void casualOpensTheDifficultiesAndBackReturnsToPlay() {
        launch();
        // Each menu level has its own back button: buttonBackDiff goes back one step, to the play
        // menu, not to the main menu.
        click(b.buttonPlay);
        click(b.buttonCasual);
        assertTrue(b.menuDiff.isShown());
        assertEquals(R.drawable.buttonrandom, image(b.buttonRandomDif));
        click(b.buttonBackDiff);
        assertTrue(b.menuPlay.isShown());
        assertFalse(b.menuDiff.isShown());
    }

    // Leaves through one button and checks the started game gets past its onCreate.
    void startsGame(String gameType) {
        // getNextStartedActivity takes the intent off the shadow's queue, so this sees the one
        // start made by this menu.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // The menu finishes itself when it starts the game, which is why the tests launch a new
        // menu before the next button.
        assertTrue(menu.isFinishing());
        assertEquals(gameType, prefs.getString("GameType", null));
        // The game is built from the very intent the menu sent and must still be running after
        // setup, reading the preferences the menu just wrote.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        assertFalse(game.isFinishing());
    }

    @Test
    public void playMenuButtonsStoreTheGameAndStartIt() {
        // A saved story at level 2 is seeded so Continue can be told apart from New Game. Continue
        // keeps the stored level, while New Game resets boardCount to 0.
        prefs.edit().putInt("map", 3).putInt("level", 2).putString("moves", "40").apply();
        launch();
        click(b.buttonPlay);
        click(b.buttonContinue);
        startsGame("story");
        assertEquals("true", prefs.getString("Continue", null));
        assertEquals(2, prefs.getInt("level", 0));

        // The preferences persist across these launches within one test, so each check reads what
        // the latest button wrote.
        launch();
        click(b.buttonPlay);
        click(b.buttonNewGame);
        startsGame("story");
        assertEquals("false", prefs.getString("Continue", null));
        assertEquals(0, prefs.getInt("boardCount", -1));

        launch();
        click(b.buttonPlay);
        click(b.buttonTutorial);
        // The tutorial swaps the root background to the tutorial image before the game starts.
        assertEquals(R.drawable.backgroundtut, image(b.activityMain));
        startsGame("tutorial");
    }

    @Test
    public void difficultyButtonsStoreTheirCasualGameAndStartIt() {
        // types and the View array below are in the same order, so index i pairs each difficulty
        // button with the GameType it must store.
        String[] types = {"casualEasy", "casualNormal", "casualHard", "casualRandom"};
        for (int i = 0; i < types.length; i++) {
            launch();
            click(b.buttonPlay);
            click(b.buttonCasual);
            click(new View[]{b.buttonEasyDif, b.buttonNormalDif, b.buttonHardDif, b.buttonRandomDif}[i]);
            // Picking a difficulty stops the menu music before the game starts.
            assertFalse(menu.soundManager.mpMusic.isPlaying());
            startsGame(types[i]);
        }
    }
}
