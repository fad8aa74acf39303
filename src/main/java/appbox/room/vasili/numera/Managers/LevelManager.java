/*
 * Generates and holds one puzzle board: a square grid where a number placed on an empty tile is
 * added to every ordinary tile in its row and column, and each objective tile must equal the sum
 * of its filled neighbours. The constructor sizes the layout from the screen and calls build,
 * which picks the grid size, objectives and seed from level, map and game mode; setlevel rebuilds
 * with a new seed. changeClickTile applies a move and sets mapClear once a full board meets every
 * objective, and drawTiles then slides that board away. The draw methods use the sizes build
 * computes, so build must run first.
 */
package appbox.room.vasili.numera.Managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import appbox.room.vasili.numera.R;

import java.util.Arrays;
import java.util.Random;

/**
 * Builds the boards and keeps their state: the tiles, the objectives, the chosen number and the
 * moves left. It also lays out and draws the board, the number buttons and the top bar's back
 * button.
 */
public class LevelManager {

    /**
     * Screen width and height, tile edge in pixels, the board's left and top offsets, its bottom
     * edge (screenH) and a margin of a twentieth of the width.
     */
    public int SW, SH, size, screenGapWidth, screenGapHeight, screenH, Gap;
    public int backButtonWidth, backButtonHeight, newMapButtonWidth, newMapButtonHeight, numberButtonWidth, numberButtonHeight;
    /**
     * movCnt drops by one on every accepted move; boss is the level number on a level's last map
     * and 0 elsewhere; slideOffset is how far a cleared board has moved left.
     */
    public int level, map, boss, mapType, chosenNumber, movCnt, tutorialStg = 0, tutorialSound = 0, slideOffset = 0;
    /**
     * mapClear is set when a full board meets every objective, mclear once drawTiles starts
     * sliding it, prevMapOutofScreen once it has left the screen; build resets all three.
     */
    public boolean mapClear = false, mclear = false, prevMapOutofScreen = false;
    public Bitmap background, newMapButton, newMapButton2;
    Bitmap backButton;

    /**
     * Maps per level: map levelChange is the boss board, and random map picks run from 1 to it.
     */
    int levelChange = 5;
    Context con;
    SharedPreferences prefs;
    String gameMode;
    /**
     * Tiles along each edge of the square board, 4 to 6.
     */
    int side;
    // tiles holds each ordinary tile's value, -1 while it is empty. target holds each objective's
    // number, -1 on ordinary tiles.
    int[][] tiles, target;

    public LevelManager(Context con, int SH, int SW, int level, int map, String gameMode, int movCnt, boolean cont) {
        this.con = con;
        this.SH = SH;
        this.SW = SW;
        this.gameMode = gameMode;
        this.movCnt = movCnt;
        prefs = con.getSharedPreferences("numero", Context.MODE_PRIVATE);

        // Example on a 1080 by 1920 screen: Gap 54, back button 138 by 128, number buttons 135
        // square, board top at 320.
        Gap = SW / 20;
        backButtonWidth = SW / 10 + SW / 36;
        newMapButtonWidth = backButtonWidth;
        backButtonHeight = SH / 15;
        newMapButtonHeight = backButtonHeight;
        numberButtonWidth = SW / 8;
        numberButtonHeight = numberButtonWidth;
        screenGapHeight = SH / 6;

        background = scaled(gameMode.equals("tutorial") ? R.drawable.backgroundtut : R.drawable.background, SW, SH);
        backButton = scaled(R.drawable.buttonback, backButtonWidth, backButtonHeight);
        newMapButton = scaled(R.drawable.buttonnewmap, newMapButtonWidth, newMapButtonHeight);
        newMapButton2 = scaled(R.drawable.buttonnewmap2, newMapButtonWidth, newMapButtonHeight);

        // A continued story run rebuilds its board from the stored seed.
        long seed = new Random().nextLong();
        if (cont) {
            seed = prefs.getLong("seed", seed);
        }
        build(level, map, seed);
    }

