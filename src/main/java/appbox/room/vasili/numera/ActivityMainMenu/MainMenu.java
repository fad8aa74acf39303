/*
 * Runs the game's main menu: it loads or initialises the sound and music settings in the "numero"
 * shared preferences, starts looping music, and moves between the main, play, difficulty,
 * inventions, options and privacy panels. Each button tap disables the current panel's controls
 * and calls requestAnimation, whose timer animates the outgoing panel. That timer's onFinish shows
 * the target panel and hands off to destinationAnimation, which animates the panel in and
 * re-enables its controls. A target of " " instead writes the game settings to preferences and
 * starts GameActivity. songPos and isRunning carry the music position across pause and resume.
 */
package appbox.room.vasili.numera.ActivityMainMenu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import appbox.room.vasili.numera.ActivityGame.GameActivity;
import appbox.room.vasili.numera.ActivityMainMenu.AssistantClasses.MainMenuAnimation;
import appbox.room.vasili.numera.ActivityMainMenu.AssistantClasses.MainMenuCanvas;
import appbox.room.vasili.numera.Managers.SoundManager;
import appbox.room.vasili.numera.R;
import appbox.room.vasili.numera.databinding.ActivityMainBinding;

public class MainMenu extends AppCompatActivity {

    SharedPreferences prefs;
    /**
     * A single editor is kept for the activity's lifetime. Every put is followed by apply(), so
     * each change is written asynchronously without waiting for a batch.
     */
    SharedPreferences.Editor editor;
    public MainMenuAnimation mainMenuAnimation;
    public MainMenuCanvas mainMenuCanvas;
    public SoundManager soundManager;
    public ActivityMainBinding binding;
    int boardCount;
    CountDownTimer cdtBegining;
    CountDownTimer cdtDestination;
    /**
     * Music playback position in milliseconds. It is captured in onPause only while music is
     * playing and restored in onResume.
     */
    int songPos = 0;
    /**
     * Lifecycle marker: 0 until onCreate ends, 3 after creation, 2 once the activity has been
     * paused. onResume restores music only at 2, so the first resume after onCreate does not
     * restart music that playMusic already started.
     */
    int isRunning = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        prefs = getSharedPreferences("numero", MODE_PRIVATE);
        editor = prefs.edit();

        soundManager = new SoundManager(getApplicationContext());
        mainMenuAnimation = new MainMenuAnimation(this);
        mainMenuAnimation.initiateMainMenuAnimations();
        // The canvas must exist before putInPosition below, which passes the screen size to it.
        mainMenuCanvas = new MainMenuCanvas(binding);
        binding.menuOptions.setBackgroundResource(R.drawable.emty);
        Typeface font = Typeface.createFromAsset(getAssets(), "Numero1-Regular.ttf");
        binding.textViewInv1.setTypeface(font);
        binding.textViewInv2.setTypeface(font);
        binding.textViewInv3.setTypeface(font);
        binding.textViewInv4.setTypeface(font);
        binding.textViewInv5.setTypeface(font);
        putInPosition();

        editor.putBoolean("pause", false);
        editor.apply();

        // "null" is used as a missing-key sentinel. On a first launch both settings become "on",
        // so the lookups below always find a stored value.
        if (prefs.getString("music", "null").equals("null")) {
            editor.putString("music", "on");
            editor.apply();
        }
        if (prefs.getString("sound", "null").equals("null")) {
            editor.putString("sound", "on");
            editor.apply();
        }

        // Button images follow the stored value. A value other than "on" or "off" leaves the
        // layout's own background in place.
        if (prefs.getString("sound", "off").equals("off")) {
            binding.buttonSound.setBackgroundResource(R.drawable.buttonsoundoff);
        } else if (prefs.getString("sound", "off").equals("on")) {
            binding.buttonSound.setBackgroundResource(R.drawable.buttonsoundon);
        }

        if (prefs.getString("music", "off").equals("off")) {
            binding.buttonMusic.setBackgroundResource(R.drawable.buttonmusicoff);
        } else if (prefs.getString("music", "off").equals("on")) {
            binding.buttonMusic.setBackgroundResource(R.drawable.buttonmusicon);
        }

