/*
 * Runs one session of a number-placement board game on an Android canvas. It picks a story,
 * casual, random or tutorial start from the saved GameType preference, draws the current screen
 * and turns touches into tile, button and menu actions. The level manager held in lM owns the
 * board, its drawing and its move count, while this class decides which level and map lM loads and
 * when to move on. Progress, remaining moves, scores and the sound and music switches live in the
 * private "numero" preferences and are written back through one shared editor as they change.
 * gameUpdate advances state from flags that lM and the touch handlers set, draw renders from the
 * same flags, and menu reports when goMenu has been raised.
 */
package appbox.room.vasili.numera.Managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import appbox.room.vasili.numera.ActivityGame.AssistandClasses.GameCanvas;
import appbox.room.vasili.numera.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Most state sits in public fields that draw, gameUpdate and both input handlers read and write
 * directly, so a flag changed in one of them changes what the others do on the next call.
 */
public class GameManager {

    /**
     * Kept for its context, which setSoundMusic uses to decode the top-bar icons.
     */
    private GameCanvas gameCanvas;

    /**
     * When true, gameUpdate only raises goMenu, draw paints nothing, and onDown and onFling ignore
     * touches.
     */
    public boolean isGameOver;
    /**
     * map is the board number within the current level, from 1 to levelChange; mapSum counts the
     * boards cleared in the current story run and is saved as the boardCount preference.
     */
    public int screenX, screenY, map, mapSum = 0;
    /**
     * tutorialStage runs from 1 to 10 in tutorial mode; timer counts drawn frames of the
     * level-title intro on the first map of a story level; animFrameCount multiplies the frame
     * width in prepareBitmap.
     */
    public int tutorialStage = 0, timer = 0, timerGO = 0, animFrameCount = 1;

    public Random r;
    /**
     * levelChange is the number of maps per level: story play moves to the next level after map
     * levelChange, and random picks draw map numbers up to it. moveCounter holds the moves left,
     * kept in step with lM.movCnt, while totalMoves counts the moves made.
     */
    public int levelChange = 5, moveCounter, totalMoves;
    public int level;
    /**
     * gameMode copies the GameType preference at construction and is refreshed only by gameResume;
     * drawing and input branch on this field.
     */
    public String gameMode, levelTitle = "";
    public Context con;
    /**
     * One row of single characters per level, seven rows for levels 1 to 7; the title intro in
     * draw appends the characters of row level - 1 one at a time.
     */
    public String[][] galleryLevel;
    public LevelManager lM;
    /**
     * Lock time for the casual new-map button in milliseconds, 120000 being two minutes, counted
     * from clockTime.
     */
    public int clockTimeWait = 120000;
    public long clockTime = 0;

    /**
     * Frame size used by prepareBitmap, set through setWidth and setHeight.
     */
    public float width;
    public float height;

    public long fps;

    public SoundManager sm;

    public SharedPreferences prefs;

    public SharedPreferences.Editor editor;

    public Typeface font;

    /**
     * gameOver and gameOverW cover the screen with 10 extra pixels each way; music and sound are
     * replaced by setSoundMusic whenever a switch flips.
     */
    public Bitmap gameOver, gameOverW, prevButton, music, sound;

    /**
     * gonextMap and wait latch one board clear at a time, levelBegin lets story taps reach the
     * board once the intro is done, gameEnd switches to an end screen, clockInit marks the casual
     * lock as running, goMenu asks to leave, and winContinue records that play went on past the
     * win screen.
     */
    public boolean gonextMap = false, levelBegin, gameEnd = false, wait = false, clockInit = false, goMenu = false, winContinue = false, cont;

    /**
     * Index of the next title character to append during the intro; it is reset to 0 wherever
     * timer is.
     */
    public int levelCntr = 0;

    public ArrayList<Integer> mapList;

    /**
     * Order matters here: the preferences must be open before gameMode and the switches are read,
     * and gameCanvas must be assigned before setSoundMusic, which decodes icons through
     * gameCanvas.context.
     */
    public GameManager(GameCanvas gC, int x, int y, boolean cont1) {

        screenX = x;
        sm = new SoundManager(gC.context);
        screenY = y;
        r = new Random();
        con = gC.context;
        gameCanvas = gC;
        prefs = gC.context.getSharedPreferences(
                "numero", Context.MODE_PRIVATE);
        editor = prefs.edit();
        gameMode = prefs.getString("GameType", "story");

        // The moves preference is a string that defaults to "-1" when no story run has been saved;
        // gameContinue treats that value as nothing to continue.
        moveCounter = Integer.parseInt(prefs.getString("moves", "-1"));

        font = Typeface.createFromAsset(gC.context.getAssets(), "Numero1-Regular.ttf");

        cont = cont1;

        setSoundMusic();

        prevButton = BitmapFactory.decodeResource(gC.context.getResources(), R.drawable.buttonprev);
        // Sized like the top-bar icons: on a 1080 by 1920 screen this is 1080/10 + 1080/36 = 108 +
        // 30 = 138 pixels wide and 1920/15 = 128 high.
        prevButton = Bitmap.createScaledBitmap(prevButton, screenX / 10 + screenX / 36, screenY / 15, false);

        gameOver = BitmapFactory.decodeResource(gC.context.getResources(), R.drawable.gameover);
        gameOver = Bitmap.createScaledBitmap(gameOver, screenX + 10, screenY + 10, false);

        gameOverW = BitmapFactory.decodeResource(gC.context.getResources(), R.drawable.gameoverwin);
        gameOverW = Bitmap.createScaledBitmap(gameOverW, screenX + 10, screenY + 10, false);

        galleryLevel = new String[][]{{"L", "E", "V", "E", "L", " ", "1"}, {"L", "E", "V", "E", "L", " ", "2"}, {"L", "E", "V", "E", "L", " ", "3"}, {"L", "E", "V", "E", "L", " ", "4"}, {"L", "E", "V", "E", "L", " ", "5"}, {"L", "E", "V", "E", "L", " ", "6"}, {"L", "E", "V", "E", "L", " ", "6"}};

        // Only the starter methods create lM, which draw, gameUpdate and the input handlers
        // dereference, so GameType must hold one of the values tested here. Story mode restores
        // the saved run only when cont1 is true.
        if (prefs.getString("GameType", "story").equals("story") && cont == false) {
            gameStart();
        } else if (prefs.getString("GameType", "story").equals("story") && cont == true) {
            gameContinue();
        } else if (prefs.getString("GameType", "story").equals("casualEasy")) {
            gameCasualEasy();
        } else if (prefs.getString("GameType", "story").equals("casualNormal")) {
            gameCasualNormal();
        } else if (prefs.getString("GameType", "story").equals("casualHard")) {
            gameCasualHard();
        } else if (prefs.getString("GameType", "story").equals("tutorial")) {
            gameTutorial();
        } else if (prefs.getString("GameType", "story").equals("casualRandom")) {
            gameCasualRandom();
        }

    }

    /**
     * Begins a fresh story run with 500 moves at level 1, map 1, after banking the score of the
     * previous run.
     */
    public void gameStart() {

        //Score system
        if (prefs.getInt("boardCount", 0) > 0 && prefs.getInt("moveCounter", 0) > 0) {

            if ((prefs.getInt("boardCount", 0)) * (prefs.getInt("moveCounter", 0)) > prefs.getInt("bestScore", 0)) {
                editor.putInt("bestScore", (prefs.getInt("boardCount", 0)) * (prefs.getInt("moveCounter", 0)));
                editor.apply();
            }
            // movesMade keeps the last run's move total before the reset below sets moveCounter to
            // 0.
            editor.putInt("movesMade", prefs.getInt("moveCounter", 0));
            editor.apply();
        }

        editor.putInt("boardCount", 0);
        editor.apply();

        editor.putInt("moveCounter", 0);
        editor.apply();

        // Stored as a string to match the parseInt in the constructor, and the 500 must agree with
        // the field set just below.
        editor.putString("moves", "500");
        editor.apply();

        //-----------------------------

        moveCounter = 500;

        isGameOver = false;
        gameEnd = false;

        mapList = new ArrayList<Integer>();

        level = 1;
        levelCntr = 0;
        timerGO = 0;
        map = 1;
        // Level and map are saved at once so that continuing right after a start lands on the
        // first board.
        editor.putInt("map", 1);
        editor.apply();
        editor.putInt("level", level);
        editor.apply();
        timer = 0;

        levelTitle = "";

        totalMoves = 0;
        mapSum = 0;

        winContinue = false;

        // Board taps stay blocked until the title intro in draw sets levelBegin again.
        levelBegin = false;
        gonextMap = false;
        wait = false;
        // The last argument is false for a fresh board; gameContinue passes true when restoring
        // any board past the first.
        lM = new LevelManager(con, screenY, screenX, level, map, gameMode, moveCounter, false);
        playMusic();
    }