    /**
     * Stretches the decoded drawable to exactly w by h, ignoring its aspect ratio, without
     * filtering.
     */
    private Bitmap scaled(int id, int w, int h) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(con.getResources(), id), w, h, false);
    }

    public void setlevel(int level, int map) {
        // A fresh seed each call, so the same level and map give a different board; story mode
        // then stores that seed.
        build(level, map, new Random().nextLong());
    }

    /**
     * Every board is solvable: random legal moves fill it, each objective takes the sum its
     * neighbours then hold, and the tiles are emptied again.
     */
    void build(int level, int map, long seed) {
        // Past the last level, a random story board is played, stored for gameContinue.
        if (level >= 6) {
            // Unseeded, so the replacement level and map do not follow from the seed; they are
            // kept in level6 and map6 instead.
            Random pick = new Random();
            level = pick.nextInt(5) + 1;
            map = pick.nextInt(levelChange) + 1;
            prefs.edit().putInt("level6", level).putInt("map6", map).apply();
        }
        // Every random choice below comes from r, so a stored seed with the same level, map, mode
        // and tutorial stage rebuilds the same objectives.
        Random r = new Random(seed);
        if (gameMode.equals("story")) {
            prefs.edit().putLong("seed", seed).apply();
        }
        this.level = level;
        this.map = map;
        boss = map == levelChange ? level : 0;
        mapType = 1;
        // Levels 1 and 2 get a 4 by 4 board, 3 and 4 a 5 by 5, and 5 a 6 by 6.
        side = level < 3 ? 4 : level < 5 ? 5 : 6;
        // Example: level 2, map 5 gives 2 + 4 / 2 = 4 objectives.
        int objectives = level + (map - 1) / 2;
        if (gameMode.equals("casualEasy")) {
            mapType = 2;
            side = 4;
            objectives = 2;
        } else if (gameMode.equals("casualNormal")) {
            mapType = 3;
            side = 5;
            objectives = 3;
        } else if (gameMode.equals("casualHard")) {
            mapType = 4;
            side = 6;
            objectives = 4;
        } else if (gameMode.equals("tutorial")) {
            side = 4;
            // tutorialStg is still 0 when the constructor builds, so the first tutorial board has
            // no objective; from stage 6 a board has one.
            objectives = tutorialStg < 6 ? 0 : 1;
        }

        // Tiles fit in 90% of the width and half the height. Example 1080 by 1920 with side 4:
        // min(972, 960) / 4 = 240 px, left offset (1080 - 960) / 2 = 60, bottom edge 320 + 960 =
        // 1280.
        size = Math.min(SW * 9 / 10, SH / 2) / side;
        screenGapWidth = (SW - side * size) / 2;
        screenH = screenGapHeight + side * size;

        tiles = new int[side][side];
        target = new int[side][side];
        for (int[] row : target) {
            Arrays.fill(row, -1);
        }
        // Draws cells until enough distinct ones are marked 0; it ends only if objectives is at
        // most side * side.
        while (objectives > 0) {
            int y = r.nextInt(side), x = r.nextInt(side);
            if (target[y][x] < 0) {
                target[y][x] = 0;
                objectives--;
            }
        }
        clearTiles();
        int[] numbers = numbers();
        // Each pass plays one random legal move: k picks the k-th empty tile in row order, and k--
        // reaches 0 exactly once, on that tile. Every fill leaves its own tile non-empty, so the
        // count falls and the loop ends.
        for (int left = emptyTiles(); left > 0; left = emptyTiles()) {
            int k = r.nextInt(left);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (isEmpty(x, y) && k-- == 0) {
                        fill(x, y, numbers[r.nextInt(numbers.length)]);
                    }
                }
            }
        }
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Objectives take the sums the random moves produced, so replaying those moves
                // meets every one of them.
                if (target[y][x] >= 0) {
                    target[y][x] = neighbourSum(x, y);
                }
            }
        }
        // The player starts from an empty board; only the objectives remain.
        clearTiles();

        chosenNumber = 0;
        mapClear = false;
        mclear = false;
        prevMapOutofScreen = false;
        slideOffset = 0;
    }

    /**
     * The first row gives 0 to 4, or 0 and 5 to 8 on level 3's boss board and on hard boards. The
     * second row, 5 to 8, shows on level 5's boss board.
     */
    int[] numbers() {
        // Example: level 3, map 5 gives boss 3 and the set 0, 5, 6, 7, 8; casualHard has mapType 4
        // and gets the same set.
        boolean high = (boss == 3 && map == levelChange) || mapType == 4;
        if (level >= 5 && map >= levelChange) {
            // Nine values keep 0 to 4 at indexes 0 to 4, which drawButtons' first row reads.
            return new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
        }
        return high ? new int[]{0, 5, 6, 7, 8} : new int[]{0, 1, 2, 3, 4};
    }

    public void setChosenNumber(int n) {
        chosenNumber = n;
    }

    public int maxX() {
        return side - 1;
    }

    public int maxY() {
        return side - 1;
    }

    /**
     * An objective never counts as empty, so no move can land on it.
     */
    boolean isEmpty(int x, int y) {
        return target[y][x] < 0 && tiles[y][x] < 0;
    }

    int emptyTiles() {
        int n = 0;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (isEmpty(x, y)) {
                    n++;
                }
            }
        }
        return n;
    }

    void clearTiles() {
        for (int[] row : tiles) {
            Arrays.fill(row, -1);
        }
    }

    // The tile and every ordinary tile in its row and column take n, or add it to their value.
    void fill(int x, int y, int n) {
        // The row pass covers the tile itself at i == x, and the column pass skips i == y so it is
        // not added twice. Example on an empty 4 by 4: filling (0,0) touches 7 tiles.
        for (int i = 0; i < side; i++) {
            add(i, y, n);
            if (i != y) {
                add(x, i, n);
            }
        }
    }

    private void add(int x, int y, int n) {
        if (target[y][x] < 0) {
            // Objectives are skipped; an empty tile takes n, a filled one adds n to its value.
            tiles[y][x] = tiles[y][x] < 0 ? n : tiles[y][x] + n;
        }
    }

    int neighbourSum(int x, int y) {
        int sum = 0;
        int[][] around = {{x, y - 1}, {x, y + 1}, {x - 1, y}, {x + 1, y}};
        for (int[] t : around) {
            // Only in-bounds ordinary tiles with a positive value count, so empty tiles add
            // nothing. Example: a 3 above and a 5 to the left give 8.
            if (t[0] >= 0 && t[0] < side && t[1] >= 0 && t[1] < side && target[t[1]][t[0]] < 0 && tiles[t[1]][t[0]] > 0) {
                sum += tiles[t[1]][t[0]];
            }
        }
        return sum;
    }

    boolean complete(int x, int y) {
        return neighbourSum(x, y) == target[y][x];
    }

    boolean allComplete() {
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (target[y][x] >= 0 && !complete(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void changeClickTile(int x, int y, int n) {
        // Out-of-range taps, filled tiles and objectives are ignored and cost no move.
        if (x < 0 || y < 0 || x >= side || y >= side || !isEmpty(x, y)) {
            return;
        }
        fill(x, y, n);
        movCnt--;
        if (emptyTiles() == 0) {
            if (allComplete()) {
                mapClear = true;
                if (gameMode.equals("tutorial")) {
                    tutorialSound = 2;
                }
            } else {
                // A full board that misses an objective starts again; the moves stay spent.
                clearTiles();
            }
        }
    }

    public void drawStage(Canvas c, Paint p) {
        c.drawBitmap(background, 0, 0, p);
        c.drawBitmap(backButton, Gap / 2, SH / 50, p);
        p.setColor(Color.rgb(38, 50, 56));
        // The frame reaches Gap / 4 beyond the board on every side.
        c.drawRect(screenGapWidth - Gap / 4, screenGapHeight - Gap / 4, screenGapWidth + side * size + Gap / 4, screenH + Gap / 4, p);
    }

    /**
     * A cleared board slides off to the left, one step a frame, until it has left the screen.
     */
    public void drawTiles(Canvas c, Paint p) {
        if (mapClear) {
            mclear = true;
            // Example at 1080 wide: 72 px steps, so a board whose right edge is at 1020 is off
            // screen after 15 frames.
            slideOffset += SW / 15;
            if (screenGapWidth + side * size - slideOffset <= 0) {
                prevMapOutofScreen = true;
            }
        }
        p.setTextSize(size / 2);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                String text = "";
                if (target[y][x] >= 0) {
                    p.setColor(complete(x, y) ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
                    text = target[y][x] + "";
                } else if (tiles[y][x] >= 0) {
                    p.setColor(Color.rgb(21, 101, 192));
                    text = tiles[y][x] + "";
                } else {
                    p.setColor(Color.rgb(84, 110, 122));
                }
                // Every tile shifts left by slideOffset, so the whole board slides as one.
                int left = screenGapWidth + x * size - slideOffset, top = screenGapHeight + y * size;
                // Inset 2 px on each side, so the frame shows as lines between tiles.
                c.drawRect(left + 2, top + 2, left + size - 2, top + size - 2, p);
                p.setColor(Color.WHITE);
                // Text is centred across the tile, with its baseline two thirds of the way down.
                c.drawText(text, left + (size - p.measureText(text)) / 2, top + size * 2 / 3, p);
            }
        }
    }

    public void drawButtons(Canvas c, Paint p) {
        int[] numbers = numbers();
        // Buttons sit one and a half widths apart. Example with width 135: x = 67, 270, 472, 675,
        // 877, all at y = screenH + SH / 12.
        for (int k = 0; k < 5; k++) {
            drawNumber(c, p, numbers[k], numberButtonWidth * k + numberButtonWidth * (k + 1) / 2, screenH + SH / 12);
        }
        // Same test as numbers() uses for its nine values, so 5 to 8 get a second row only when
        // they are offered.
        if (level >= 5 && map >= levelChange) {
            for (int j = 1; j < 5; j++) {
                // Example with width 135: x = 180, 360, 540, 720, one button height plus a quarter
                // of screenGapHeight below the first row.
                drawNumber(c, p, 4 + j, numberButtonWidth * j + numberButtonWidth * j / 3,
                        screenH + numberButtonHeight + screenGapHeight / 4 + SH / 12);
            }
        }
    }

    private void drawNumber(Canvas c, Paint p, int n, int x, int y) {
        // The chosen number's button is highlighted, and its text is drawn black instead of white.
        p.setColor(n == chosenNumber ? Color.rgb(253, 216, 53) : Color.rgb(0, 137, 123));
        c.drawRect(x, y, x + numberButtonWidth, y + numberButtonHeight, p);
        p.setColor(n == chosenNumber ? Color.BLACK : Color.WHITE);
        p.setTextSize(numberButtonHeight / 2);
        c.drawText(n + "", x + (numberButtonWidth - p.measureText(n + "")) / 2, y + numberButtonHeight * 2 / 3, p);
    }

    public void drawEnd(Canvas c, Paint p) {
        p.setColor(Color.WHITE);
        p.setTextSize(SH / 30);
        c.drawText("TUTORIAL COMPLETE", SW / 10, SH / 3, p);
        c.drawText("NOW YOU ARE READY TO PLAY", SW / 10, SH / 3 + SH / 15, p);
    }
}