        playMusic();
        isRunning = 3;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Example: create sets 3, first resume skips this block, pause sets 2, the next resume
        // seeks to songPos and plays again, provided music is still enabled.
        if (isRunning == 2) {
            if (prefs.getString("music", "on").equals("on")) {
                soundManager.mpMusic.seekTo(songPos);
                soundManager.playMusic();
            }
        }
        editor.putBoolean("pause", false);
        editor.apply();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (isRunning == 3){
            isRunning = 2;
        }
        // Pausing before reading the position makes songPos the exact point where playback
        // stopped. If music was off or not playing, songPos keeps its earlier value.
        if (soundManager.mpMusic.isPlaying()){
            soundManager.pauseMusic();
            songPos = soundManager.mpMusic.getCurrentPosition();
            soundManager.stopSound();
        }
        // The "pause" flag stays true while the menu is in the background. onCreate and onResume
        // reset it to false.
        editor.putBoolean("pause", true);
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the players are released.
        soundManager.stopMusic();
        soundManager.stopSound();
        soundManager.releaseMusic();
        soundManager.releaseSound();
    }

    public void playMusic(){
        // If the key is missing this check defaults to "on", but onCreate has already stored a
        // value by the time it runs.
        if (prefs.getString("music","on").equals("on")){
            soundManager.playMusic();
            soundManager.loopMusic();
        }
    }

    public void playSound() {
        if (prefs.getString("sound","on").equals("on")) {
            soundManager.playSound();
        }
    }

    public void putInPosition() {
        // The full display size in pixels is what the canvas uses to lay out the menu.
        Display d = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        mainMenuCanvas.putInPosition(size);
    }

    public void play(View v){
        // Controls are disabled before the roughly 1.4 s transition so further taps cannot start
        // overlapping animations. destinationAnimation re-enables them in its onFinish.
        mainMenuCanvas.setMainUnable();
        playSound();
        requestAnimation("main", "play");
    }

    public void Inventions(View v){
        mainMenuCanvas.setMainUnable();
        playSound();
        // The five inventions labels are cleared before the inventions panel animates in.
        binding.textViewInv1.setText("");
        binding.textViewInv2.setText("");
        binding.textViewInv3.setText("");
        binding.textViewInv4.setText("");
        binding.textViewInv5.setText("");
        requestAnimation("main", "achiev");
    }

    public void soundOn(View v){
        // The click plays before the toggle, so it is heard when switching sound off but not when
        // switching it on, because the setting still reads "off" at that moment.
        playSound();
        if (prefs.getString("sound", "off").equals("off")) {
            binding.buttonSound.setBackgroundResource(R.drawable.buttonsoundon);
            editor.putString("sound", "on");
            editor.apply();
        } else if (prefs.getString("sound", "off").equals("on")) {
            binding.buttonSound.setBackgroundResource(R.drawable.buttonsoundoff);
            editor.putString("sound", "off");
            editor.apply();
        }
    }

    public void musicOn(View v){
        playSound();
        // Turning music on calls playMusic, which restarts it with looping. Turning it off only
        // pauses the player.
        if (prefs.getString("music","off").equals("off")) {
            binding.buttonMusic.setBackgroundResource(R.drawable.buttonmusicon);
            editor.putString("music","on");
            editor.apply();
            playMusic();
        }else if (prefs.getString("music","off").equals("on")) {
            binding.buttonMusic.setBackgroundResource(R.drawable.buttonmusicoff);
            editor.putString("music","off");
            editor.apply();
            soundManager.pauseMusic();
        }
    }

    public void options(View v){
        mainMenuCanvas.setMainUnable();
        playSound();
        requestAnimation("main", "cred");
    }

    public void newGame(View v){
        playSound();
        // Menu music is stopped before any path that leads to the game.
        if (soundManager.mpMusic.isPlaying()) {
            soundManager.stopMusic();
        }
        // -1 marks a missing counter. It is initialised to 0 once and keeps its stored value on
        // later new games.
        boardCount = prefs.getInt("boardCount", -1);
        if (boardCount == -1) {
            boardCount = 0;
            editor.putInt("boardCount", 0);
            editor.apply();
        }
        editor.putString("GameType","story");
        editor.apply();
        // A new story resets progress: Continue "false", moves "-1", map 1 and level 1.
        // continueGame leaves these keys untouched.
        editor.putString("Continue", "false");
        editor.apply();
        editor.putString("moves", "-1");
        editor.apply();
        editor.putInt("map",1);
        editor.apply();
        editor.putInt("level", 1);
        editor.apply();
        // Target " " makes requestAnimation launch the game after the outgoing animation instead
        // of showing a panel. setPlayUnable still runs first, because the timer callbacks fire
        // later.
        requestAnimation("play", " ");
        mainMenuCanvas.setPlayUnable();
    }

    public void tutorial(View v){
        playSound();
        if (soundManager.mpMusic.isPlaying()) {
            soundManager.stopMusic();
        }
        editor.putString("GameType","tutorial");
        editor.apply();
        mainMenuCanvas.setPlayUnable();
        // The tutorial background is shown during the transition into the game.
        binding.activityMain.setBackgroundResource(R.drawable.backgroundtut);
        requestAnimation("play", " ");
    }

    public void continueGame(View v){
        playSound();
        if (soundManager.mpMusic.isPlaying()){
            soundManager.stopMusic();
        }
        editor.putString("GameType","story");
        editor.apply();
        // Only GameType and Continue are set here, so the stored map, level and moves are kept.
        editor.putString("Continue", "true");
        editor.apply();
        requestAnimation("play", " ");
        mainMenuCanvas.setPlayUnable();
    }

    public void casualGame(View v){
        playSound();
        mainMenuCanvas.setPlayUnable();

        // Opens the difficulty panel, from which one of the four casual types is chosen.
        requestAnimation("play", "dif");

    }

    public void back(View v){
        playSound();
        mainMenuCanvas.setPlayUnable();
        requestAnimation("play", "main");
    }

    /**
     * easyD, normalD, hardD and randomD differ only in the GameType value they store before
     * launching the game through the " " target.
     */
    public void easyD(View v){
        playSound();
        if (soundManager.mpMusic.isPlaying()){
            soundManager.stopMusic();
        }
        editor.putString("GameType","casualEasy");
        editor.apply();
        mainMenuCanvas.setDiffUnable();
        requestAnimation("dif"," ");
    }

    public void normalD(View v){
        playSound();
        if (soundManager.mpMusic.isPlaying()){
            soundManager.stopMusic();
        }
        editor.putString("GameType","casualNormal");
        editor.apply();
        mainMenuCanvas.setDiffUnable();
        requestAnimation("dif"," ");
    }

    public void hardD(View v){
        playSound();
        if (soundManager.mpMusic.isPlaying()){
            soundManager.stopMusic();
        }
        editor.putString("GameType","casualHard");
        editor.apply();
        mainMenuCanvas.setDiffUnable();
        requestAnimation("dif"," ");
    }

    public void randomD(View v){
        playSound();
        if (soundManager.mpMusic.isPlaying()) {
            soundManager.stopMusic();
        }
        editor.putString("GameType","casualRandom");
        editor.apply();
        mainMenuCanvas.setDiffUnable();
        requestAnimation("dif"," ");
    }

    public void backD(View v){
        playSound();
        mainMenuCanvas.setDiffUnable();
        // Returns from difficulty to the play panel.
        requestAnimation("dif", "play");
    }

    public void back1(View v){
        mainMenuCanvas.setCredUnable();
        playSound();
        // Returns from the options panel to the main panel.
        requestAnimation("cred", "main");
    }

    public void privacy(View v){
        mainMenuCanvas.setCredUnable();
        playSound();
        // The privacy panel is swapped in directly, without any timer animation, and its controls
        // are enabled at once.
        binding.menuOptions.setVisibility(View.INVISIBLE);
        binding.menuPrivacy.setVisibility(View.VISIBLE);
        mainMenuCanvas.setPrivacyEnable();
    }

    public void backPrivacy(View v){
        mainMenuCanvas.setPrivacyUnable();
        playSound();
        binding.menuPrivacy.setVisibility(View.INVISIBLE);
        binding.menuOptions.setVisibility(View.VISIBLE);
        // Re-enables the options controls that privacy() disabled.
        mainMenuCanvas.setCredEnable();
    }

    public void backInv(View v){
        playSound();
        mainMenuCanvas.setAchUnable();
        // Restores the normal background before going back to the main panel.
        binding.activityMain.setBackgroundResource(R.drawable.background);
        requestAnimation("achiev", "main");

    }

    //        Play animation when button pressed
    public void requestAnimation(String start, String end){
        // A 1400 ms timer with 93 ms ticks gives about fifteen frames. Each tick passes the frame
        // index i to the begin animation for the panel named by start.
        cdtBegining = new CountDownTimer(1400,93) {

            // i is a field of the anonymous timer, so every call starts again at frame 0. An
            // unrecognised start value animates nothing, but onFinish still runs.
            int i = 0;

            public void onTick(long millisUntilFinished) {
                if (start.equals("main")){
                    mainMenuAnimation.mainBeginingAnimation(i, binding);
                    i += 1;
                } else if (start.equals("play")) {
                    mainMenuAnimation.playBeginingAnimation(i, binding);
                    i += 1;
                } else if (start.equals("dif")) {
                    mainMenuAnimation.difBeginingAnimation(i, binding);
                    i += 1;
                } else if (start.equals("achiev")){
                    mainMenuAnimation.achievBeginingAnimation(i,binding);
                    i += 1;
                } else if (start.equals("cred")){
                    mainMenuAnimation.credBeginingAnimation(i, binding);
                    i += 1;
                }
            }
            public void onFinish() {
                // Every panel is hidden first so that only the target is visible afterwards. An
                // unrecognised end leaves all panels hidden.
                binding.menuMain.setVisibility(View.INVISIBLE);
                binding.menuInventions.setVisibility(View.INVISIBLE);
                binding.menuPlay.setVisibility(View.INVISIBLE);
                binding.menuOptions.setVisibility(View.INVISIBLE);
                binding.menuPrivacy.setVisibility(View.INVISIBLE);
                binding.menuDiff.setVisibility(View.INVISIBLE);
                if (end.equals("play")) {
                    binding.menuPlay.setVisibility(View.VISIBLE);
                    destinationAnimation(end);
                }else if(end.equals("achiev")){
                    binding.menuInventions.setVisibility(View.VISIBLE);
                    destinationAnimation(end);
                }else if(end.equals("cred")){
                    binding.menuOptions.setVisibility(View.VISIBLE);
                    destinationAnimation(end);
                }else if(end.equals("main")) {
                    binding.menuMain.setVisibility(View.VISIBLE);
                    destinationAnimation(end);
                } else if (end.equals("pri")) {
                    // "pri" shows the privacy panel and enables it directly, skipping
                    // destinationAnimation.
                    binding.menuPrivacy.setVisibility(View.VISIBLE);
                    mainMenuCanvas.setPrivacyEnable();
                } else if (end.equals("dif")) {
                    binding.menuDiff.setVisibility(View.VISIBLE);
                    destinationAnimation(end);
                } else if (end.equals(" ")) {
                    // " " opens no panel and starts the game as soon as the outgoing animation
                    // ends.
                    START();
                }
            }

        }.start();
    }

    //        Animates the newly shown menu in, then enables its controls
    public void destinationAnimation(String end) {
        // Same timing as requestAnimation. The incoming panel's frame index counts down from 13,
        // so its frames run in the reverse order of index.
        cdtDestination = new CountDownTimer(1400,93) {

            int i = 13;

            public void onTick(long millisUntilFinished) {
                if (end.equals("main")){
                    mainMenuAnimation.mainDestinationAnimation(i, binding);
                    i -= 1;
                } else if (end.equals("play")) {
                    mainMenuAnimation.playDestinationAnimation(i, binding);
                    i -= 1;
                } else if (end.equals("dif")) {
                    mainMenuAnimation.difDestinationAnimation(i, binding);
                    i -= 1;
                }
                // This is a separate if rather than else-if, but the end values are distinct
                // strings, so at most one animation call and one decrement happen per tick.
                if (end.equals("achiev")) {
                    mainMenuAnimation.achievDestinationAnimation(i, binding);
                    i -= 1;
                }else if (end.equals("cred")) {
                    mainMenuAnimation.credDestinationAnimation(i, binding);
                    i -= 1;
                }
            }
            public void onFinish() {
                // Controls are enabled only after the incoming animation ends. The back, tutorial
                // and random button images are set again at this point.
                if (end.equals("play")) {
                    mainMenuCanvas.setPlayEnable();
                    binding.buttonBack.setBackgroundResource(R.drawable.buttonback);
                    binding.buttonTutorial.setBackgroundResource(R.drawable.buttontutorial);
                }
                if (end.equals("cred")) {
                    mainMenuCanvas.setCredEnable();
                } else if (end.equals("achiev")) {
                    mainMenuCanvas.setAchEnable();
                } else if (end.equals("main")) {
                    mainMenuCanvas.setMainEnable();
                    // The music and sound button images are refreshed from preferences each time
                    // the main panel returns. Here a missing key counts as "on".
                    if (prefs.getString("music", "on").equals("on")) {
                        binding.buttonMusic.setBackgroundResource(R.drawable.buttonmusicon);
                    } else {
                        binding.buttonMusic.setBackgroundResource(R.drawable.buttonmusicoff);
                    }
                    if (prefs.getString("sound", "on").equals("on")) {
                        binding.buttonSound.setBackgroundResource(R.drawable.buttonsoundon);
                    } else {
                        binding.buttonSound.setBackgroundResource(R.drawable.buttonsoundoff);
                    }
                } else if (end.equals("dif")) {
                    mainMenuCanvas.setDiffEnable();
                    binding.buttonBackDiff.setBackgroundResource(R.drawable.buttonback);
                    binding.buttonRandomDif.setBackgroundResource(R.drawable.buttonrandom);
                } else if (end.equals(" ")) {

                    // Starts the game once the incoming animation ends.
                    START();

                }
            }

        }.start();
    }

    public void START() {
        // finish() removes the menu from the back stack. Its onDestroy then stops and releases the
        // music and sound players.
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
        finish();
    }

}