    /**
     * Restores a saved story run from the preferences written by gameUpdate and gameInputHandler;
     * with no saved run it falls back to gameStart.
     */
    public void gameContinue() {

        if (prefs.getString("moves", "-1").equals("-1")) {
            gameStart();
        } else {
            // A saved value of "0" means the run ended out of moves, so the end screen shows at
            // once instead of the board.
            if (prefs.getString("moves", "-1").equals("0")) {
                gameEnd = true;
            } else {
                gameEnd = false;
            }
            map = prefs.getInt("map", 1);

            timer = 0;
            levelTitle = "";
            wait = false;
            // levelBegin starts true so taps work at once on later maps; on map 1, draw clears it
            // again while the title intro replays, because timer is reset to 0 here.
            levelBegin = true;
            level = prefs.getInt("level", 1);

            // totalMoves and mapSum come back from the moveCounter and boardCount preferences, so
            // the score on the end screen covers the whole run, not only this session.
            totalMoves = prefs.getInt("moveCounter", 0);
            mapSum = prefs.getInt("boardCount", 0);
            gonextMap = false;

            if (level == 1 && map == 1) {
                // moveCounter was parsed from the saved moves string in the constructor, so lM
                // resumes with the moves that were left.
                lM = new LevelManager(con, screenY, screenX, level, map, gameMode, moveCounter, false);
            } else {
                // Level 7 is reached only through Continue on the win screen; lM is then built
                // from the level6 and map6 preferences, defaulting to 6 and 1, rather than from
                // level and map.
                if (level == 7) {
                    lM = new LevelManager(con, screenY, screenX, prefs.getInt("level6", 6), prefs.getInt("map6", 1), gameMode, moveCounter, true);
                } else {
                    lM = new LevelManager(con, screenY, screenX, level, map, gameMode, moveCounter, true);
                }
            }

            playMusic();
        }

    }

    public void gameCasualRandom() {
        // With levelChange at 5, both nextInt(5) + 1 calls yield a value from 1 to 5, picked
        // uniformly.
        level = r.nextInt(5) + 1;
        map = r.nextInt(levelChange) + 1;
        gameEnd = false;
        wait = false;
        gonextMap = false;
        lM = new LevelManager(con, screenY, screenX, level, map, gameMode, moveCounter, false);
        playMusic();
    }

    /**
     * The easy, normal and hard starters set the same state and all load level 1, map 1; they
     * differ only in the gameMode string handed to LevelManager.
     */
    public void gameCasualEasy() {
        map = 1;
        level = 1;
        gameEnd = false;
        gonextMap = false;
        wait = false;
        lM = new LevelManager(con, screenY, screenX, 1, 1, gameMode, moveCounter, false);
        playMusic();
    }

    public void gameCasualNormal() {
        map = 1;
        level = 1;
        gonextMap = false;

        gameEnd = false;
        wait = false;
        lM = new LevelManager(con, screenY, screenX, 1, 1, gameMode, moveCounter, false);
        playMusic();
    }

    public void gameCasualHard() {
        map = 1;
        level = 1;
        gonextMap = false;

        gameEnd = false;
        wait = false;
        lM = new LevelManager(con, screenY, screenX, 1, 1, gameMode, moveCounter, false);
        playMusic();
    }

    /**
     * Starts the walkthrough at stage 1, where only the number buttons are drawn and a number must
     * be chosen before the board is touched.
     */
    public void gameTutorial() {
        map = 1;
        level = 1;

        gonextMap = false;
        gameEnd = false;
        wait = false;

        tutorialStage = 1;
        lM = new LevelManager(con, screenY, screenX, 1, 1, gameMode, moveCounter, false);
        playMusic();
    }

    public String getGameMode() {
        return gameMode;
    }

    /**
     * Moves the game from one board to the next. A clear seen in lM raises gonextMap once; the
     * switch itself waits until lM reports the previous board off screen, then saves progress,
     * picks the next level and map according to the mode, and re-arms the latch.
     */
    public void gameUpdate() {

        if (isGameOver) {
            goMenu = true;
        } else {

            // wait stops a board that stays cleared from raising gonextMap again on every call; it
            // is lowered only after the next board is loaded.
            if (lM.mapClear == true && wait == false) {
                gonextMap = true; // next map available
                wait = true;
            }

            if (gameMode.equals("casualRandom") || gameMode.equals("casualEasy") || gameMode.equals("casualNormal") || gameMode.equals("casualHard")) {
                // Two minutes after a casual new-map press clockInit drops, which re-enables that
                // button in gameInputHandler and swaps its icon back in draw.
                if (clockInit == true && clockTime + clockTimeWait <= System.currentTimeMillis()) {
                    clockInit = false;
                }
            }

            if (gonextMap == true && gameEnd == false) {

                // Story play saves the position of the cleared board straight away, before the
                // slide-out has finished.
                if (gameMode.equals("story")) {
                    editor.putInt("map", map);
                    editor.apply();
                    editor.putInt("level", level);
                    editor.apply();
                }

                // The advance happens only once lM has moved the cleared board off screen; until
                // then gonextMap stays raised and this block is reached again on later calls.
                if (lM.prevMapOutofScreen == true) {
                    // Remaining moves are saved as a string, the form the constructor and
                    // gameContinue read back.
                    editor.putString("moves", moveCounter + "");
                    editor.apply();

                    editor.putInt("boardsCleared", prefs.getInt("boardsCleared", 0) + 1);
                    editor.apply();
                    if (prefs.getString("GameType", "story").equals("story")) {

                        // These counters test the board just cleared, before map and level move
                        // on: clearing level 1 map 1 counts a game played, and clearing the last
                        // map of level 5 counts a win.
                        if (map == 1 && level == 1) {
                            editor.putInt("gamesPlayed", prefs.getInt("gamesPlayed", 0) + 1);
                            editor.apply();
                        } else if (map == levelChange && level == 5) {
                            editor.putInt("wins", prefs.getInt("wins", 0) + 1);
                            editor.apply();
                        }

                        // Advance rule with levelChange at 5: level 2 map 3 goes to map 4, level 2
                        // map 5 goes to level 3 map 1, and level 5 map 5 goes to level 6 map 1,
                        // which brings up the win screen in draw. At level 6 and above the
                        // position stays put and only the board count grows.
                        if (level < 6 && map < levelChange) {
                            map++;
                            mapSum++;
                            editor.putInt("boardCount", mapSum);
                            editor.apply();
                        } else {
                            if (level >= 6) {
                                mapSum++;
                                editor.putInt("boardCount", mapSum);
                                editor.apply();
                            } else {
                                level++;
                                map = 1;
                                mapSum++;
                                editor.putInt("boardCount", mapSum);
                                editor.apply();
                            }
                        }

                        gameEnd = false;

                        editor.putInt("map", map);
                        editor.apply();

                        editor.putInt("level", level);
                        editor.apply();

                        // At level 6 no board is loaded, because draw and gameInputHandler show
                        // the win screen for level 6 map 1 until Continue loads level 7.
                        if (level != 6) {
                            lM.setlevel(level, map);
                        }

                        // Lowering these flags re-arms the latch so the next clear in lM is
                        // detected.
                        lM.prevMapOutofScreen = false;
                        gonextMap = false;
                        lM.mclear = false;
                        wait = false;

                    } else if (prefs.getString("GameType", "story").equals("casualRandom") ||
                            prefs.getString("GameType", "story").equals("casualEasy") ||
                            prefs.getString("GameType", "story").equals("casualNormal") ||
                            prefs.getString("GameType", "story").equals("casualHard")) {


                        gameEnd = false;

                        // Random mode draws a fresh level and map; the other casual modes reload
                        // the same board.
                        if (gameMode.equals("casualRandom")) {
                            level = r.nextInt(5) + 1;
                            map = r.nextInt(levelChange) + 1;
                        }

                        lM.setlevel(level, map);

                        lM.prevMapOutofScreen = false;
                        gonextMap = false;
                        lM.mclear = false;
                        wait = false;

                    } else if (prefs.getString("GameType", "story").equals("tutorial")) {


                        gameEnd = false;
                        lM.prevMapOutofScreen = false;
                        gonextMap = false;
                        lM.mclear = false;
                        wait = false;
                        // Clearing the practice board at stage 5 moves the tutorial to stage 6 and
                        // reloads level 1 map 1 for the objective explanations, with music resumed
                        // if it is switched on.
                        if (tutorialStage == 5) {
                            tutorialStage = 6;

                            if (prefs.getString("music", "on").equals("on")) {
                                sm.playMusic();
                            }

                            lM.tutorialStg = tutorialStage;
                            lM.tutorialSound = 0;
                            lM.slideOffset = 0;
                            lM.setlevel(1, 1);

                        }

                        // Clearing the board at the final stage ends the tutorial; draw then shows
                        // its end screen and onDown handles only its MAIN MENU button.
                        if (tutorialStage == 10) {
                            lM.tutorialSound = 0;
                            lM.slideOffset = 0;
                            gameEnd = true;
                        }
                    }

                }

                // Checked only while gonextMap is raised; setting tutorialSound to 3 makes the
                // pause happen once.
                if (lM.tutorialSound == 2) {
                    sm.pauseMusic();
                    lM.tutorialSound = 3;
                }

            }
        }
    }

    public void gameOverCheck() {

    }

    /**
     * Reports goMenu, which the back buttons, the end-screen menu buttons and isGameOver raise.
     */
    public boolean menu() {
        if (goMenu == false) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Renders one frame from the current flags: an end screen, a tutorial stage, the story title
     * intro, or the board with its top-bar buttons. The intro also advances timer, levelTitle and
     * levelCntr here, so it moves forward only as frames are drawn.
     */
    public void draw(Canvas c, Paint p) {
        p.setTypeface(font);
        if (isGameOver) {

        } else {
            // A story run with no moves left gets the end screen even before gameEnd is set. The
            // text sits where onDown tests for taps: NEW GAME has its baseline at screenY/2 plus 3
            // tiles, inside the box from 2.5 to 3.25 tiles below centre.
            if (gameMode.equals("story") && moveCounter == 0) {


                c.drawBitmap(lM.background, 0, 0, p);
                p.setTextSize(screenY / 13);
                p.setColor(Color.WHITE);
                p.setTypeface(font);
                c.drawBitmap(gameOver, 0, 0, p);
                c.drawText("NO MOVES LEFT", 3 + screenX / 5, screenY / 2, p);


                p.setTextSize(screenY / 20);
                // The final score is boards cleared times moves made: 7 boards and 500 moves show
                // 3500.
                c.drawText("FINAL SCORE: " + mapSum * totalMoves, screenX / 3 - screenX / 20, screenY / 2 + lM.size / 2, p);
                c.drawText("BOARDS CLEARED: " + mapSum, screenX / 3 - screenX / 20, screenY / 2 + (lM.size * 2) / 2, p);
                c.drawText("MOVES MADE: " + totalMoves, screenX / 3 - screenX / 20, screenY / 2 + (lM.size * 3) / 2, p);
                c.drawText("NEW GAME", screenX / 3 + (screenX / 30), screenY / 2 + (lM.size * 6) / 2, p);
                c.drawText("MAIN MENU", (screenX / 3 + (screenX / 30)) - (screenX / 50), screenY / 2 + (lM.size * 8) / 2, p);


            } else {

                if (!gameEnd) {

                    // Each tutorial stage draws the stage with its tiles, or only the number
                    // buttons at stage 1, plus its instruction lines near the bottom; stages 3, 4
                    // and 6 to 9 end with CLICK TO CONTINUE because any tap there advances them.
                    if (gameMode.equals("tutorial")) {

                        if (tutorialStage == 1) {
                            lM.drawStage(c, p);
                            lM.drawButtons(c, p);
                            p.setTypeface(font);
                            p.setColor(Color.WHITE);
                            p.setTextSize((lM.size * 3) / 8);

                            c.drawText("STEP 1: CHOOSE A NUMBER", screenX / 10, screenY / 2, p);
                        } else if (tutorialStage == 2) {
                            lM.drawStage(c, p);
                            lM.drawTiles(c, p);
                            p.setTypeface(font);
                            p.setColor(Color.WHITE);


                            p.setTextSize((lM.size * 3) / 8);
                            c.drawText("STEP 2: CHOOSE AN EMPTY ", screenX / 10, (screenY * 5) / 6, p);
                            c.drawText("TILE FROM THE BOARD", screenX / 10, ((screenY * 5) / 6 + lM.size / 2), p);
                        } else if (tutorialStage == 3) {
                            lM.drawStage(c, p);
                            lM.drawTiles(c, p);
                            p.setTypeface(font);
                            p.setColor(Color.WHITE);
                            p.setTextSize((lM.size * 3) / 8);
                            c.drawText("WHEN A TILE IS PICKED THAT", screenX / 13, ((screenY * 5) / 6 - lM.size / 3), p);
                            c.drawText("TILE AND THOSE AT THE SAME", screenX / 13, ((screenY * 5) / 6), p);
                            c.drawText("ROW AND COLUMN TAKE THE...", screenX / 13, ((screenY * 5) / 6 + lM.size / 3), p);
                            c.drawText("CLICK TO CONTINUE", screenX / 13, ((screenY * 5) / 6 + (lM.size * 2) / 3), p);
                        } else if (tutorialStage == 4) {
                            lM.drawStage(c, p);
                            lM.drawTiles(c, p);
                            p.setTypeface(font);
                            p.setColor(Color.WHITE);
                            p.setTextSize((lM.size * 3) / 8);
                            c.drawText("... VALUE OF THE CHOSEN", screenX / 10, ((screenY * 5) / 6 - lM.size / 3), p);
                            c.drawText("NUMBER. IF A TILE HAS ALREADY", screenX / 10, ((screenY * 5) / 6), p);
                            c.drawText("A VALUE THEN THE CHOSEN ", screenX / 10, ((screenY * 5) / 6 + lM.size / 3), p);
                            c.drawText("NUMBER IS ADDED TO THAT VALUE.", screenX / 10, ((screenY * 5) / 6 + (lM.size * 2) / 3), p);
                            c.drawText("CLICK TO CONTINUE", screenX / 10, ((screenY * 5) / 6 + (lM.size * 3) / 3), p);
                        } else if (tutorialStage == 5) {

                            lM.drawStage(c, p);
                            lM.drawTiles(c, p);
                            p.setTypeface(font);
                            p.setColor(Color.WHITE);
                            p.setTextSize((lM.size * 3) / 8);
                            c.drawText("STEP 3: CHOSE EMPTY TILES ", screenX / 10, ((screenY * 5) / 6), p);
                            c.drawText("UNTIL THERE IS NONE LEFT", screenX / 10, ((screenY * 5) / 6 + lM.size / 3), p);

                        } else if (tutorialStage == 6) {
                            lM.drawStage(c, p);
                            lM.drawTiles(c, p);
                            p.setTypeface(font);
                            p.setColor(Color.WHITE);
                            p.setTextSize((lM.size * 3) / 8);
                            c.drawText("THE RED TILES ARE OBJECTIVES ", screenX / 10, ((screenY * 5) / 6), p);
                            c.drawText("WHEN AN OBJECTIVE IS", screenX / 10, (screenY * 5) / 6 + (lM.size / 3), p);
                            c.drawText("COMPLETED THE TILE WILL...", screenX / 10, ((screenY * 5) / 6 + (lM.size * 2) / 3), p);
                            c.drawText("CLICK TO CONTINUE", screenX / 10, ((screenY * 5) / 6 + (lM.size * 3) / 3), p);
                        } else if (tutorialStage == 7) {
                            lM.drawStage(c, p);
                            lM.drawTiles(c, p);
                            p.setTypeface(font);
                            p.setColor(Color.WHITE);
                            p.setTextSize((lM.size * 3) / 8);
                            c.drawText("...TURN GREEN. EVERY OBJECTIVE", screenX / 10, ((screenY * 5) / 6 - lM.size / 3), p);
                            c.drawText("HAS A NUMBER. TO COMPLETE AN", screenX / 10, ((screenY * 5) / 6), p);
                            c.drawText("OBJECTIVE THE SUM OF ITS ", screenX / 10, ((screenY * 5) / 6 + lM.size / 3), p);
                            c.drawText("ADJACENT(UP,DOWN,LEFT,RIGHT)...", screenX / 10, ((screenY * 5) / 6 + (lM.size * 2) / 3), p);
                            c.drawText("CLICK TO CONTINUE", screenX / 10, ((screenY * 5) / 6 + (lM.size * 3) / 3), p);
                        } else if (tutorialStage == 8) {
                            lM.drawStage(c, p);
                            lM.drawTiles(c, p);
                            p.setTypeface(font);
                            p.setColor(Color.WHITE);
                            p.setTextSize((lM.size * 3) / 8);

                            c.drawText("...TILES MUST BE EQUAL WITH", screenX / 10, ((screenY * 5) / 6), p);
                            c.drawText("THE NUMBER OF THE OBJECTIVE.", screenX / 10, ((screenY * 5) / 6 + lM.size / 3), p);
                            c.drawText("CLICK TO CONTINUE", screenX / 10, ((screenY * 5) / 6 + (lM.size * 2) / 3), p);
                        } else if (tutorialStage == 9) {
                            lM.drawStage(c, p);
                            lM.drawTiles(c, p);
                            p.setTypeface(font);
                            p.setColor(Color.WHITE);
                            p.setTextSize((lM.size * 3) / 8);
                            c.drawText("STEP 4: COMPLETE ALL THE ", screenX / 10, ((screenY * 5) / 6), p);
                            c.drawText("OBJECTIVES AND DO NOT ", screenX / 10, ((screenY * 5) / 6 + lM.size / 3), p);
                            c.drawText("LEAVE ANY EMPTY TILES", screenX / 10, ((screenY * 5) / 6 + (lM.size * 2) / 3), p);
                            c.drawText("CLICK TO CONTINUE", screenX / 10, ((screenY * 5) / 6 + (lM.size * 3) / 3), p);
                        } else if (tutorialStage == 10) {
                            lM.drawStage(c, p);
                            lM.drawTiles(c, p);

                            p.setTypeface(font);
                            lM.drawButtons(c, p);

                        }

                        // The tutorial puts music and sound in the fifth and sixth top-bar slots,
                        // matching the hit boxes in tutorialInputHandler rather than the story and
                        // casual layout.
                        c.drawBitmap(music, ((lM.Gap / 2) + (lM.backButtonWidth * 4)),
                                lM.SH / 50, p);

                        c.drawBitmap(sound, (lM.Gap * 2) / 2 + (lM.backButtonWidth * 5),
                                lM.SH / 50, p);

                        // The previous-step button appears only at stages 4, 5, 7, 8 and 9. Input in
                        // tutorialInputHandler uses the same condition, so the two must change together.
                        if (tutorialStage > 3 && tutorialStage != 6 && tutorialStage != 10) {
                            c.drawBitmap(prevButton, (lM.Gap / 2) + (lM.backButtonWidth) + lM.Gap / 4,
                                    lM.SH / 50, p);
                        }
                    } else {


                        // Story play opens each level with the title intro on map 1; other maps
                        // and modes go straight to the board.
                        if (gameMode.equals("story") && map == 1) {

                            // Level 6 map 1 is the win screen until Continue sets winContinue. The
                            // CONTINUE, NEW GAME and MAIN MENU baselines at 2, 3 and 4 tiles below
                            // centre fall inside the hit boxes tested in gameInputHandler.
                            if (level == 6 && winContinue == false) {
                                p.setColor(Color.WHITE);
                                p.setTypeface(font);
                                c.drawBitmap(gameOverW, 0, 0, p);
                                p.setTextSize(screenY / 20);
                                c.drawText("SCORE: " + (mapSum) * (totalMoves), screenX / 3 - screenX / 20, screenY / 2, p);
                                c.drawText("BOARDS CLEARED: " + mapSum, screenX / 3 - screenX / 20, screenY / 2 + (lM.size) / 2, p);
                                c.drawText("MOVES MADE: " + (totalMoves), screenX / 3 - screenX / 20, screenY / 2 + (lM.size * 2) / 2, p);
                                c.drawText("CONTINUE", screenX / 3 + (screenX / 30), screenY / 2 + (lM.size * 4) / 2, p);
                                c.drawText("NEW GAME", screenX / 3 + (screenX / 30), screenY / 2 + (lM.size * 6) / 2, p);
                                c.drawText("MAIN MENU", (screenX / 3 + (screenX / 30)) - (screenX / 50), screenY / 2 + (lM.size * 8) / 2, p);
                            } else {
                                // Intro timeline in frames: 0 to 29 show only the stage, 30 to 99
                                // type the title in, 100 to 129 hold it, 130 to 199 erase it, 200
                                // to 229 show only the stage again, and after that the board
                                // appears with input enabled through levelBegin.
                                if (timer < 30) {
                                    lM.drawStage(c, p);
                                    timer++;
                                    levelBegin = false;
                                } else if (timer < 100) {


                                    lM.drawStage(c, p);

                                    p.setColor(Color.WHITE);
                                    p.setTextSize(screenY / 10);
                                    // The multiples of 10 from 30 to 90 give seven appends, one
                                    // per character of the level's galleryLevel row, with
                                    // levelCntr running from 0 to 6.
                                    if (timer % 10 == 0) {
                                        levelTitle = levelTitle + galleryLevel[level - 1][levelCntr];
                                        levelCntr++;
                                    }
                                    c.drawText(levelTitle, screenX / 4 + screenX / 20, screenY / 2, p);

                                    timer++;

                                } else if (timer < 130) {


                                    lM.drawStage(c, p);

                                    p.setColor(Color.WHITE);
                                    p.setTextSize(screenY / 10);
                                    c.drawText(levelTitle, screenX / 4 + screenX / 20, screenY / 2, p);

                                    timer++;

                                } else if (timer < 200) {

                                    lM.drawStage(c, p);

                                    p.setColor(Color.WHITE);
                                    p.setTextSize(screenY / 10);
                                    if (timer % 10 == 0) {
                                        // Between frames 130 and 199, each multiple of 10 removes
                                        // one character. Those 7 removals take levelTitle back to
                                        // empty, matching the 7 appends above.
                                        levelTitle = levelTitle.substring(0, levelTitle.length() - 1);
                                    }
                                    c.drawText(levelTitle, screenX / 4 + screenX / 20, screenY / 2, p);

                                    timer++;
                                } else if (timer < 230) {
                                    lM.drawStage(c, p);
                                    timer++;
                                } else {
                                    lM.drawStage(c, p);
                                    // From here on gameInputHandler passes story board taps to lM.
                                    levelBegin = true;
                                    lM.drawTiles(c, p);
                                    lM.drawButtons(c, p);

                                }

                                p.setTextSize(screenY * 3 / 60);
                                p.setColor(Color.WHITE);
                                // The board number is one-based: with 3 boards cleared it reads
                                // BOARD: 4.
                                c.drawText("BOARD: " + (mapSum + 1), lM.SW - lM.Gap - lM.newMapButtonWidth * 2 - lM.SW / 30, lM.screenGapHeight / 2, p);


                                c.drawBitmap(music, ((lM.Gap * 2) / 2) + (lM.backButtonWidth),
                                        lM.SH / 50, p);

                                c.drawBitmap(sound, (lM.Gap * 3) / 2 + (lM.backButtonWidth * 2),
                                        lM.SH / 50, p);


                            }
                        } else {

                            // Off map 1 the intro state is reset on every frame, so the next first
                            // map of a level replays the intro from frame 0.
                            timer = 0;
                            levelCntr = 0;
                            levelTitle = "";

                            lM.drawStage(c, p);
                            lM.drawTiles(c, p);
                            lM.drawButtons(c, p);

                            if (gameMode.equals("story")) {
                                p.setColor(Color.WHITE);
                                p.setTextSize(screenY * 3 / 60);
                                c.drawText("BOARD: " + (mapSum + 1), lM.SW - lM.Gap - lM.newMapButtonWidth * 2 - lM.SW / 30, lM.screenGapHeight / 2, p);

                                c.drawBitmap(music, ((lM.Gap * 2) / 2) + (lM.backButtonWidth),
                                        lM.SH / 50, p);

                                c.drawBitmap(sound, ((lM.Gap * 3) / 2) + (lM.backButtonWidth * 2),
                                        lM.SH / 50, p);
                            }


                            if (gameMode.equals("casualRandom") || gameMode.equals("casualEasy") || gameMode.equals("casualNormal") || gameMode.equals("casualHard")) {

                                c.drawBitmap(music, ((lM.Gap * 2) / 2) + (lM.backButtonWidth),
                                        lM.SH / 50, p);

                                c.drawBitmap(sound, ((lM.Gap * 3) / 2) + (lM.backButtonWidth * 2),
                                        lM.SH / 50, p);

                                // While the two-minute lock runs, the new-map button uses its
                                // alternate icon.
                                if (clockInit == true) {
                                    c.drawBitmap(lM.newMapButton2, (lM.Gap * 4) / 2 + (lM.backButtonWidth * 3),
                                            lM.SH / 50, p);
                                } else {
                                    c.drawBitmap(lM.newMapButton, (lM.Gap * 4) / 2 + (lM.backButtonWidth * 3),
                                            lM.SH / 50, p);
                                }

                            } else {
                                c.drawBitmap(music, ((lM.Gap * 2) / 2) + (lM.backButtonWidth),
                                        lM.SH / 50, p);

                                c.drawBitmap(sound, (lM.Gap * 3) / 2 + (lM.backButtonWidth * 2),
                                        lM.SH / 50, p);

                            }
                        }
                    }

                } else {
                    // gameEnd is set when story moves run out or the tutorial's last board is
                    // cleared; only the tutorial and story branches draw anything here.
                    if (gameMode.equals("tutorial")) {


                        c.drawBitmap(lM.background, 0, 0, p);

                        lM.drawEnd(c, p);

                        p.setColor(Color.WHITE);

                        p.setTextSize(screenY / 20);

                        c.drawText("MAIN MENU", (screenX / 3 + (screenX / 30)) - (screenX / 50), screenY / 2 + (lM.size * 6) / 2, p);

                    } else if (gameMode.equals("story")) {


                        c.drawBitmap(lM.background, 0, 0, p);
                        p.setTextSize(screenY / 13);
                        p.setColor(Color.WHITE);
                        p.setTypeface(font);
                        c.drawBitmap(gameOver, 0, 0, p);
                        c.drawText("NO MOVES LEFT", 3 + screenX / 5, screenY / 2, p);


                        p.setTextSize(screenY / 20);
                        c.drawText("FINAL SCORE: " + mapSum * totalMoves, screenX / 3 - screenX / 20, screenY / 2 + lM.size / 2, p);
                        c.drawText("BOARDS CLEARED: " + mapSum, screenX / 3 - screenX / 20, screenY / 2 + (lM.size * 2) / 2, p);
                        c.drawText("MOVES MADE: " + totalMoves, screenX / 3 - screenX / 20, screenY / 2 + (lM.size * 3) / 2, p);
                        c.drawText("NEW GAME", screenX / 3 + (screenX / 30), screenY / 2 + (lM.size * 6) / 2, p);
                        c.drawText("MAIN MENU", (screenX / 3 + (screenX / 30)) - (screenX / 50), screenY / 2 + (lM.size * 8) / 2, p);


                    }


                }
            }
        }

    }

    /**
     * Loads a drawable by resource name and scales it to a strip of animFrameCount frames: width
     * 50, height 40, 4 frames and scale 2 give 400 by 80 pixels.
     */
    public Bitmap prepareBitmap(Context context, String name, int scale) {
        int resID = context.getResources()
                .getIdentifier(name, "drawable",
                        context.getPackageName());

        Bitmap bmp =
                BitmapFactory.decodeResource(context.getResources(), resID);

        float width2 = width * animFrameCount;
        return Bitmap.createScaledBitmap(bmp, (int) (width2 * scale), (int) (height * scale), false);

    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width1) {
        width = width1;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height1) {
        height = height1;
    }

    /**
     * timer and levelCntr go back to 0 on every resume, whether or not the mode changed.
     */
    public void gameResume(String mode) {
        levelCntr = 0;
        timer = 0;
        // Restart only when the game type was changed meanwhile
        if (!mode.equals(gameMode)) {
            // gameMode is refreshed before the starter runs so that LevelManager receives the new
            // mode.
            gameMode = prefs.getString("GameType", "story");
            if (prefs.getString("GameType", "story").equals("tutorial")) {
                gameTutorial();
            } else if (prefs.getString("GameType", "story").equals("casualEasy")) {
                gameCasualEasy();
            } else if (prefs.getString("GameType", "story").equals("casualNormal")) {
                gameCasualNormal();
            } else if (prefs.getString("GameType", "story").equals("casualHard")) {
                gameCasualHard();
            } else if (prefs.getString("GameType", "story").equals("casualRandom")) {
                gameCasualRandom();
            } else if (prefs.getString("GameType", "story").equals("story")) {
                // A story run with no moves left starts over; otherwise the saved run is restored.
                if (moveCounter == 0) {
                    gameStart();
                } else {
                    gameContinue();
                }
            }
        }
    }

    /**
     * Hit-tests a tutorial tap against the top bar first (menu, sound, music, previous step), then
     * applies it according to the current stage. touchedX and touchedY are board cell indices from
     * onDown, -1 when the tap lies before the board; x and y are raw pixels.
     */
    public void tutorialInputHandler(int touchedX, int touchedY, double x, double y) {
        if (x >= lM.Gap / 2 && x <= lM.backButtonWidth + lM.Gap / 2 &&
                y >= lM.SH / 50 &&
                y <= (lM.SH / 50) + lM.backButtonHeight) {
            playSound();
            goMenu = true;
        } else if (x >= lM.Gap * 2 / 2 + (lM.backButtonWidth * 5) && x <= lM.Gap * 2 / 2 + (lM.backButtonWidth * 6) &&
                y >= lM.SH / 50 &&
                y <= (lM.SH / 50) + lM.backButtonHeight) {
            playSound();
            // Each switch flips its preference between on and off and setSoundMusic then reloads
            // the icon; playSound runs first, so the click follows the old sound setting.
            if (prefs.getString("sound", "on").equals("on")) {
                editor.putString("sound", "off");
                editor.apply();
            } else {
                editor.putString("sound", "on");
                editor.apply();
            }
            setSoundMusic();
        } else if (x >= (lM.Gap / 2) + (lM.backButtonWidth * 4) && x <= (lM.Gap / 2) + (lM.backButtonWidth * 5) &&
                y >= lM.SH / 50 &&
                y <= (lM.SH / 50) + lM.backButtonHeight) {
            playSound();
            if (prefs.getString("music", "on").equals("on")) {
                editor.putString("music", "off");
                editor.apply();
            } else {
                editor.putString("music", "on");
                editor.apply();
            }
            setSoundMusic();

            // playMusic restarts the track from the beginning when music is now on, or pauses it.
            playMusic();
        } else if (x >= (lM.Gap / 2) + (lM.backButtonWidth) + lM.Gap / 4 && x <= (lM.Gap / 2) + (lM.backButtonWidth) + lM.Gap / 4 + lM.newMapButtonWidth &&
                y >= lM.SH / 50 &&
                y <= (lM.SH / 50) + lM.newMapButtonHeight) {
            if (tutorialStage > 3 && tutorialStage != 6 && tutorialStage != 10) {
                playSound();
                // Stepping back from 7 lands on 6, where the button is hidden and ignored, so 6
                // stops further backing up; from 4 it reaches 3.
                tutorialStage--;
            }
        } else {

            // Stage 1 accepts only the number buttons. Button i starts at numberButtonWidth * (3i
            // + 1) / 2 and spans one width: with a width of 100 the five buttons cover 50–150,
            // 200–300, 350–450, 500–600 and 650–750, all in the row starting SH/12 below screenH.
            if (tutorialStage == 1) {

                if (x >= (lM.numberButtonWidth * 0) + lM.numberButtonWidth / 2 && x <= ((lM.numberButtonWidth * 0) + lM.numberButtonWidth / 2) + lM.numberButtonWidth &&
                        y >= lM.screenH + (lM.SH / 12) &&
                        y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {
                    playSound();

                    lM.setChosenNumber(0);

                    tutorialStage = 2;

                } else if (x >= lM.numberButtonWidth * 1 + lM.numberButtonWidth * 2 / 2 && x <= lM.numberButtonWidth * 1 + lM.numberButtonWidth * 2 / 2 + lM.numberButtonWidth &&
                        y >= lM.screenH + (lM.SH / 12) &&
                        y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {

                    playSound();

                    lM.setChosenNumber(1);
                    tutorialStage = 2;
                } else if (x >= lM.numberButtonWidth * 2 + lM.numberButtonWidth * 3 / 2 && x <= (lM.numberButtonWidth * 2 + lM.numberButtonWidth * 3 / 2 + lM.numberButtonWidth) &&
                        y >= lM.screenH + (lM.SH / 12) &&
                        y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {

                    playSound();

                    lM.setChosenNumber(2);
                    tutorialStage = 2;
                } else if (x >= lM.numberButtonWidth * 3 + lM.numberButtonWidth * 4 / 2 && x <= lM.numberButtonWidth * 3 + lM.numberButtonWidth * 4 / 2 + lM.numberButtonWidth &&
                        y >= lM.screenH + (lM.SH / 12) &&
                        y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {

                    playSound();

                    lM.setChosenNumber(3);
                    tutorialStage = 2;

                } else if (x >= lM.numberButtonWidth * 4 + lM.numberButtonWidth * 5 / 2 && x <= lM.numberButtonWidth * 4 + lM.numberButtonWidth * 5 / 2 + lM.numberButtonWidth &&
                        y >= lM.screenH + (lM.SH / 12) &&
                        y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {

                    playSound();

                    lM.setChosenNumber(4);
                    tutorialStage = 2;
                }
            } else {
                // Explanation stages 3, 4 and 6 to 9 advance on any tap outside the top-bar
                // buttons, and lM.tutorialStg is kept in step.
                if (tutorialStage == 3) {
                    playSound();

                    tutorialStage = 4;
                    lM.tutorialStg = 4;
                } else if (tutorialStage == 4) {
                    playSound();

                    tutorialStage = 5;
                    lM.tutorialStg = 5;
                } else if (tutorialStage == 6) {
                    playSound();

                    tutorialStage = 7;
                    lM.tutorialStg = 7;
                } else if (tutorialStage == 7) {
                    playSound();

                    tutorialStage = 8;
                    lM.tutorialStg = 8;
                } else if (tutorialStage == 8) {
                    playSound();

                    tutorialStage = 9;
                    lM.tutorialStg = 9;
                } else if (tutorialStage == 9) {
                    playSound();

                    tutorialStage = 10;
                    lM.tutorialStg = 10;
                } else if (tutorialStage == 2 || tutorialStage == 5 || tutorialStage == 10) {
                    if (touchedX >= 0 && touchedX <= (lM.maxX()) &&
                            touchedY >= 0 && touchedY <= (lM.maxY())) {
                        playSound();
                        lM.changeClickTile((touchedX), touchedY, lM.chosenNumber);

                        if (tutorialStage == 2) {
                            tutorialStage = 3;
                        }
                    }
                    // At the last stage the number buttons work again, so any value from 0 to 4
                    // can be chosen.
                    if (tutorialStage == 10) {
                        if (x >= (lM.numberButtonWidth * 0) + lM.numberButtonWidth / 2 && x <= ((lM.numberButtonWidth * 0) + lM.numberButtonWidth / 2) + lM.numberButtonWidth &&
                                y >= lM.screenH + (lM.SH / 12) &&
                                y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {
                            playSound();

                            lM.setChosenNumber(0);
                        } else if (x >= lM.numberButtonWidth * 1 + lM.numberButtonWidth * 2 / 2 && x <= lM.numberButtonWidth * 1 + lM.numberButtonWidth * 2 / 2 + lM.numberButtonWidth &&
                                y >= lM.screenH + (lM.SH / 12) &&
                                y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {
                            playSound();

                            lM.setChosenNumber(1);
                        } else if (x >= lM.numberButtonWidth * 2 + lM.numberButtonWidth * 3 / 2 && x <= (lM.numberButtonWidth * 2 + lM.numberButtonWidth * 3 / 2 + lM.numberButtonWidth) &&
                                y >= lM.screenH + (lM.SH / 12) &&
                                y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {
                            playSound();

                            lM.setChosenNumber(2);
                        } else if (x >= lM.numberButtonWidth * 3 + lM.numberButtonWidth * 4 / 2 && x <= lM.numberButtonWidth * 3 + lM.numberButtonWidth * 4 / 2 + lM.numberButtonWidth &&
                                y >= lM.screenH + (lM.SH / 12) &&
                                y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {
                            playSound();

                            lM.setChosenNumber(3);
                        } else if (x >= lM.numberButtonWidth * 4 + lM.numberButtonWidth * 5 / 2 && x <= lM.numberButtonWidth * 4 + lM.numberButtonWidth * 5 / 2 + lM.numberButtonWidth &&
                                y >= lM.screenH + (lM.SH / 12) &&
                                y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {
                            playSound();

                            lM.setChosenNumber(4);
                        }

                    }
                }
            }
        }
    }

    /**
     * Handles a tap in story and casual play. The win screen, when showing, takes every tap;
     * otherwise the board is tested first, then the top bar and the number buttons, so a region
     * tested earlier wins.
     */
    public void gameInputHandler(int touchedX, int touchedY, double x, double y) {
        // Same condition under which draw shows the win screen, so its three text lines act as
        // buttons.
        if (level == 6 && map == 1 && winContinue == false && gameMode.equals("story")) {

            if (x < screenX / 3 + (screenX / 30) + screenX / 4 && x > (screenX / 3 + (screenX / 30)) &&
                    y < (screenY / 2 + (lM.size * 3) / 2 + (lM.size * 3) / 4) && y > (screenY / 2 + (lM.size * 3) / 2)) {
                playSound();
                playMusic();
                // Continue moves on to level 7 on the same map, and winContinue keeps the win
                // screen from coming back.
                winContinue = true;
                level = 7;
                editor.putInt("level", level);
                editor.apply();
                lM.setlevel(level, map);
            } else if (x < screenX / 3 + (screenX / 30) + screenX / 4 && x > (screenX / 3 + (screenX / 30)) &&
                    y < (screenY / 2 + (lM.size * 5) / 2 + (lM.size * 3) / 4) && y > (screenY / 2 + (lM.size * 5) / 2)) {
                playSound();
                gameStart();
            } else if (x < screenX / 3 - (screenX / 50) + (screenX / 30) + screenX / 3 && x > ((screenX / 3 - (screenX / 50)) + (screenX / 30)) &&
                    y < (screenY / 2 + (lM.size * 7) / 2 + (lM.size * 3) / 4) && y > (screenY / 2 + (lM.size * 7) / 2)) {
                playSound();
                goMenu = true;
            }
        } else if (touchedX >= 0 && touchedX <= (lM.maxX()) &&
                touchedY >= 0 && touchedY <= (lM.maxY())) {
            playSound();
            // Story taps on the board are ignored until the intro has finished and set levelBegin;
            // casual taps go through at once.
            if (gameMode.equals("story") && levelBegin == true) {
                lM.changeClickTile((touchedX), touchedY, lM.chosenNumber);
            } else if (gameMode.equals("casualRandom") || gameMode.equals("casualEasy") || gameMode.equals("casualNormal") || gameMode.equals("casualHard")) {
                lM.changeClickTile((touchedX), touchedY, lM.chosenNumber);
            }
            // lM counts movCnt down itself, so a change means a move was spent. The remaining
            // moves and the made-move total are both saved at once, letting gameContinue resume
            // after any move.
            if (lM.movCnt != moveCounter && gameMode.equals("story")) {

                moveCounter = lM.movCnt;

                editor.putString("moves", Integer.toString(moveCounter));
                editor.apply();

                totalMoves++;

                editor.putInt("moveCounter", totalMoves);
                editor.apply();

                // Running out of moves ends the run only once: the end sound plays, and gameEnd
                // then routes drawing and taps to the end screen.
                if (moveCounter == 0 && !gameEnd && !goMenu) {


                    sm.pauseMusic();

                    // Past level 5 the run counts as won, so the win sound plays instead of the
                    // losing one.
                    if (level > 5) {
                        sm.playSoundWin();
                    } else {
                        sm.playSoundLoose();
                    }
                    while (true) {
                        if (sm.mpSoundWin.isPlaying() == false && sm.mpSoundLoose.isPlaying() == false) {
                            break;
                        }
                    }
                    gameEnd = true;
                }

            }

        } else if (x >= lM.Gap * 3 / 2 + (lM.backButtonWidth * 2) && x <= lM.Gap * 3 / 2 + (lM.backButtonWidth * 3) &&
                y >= lM.SH / 50 &&
                y <= (lM.SH / 50) + lM.backButtonHeight) {

            playSound();

            if (prefs.getString("sound", "on").equals("on")) {
                editor.putString("sound", "off");
                editor.apply();
            } else {
                editor.putString("sound", "on");
                editor.apply();
            }
            setSoundMusic();

        } else if (x >= lM.Gap * 2 / 2 + lM.backButtonWidth && x <= lM.Gap * 2 / 2 + (lM.backButtonWidth * 2) &&
                y >= lM.SH / 50 &&
                y <= (lM.SH / 50) + lM.backButtonHeight) {
            playSound();
            if (prefs.getString("music", "on").equals("on")) {
                editor.putString("music", "off");
                editor.apply();
            } else if (prefs.getString("music", "on").equals("off")) {
                editor.putString("music", "on");
                editor.apply();
            }
            setSoundMusic();

            playMusic();
        } else if (x >= lM.numberButtonWidth * 0 + lM.numberButtonWidth / 2 && x <= ((lM.numberButtonWidth * 0) + lM.numberButtonWidth / 2) + lM.numberButtonWidth &&
                y >= lM.screenH + (lM.SH / 12) &&
                y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {
            playSound();
            lM.setChosenNumber(0);
        } else if (x >= lM.numberButtonWidth * 1 + lM.numberButtonWidth * 2 / 2 && x <= lM.numberButtonWidth * 1 + lM.numberButtonWidth * 2 / 2 + lM.numberButtonWidth &&
                y >= lM.screenH + (lM.SH / 12) &&
                y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {
            playSound();
            // On boss boards, where lM.boss is 3 on the last map, and on mapType 4 boards, buttons
            // 1 to 4 choose 5 to 8 instead; button 0 chooses 0 in every case.
            if ((lM.boss == 3 && lM.map == levelChange) || lM.mapType == 4) {
                lM.setChosenNumber(5);
            } else {
                lM.setChosenNumber(1);
            }
        } else if (x >= lM.numberButtonWidth * 2 + lM.numberButtonWidth * 3 / 2 && x <= (lM.numberButtonWidth * 2 + lM.numberButtonWidth * 3 / 2 + lM.numberButtonWidth) &&
                y >= lM.screenH + (lM.SH / 12) &&
                y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {
            playSound();
            if ((lM.boss == 3 && lM.map == levelChange) || lM.mapType == 4) {
                lM.setChosenNumber(6);
            } else {
                lM.setChosenNumber(2);
            }
        } else if (x >= lM.numberButtonWidth * 3 + lM.numberButtonWidth * 4 / 2 && x <= lM.numberButtonWidth * 3 + lM.numberButtonWidth * 4 / 2 + lM.numberButtonWidth &&
                y >= lM.screenH + (lM.SH / 12) &&
                y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {
            playSound();
            if ((lM.boss == 3 && lM.map == levelChange) || lM.mapType == 4) {
                lM.setChosenNumber(7);
            } else {
                lM.setChosenNumber(3);
            }
        } else if (x >= lM.numberButtonWidth * 4 + lM.numberButtonWidth * 5 / 2 && x <= lM.numberButtonWidth * 4 + lM.numberButtonWidth * 5 / 2 + lM.numberButtonWidth &&
                y >= lM.screenH + (lM.SH / 12) &&
                y <= (lM.screenH + lM.numberButtonHeight) + (lM.SH / 12)) {
            playSound();
            if ((lM.boss == 3 && lM.map == levelChange) || lM.mapType == 4) {
                lM.setChosenNumber(8);
            } else {
                lM.setChosenNumber(4);
            }
        } else if (lM.level >= 5 && lM.map >= levelChange && x >= lM.numberButtonWidth * 1 + lM.numberButtonWidth / 3 && x <= lM.numberButtonWidth * 1 + lM.numberButtonWidth / 3 + lM.numberButtonWidth &&
                y >= (lM.screenH + lM.numberButtonHeight + (lM.screenGapHeight / 4) + (lM.SH / 12)) &&
                y <= (lM.screenH + lM.numberButtonHeight + (lM.screenGapHeight / 4) + lM.numberButtonHeight + (lM.SH / 12))) {
            playSound();
            lM.setChosenNumber(5);
        } else if (lM.level >= 5 && lM.map >= levelChange && x >= lM.numberButtonWidth * 2 + lM.numberButtonWidth * 2 / 3 && x <= lM.numberButtonWidth * 2 + lM.numberButtonWidth * 2 / 3 + lM.numberButtonWidth &&
                y >= (lM.screenH + lM.numberButtonHeight + (lM.screenGapHeight / 4) + (lM.SH / 12)) &&
                y <= (lM.screenH + lM.numberButtonHeight + (lM.screenGapHeight / 4) + lM.numberButtonHeight + (lM.SH / 12))) {
            playSound();
            lM.setChosenNumber(6);
        } else if (lM.level >= 5 && lM.map >= levelChange && x >= lM.numberButtonWidth * 3 + lM.numberButtonWidth * 3 / 3 && x <= lM.numberButtonWidth * 3 + lM.numberButtonWidth * 3 / 3 + lM.numberButtonWidth &&
                y >= (lM.screenH + lM.numberButtonHeight + (lM.screenGapHeight / 4) + (lM.SH / 12)) &&
                y <= (lM.screenH + lM.numberButtonHeight + (lM.screenGapHeight / 4) + lM.numberButtonHeight + (lM.SH / 12))) {
            playSound();
            lM.setChosenNumber(7);
        } else if (lM.level >= 5 && lM.map >= levelChange && x >= lM.numberButtonWidth * 4 + lM.numberButtonWidth * 4 / 3 && x <= lM.numberButtonWidth * 4 + lM.numberButtonWidth * 4 / 3 + lM.numberButtonWidth &&
                y >= (lM.screenH + lM.numberButtonHeight + (lM.screenGapHeight / 4) + (lM.SH / 12)) &&
                y <= (lM.screenH + lM.numberButtonHeight + (lM.screenGapHeight / 4) + lM.numberButtonHeight + (lM.SH / 12))) {
            playSound();
            lM.setChosenNumber(8);
        } else if (x >= lM.Gap / 2 && x <= lM.backButtonWidth + lM.Gap / 2 &&
                y >= lM.SH / 50 &&
                y <= (lM.SH / 50) + lM.backButtonHeight) {
            playSound();
            goMenu = true;
        } else if (((gameMode.equals("casualRandom")) || gameMode.equals("casualEasy") || gameMode.equals("casualNormal") || gameMode.equals("casualHard"))
                && x >= lM.Gap * 4 / 2 + (lM.backButtonWidth * 3) && x <= lM.Gap * 4 / 2 + (lM.backButtonWidth * 3) + lM.newMapButtonWidth &&
                y >= lM.SH / 50 &&
                y <= (lM.SH / 50) + lM.newMapButtonHeight && !clockInit) {

            if (gameMode.equals("casualRandom")) {
                level = r.nextInt(5) + 1;
                map = r.nextInt(levelChange) + 1;
            }
            playSound();
            clockTime = System.currentTimeMillis();
            clockInit = true;
            lM.setlevel(level, map);
        }

    }

    public void gameRestart() {

        gameStart();
    }

    public void validate() {
    }

    public void setFPS(long frames) {
        fps = frames;
    }

    public void gameFinished() {
        validate();
        gameRestart();
    }

    public void gamePause() {
    }

    /**
     * Rewinding with seekTo(0) means each call with music on restarts the track from the beginning
     * before looping it.
     */
    public void playMusic() {
        if (prefs.getString("music", "on").equals("on")) {
            sm.mpMusic.seekTo(0);
            sm.playMusic();
            sm.loopMusic();
        } else {
            sm.pauseMusic();
        }
    }

    /**
     * The click is played in both settings; with sound off it is silenced by zero volume rather
     * than skipped. The win and lose players get the same volume, so the end sounds follow the
     * switch too.
     */
    public void playSound() {

        if (prefs.getString("sound", "on").equals("on")) {

            sm.mpSound.setVolume(1, 1);
            sm.mpSoundWin.setVolume(1, 1);
            sm.mpSoundLoose.setVolume(1, 1);
        } else {

            sm.mpSound.setVolume(0, 0);
            sm.mpSoundWin.setVolume(0, 0);
            sm.mpSoundLoose.setVolume(0, 0);
        }
        sm.playSound();
    }

    /**
     * Reloads both top-bar icons from the current preferences and scales them like prevButton; the
     * toggles call it right after flipping a switch so the icon matches the new state.
     */
    public void setSoundMusic() {
        if (prefs.getString("sound", "on").equals("on")) {
            sound = BitmapFactory.decodeResource(gameCanvas.context.getResources(), R.drawable.buttonsoundon);
        } else {
            sound = BitmapFactory.decodeResource(gameCanvas.context.getResources(), R.drawable.buttonsoundoff);
        }
        sound = Bitmap.createScaledBitmap(sound, screenX / 10 + screenX / 36, screenY / 15, false);


        if (prefs.getString("music", "on").equals("on")) {
            music = BitmapFactory.decodeResource(gameCanvas.context.getResources(), R.drawable.buttonmusicon);
        } else {
            music = BitmapFactory.decodeResource(gameCanvas.context.getResources(), R.drawable.buttonmusicoff);
        }
        music = Bitmap.createScaledBitmap(music, screenX / 10 + screenX / 36, screenY / 15, false);
    }

    /**
     * Turns a touch into board cell indices and hands it to the tutorial or game handler, or to
     * the end-screen buttons when gameEnd is set. It returns false in every case.
     */
    public boolean onDown(MotionEvent event) {
        if (isGameOver) {

        } else {
            double x = event.getX(), y = event.getY();
            // A cell index is (pixel - board offset) / tile size: with screenGapWidth 40 and size
            // 100, x = 265 gives 2.25, column 2. The > 0 test keeps taps left of the board at -1,
            // since the cast would truncate -0.1 to 0 and place them in column 0.
            double xInTiles = (event.getX() - lM.screenGapWidth) / lM.size;
            int touchedX = -1;
            if (xInTiles > 0) {
                touchedX = (int) xInTiles;
            }
            double yInTiles = (event.getY() - lM.screenGapHeight) / lM.size;
            int touchedY = -1;
            if (yInTiles > 0) {
                touchedY = (int) yInTiles;
            }

            if (!gameEnd) {
                if (gameMode.equals("tutorial")) {
                    tutorialInputHandler(touchedX, touchedY, x, y);
                } else {
                    gameInputHandler(touchedX, touchedY, x, y);
                }
            } else {
                if (gameMode.equals("story")) {
                    // Story end screen: NEW GAME starts a fresh run and MAIN MENU raises goMenu;
                    // the boxes enclose the text baselines that draw uses at 3 and 4 tiles below
                    // centre.
                    if (event.getX() < screenX / 3 + (screenX / 30) + screenX / 4 && event.getX() > (screenX / 3 + (screenX / 30)) &&
                            event.getY() < (screenY / 2 + (lM.size * 5) / 2 + (lM.size * 3) / 4) && event.getY() > (screenY / 2 + (lM.size * 5) / 2)) {
                        playSound();
                        gameStart();
                    } else if (event.getX() < screenX / 3 - (screenX / 50) + (screenX / 30) + screenX / 3 && event.getX() > ((screenX / 3 - (screenX / 50)) + (screenX / 30)) &&
                            event.getY() < (screenY / 2 + (lM.size * 7) / 2 + (lM.size * 3) / 4) && event.getY() > (screenY / 2 + (lM.size * 7) / 2)) {
                        playSound();
                        goMenu = true;
                    }
                } else if (gameMode.equals("tutorial")) {
                    // The tutorial end screen has only MAIN MENU, drawn 3 tiles below centre,
                    // inside this box from 2.5 to 3.25 tiles.
                    if (event.getX() < screenX / 3 + (screenX / 30) - (screenX / 50) + screenX / 3 && event.getX() > (screenX / 3 + (screenX / 30) - (screenX / 50)) &&
                            event.getY() < (screenY / 2 + (lM.size * 5) / 2 + (lM.size * 3) / 4) && event.getY() > (screenY / 2 + (lM.size * 5) / 2)) {
                        playSound();
                        goMenu = true;
                    }

                }
            }

        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                break;
            default:
        }
        return false;
    }

    public void onShowPress(MotionEvent event) {
    }

    public boolean onSingleTapUp(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:

                break;
        }
        return false;
    }

    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {

        return false;
    }

    public void onLongPress(MotionEvent event) {

    }

    /**
     * Classifies the fling with getSlope, recomputed for each test, and returns true for any of
     * the four directions; it returns false when no direction range matches or the game is over.
     */
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        if (isGameOver) {

        } else {

            if (getSlope(event1.getX(), event1.getY(), event2.getX(), event2.getY()) == 1) {
                return true;
            }
            if (getSlope(event1.getX(), event1.getY(), event2.getX(), event2.getY()) == 2) {
                return true;
            }
            if (getSlope(event1.getX(), event1.getY(), event2.getX(), event2.getY()) == 3) {
                return true;
            }
            if (getSlope(event1.getX(), event1.getY(), event2.getX(), event2.getY()) == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 1 for up, 2 for left, 3 for down and 4 for right, or 0 when no range matches. Where
     * two ranges share a boundary, the first branch wins: exactly 135 degrees counts as up and
     * exactly 45 as right.
     */
    private int getSlope(float x1, float y1, float x2, float y2) {
        int result = 0;
        // The y difference is taken as y1 - y2 because screen y grows downward: a fling from (100,
        // 200) to (100, 100) gives atan2(100, 0) = 90 degrees, which counts as up.
        double angle = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));

        if (angle > 45 && angle <= 135) {
            // top
            result = 1;
        } else if (angle >= 135 && angle < 180 || angle < -135 && angle > -180) {
            // left
            result = 2;
        } else if (angle < -45 && angle >= -135) {
            // down
            result = 3;
        } else if (angle > -45 && angle <= 45) {
            // right
            result = 4;
        }
        return result;
    }

    public void cheat() {

    }
}
