/*
 * Checks LevelManager's board rules directly, with no activity: how a pick spreads its number,
 * which picks are free, when an objective is met, and when a board clears. It also checks how
 * size, objectives and offered numbers follow level, map and mode. Boards are made at 1920 by 1080
 * with 500 moves and rebuilt from a fixed seed, so a test sees the same board on every run. Tiles
 * and targets are indexed [y][x]; an untouched tile reads -1 and a target below 0 marks no
 * objective.
 */
package appbox.room.vasili.numera.Managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {
    Context con = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = con.getSharedPreferences("numero", Context.MODE_PRIVATE);

    /**
     * build makes the board again from the given seed after construction, so each test's board is
     * fixed by that seed.
     */
    LevelManager board(String mode, int level, int map, long seed) {
        LevelManager lM = new LevelManager(con, 1920, 1080, level, map, mode, 500, false);
        lM.build(level, map, seed);
        return lM;
    }

    /**
     * Every target entry of 0 or more is one objective; negative entries are plain tiles.
     */
    int objectives(LevelManager lM) {
        int n = 0;
        for (int[] row : lM.target) {
            for (int t : row) {
                n += t >= 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aPickFillsItsRowAndColumnAndAddsToFilledTiles() {
        LevelManager lM = board("tutorial", 1, 1, 7);
        // A pick at x 1, y 2 with number 3 fills the whole of row 2 and column 1, nothing else,
        // and costs one move.
        lM.changeClickTile(1, 2, 3);
        for (int i = 0; i < 4; i++) {
            assertEquals(3, lM.tiles[2][i]);
            assertEquals(3, lM.tiles[i][1]);
        }
        assertEquals(-1, lM.tiles[0][0]);
        assertEquals(499, lM.movCnt);
        // Number 2 at x 3, y 0 adds to tiles its row and column share with the first pick:
        // tiles[2][3] and tiles[0][1] hold 3 + 2 = 5, while the fresh tiles[0][3] just takes 2.
        lM.changeClickTile(3, 0, 2);
        assertEquals(5, lM.tiles[2][3]);
        assertEquals(5, lM.tiles[0][1]);
        assertEquals(2, lM.tiles[0][3]);
        assertEquals(498, lM.movCnt);
    }

    @Test
    public void picksOnFilledTilesObjectivesOrOffTheBoardCostNothing() {
        LevelManager lM = board("story", 2, 1, 11);
        int ox = 0, oy = 0;
        // Walks row by row to the first objective: ox wraps to 0 at the end of a row, and oy then
        // moves down one.
        while (lM.target[oy][ox] < 0) {
            ox = (ox + 1) % lM.side;
            oy += ox == 0 ? 1 : 0;
        }
        // A pick on an objective and picks at x -1 or y equal to side change neither the move
        // count nor the empty tiles.
        lM.changeClickTile(ox, oy, 4);
        lM.changeClickTile(-1, 0, 4);
        lM.changeClickTile(0, lM.side, 4);
        assertEquals(500, lM.movCnt);
        assertEquals(lM.side * lM.side - objectives(lM), lM.emptyTiles());
        int fx = 0;
        while (!lM.isEmpty(fx, oy)) {
            fx++;
        }
        lM.changeClickTile(fx, oy, 1);
        int[][] after = Boards.copy(lM.tiles);
        // A second pick on the now filled tile leaves the board unchanged and costs no move, so
        // the count stays 499.
        lM.changeClickTile(fx, oy, 4);
        assertArrayEquals(after, lM.tiles);
        assertEquals(499, lM.movCnt);
    }

    @Test
    public void objectivesCountTheirOrdinaryNeighbours() {
        LevelManager lM = board("tutorial", 1, 1, 3);
        // The objective at (1,1) wants 5, and its right neighbour is made an objective so that
        // tile's 4 must not count. Above and below give 2 + 3 = 5 and the empty left adds nothing,
        // so it is complete; setting the left to 1 makes 6, and it fails.
        lM.target[1][1] = 5;
        lM.target[1][2] = 0;
        lM.tiles[1][2] = 4;
        lM.tiles[0][1] = 2;
        lM.tiles[2][1] = 3;
        lM.tiles[1][0] = -1;
        assertTrue(lM.complete(1, 1));
        lM.tiles[1][0] = 1;
        assertFalse(lM.complete(1, 1));
    }

    @Test
    public void aFullBoardClearsOnlyWhenEveryObjectiveIsMet() {
        LevelManager lM = board("story", 1, 5, 21);
        // These picks fill every empty tile but miss an objective: the board does not clear, the
        // empty count comes back to side * side minus the objectives, and each pick still costs a
        // move.
        int[][] miss = Boards.fill(lM, false);
        for (int[] p : miss) {
            lM.changeClickTile(p[0], p[1], p[2]);
        }
        assertFalse(lM.mapClear);
        assertEquals(lM.side * lM.side - objectives(lM), lM.emptyTiles());
        assertEquals(500 - miss.length, lM.movCnt);

        // The clearing picks are worked out from the board as it now stands.
        int[][] clear = Boards.fill(lM, true);
        for (int[] p : clear) {
            lM.changeClickTile(p[0], p[1], p[2]);
        }
        assertTrue(lM.mapClear);
        assertEquals(0, lM.tutorialSound);
    }

    @Test
    public void boardsFollowTheirLevelMapAndMode() {
        for (long seed = 1; seed < 30; seed++) {
            // Seeds 1 to 29 give level 1 + seed % 5 and map 1 + seed / 6. Seed 29, for example, is
            // level 5 on map 5: side 6, 5 + (5 - 1) / 2 = 7 objectives and boss 5.
            LevelManager lM = board("story", 1 + (int) (seed % 5), 1 + (int) (seed / 6), seed);
            assertEquals(lM.level < 3 ? 4 : lM.level < 5 ? 5 : 6, lM.side);
            assertEquals(lM.level + (lM.map - 1) / 2, objectives(lM));
            assertEquals(lM.map == 5 ? lM.level : 0, lM.boss);
        }
        LevelManager easy = board("casualEasy", 1, 1, 5);
        assertEquals(4, easy.side);
        assertEquals(2, objectives(easy));
        LevelManager normal = board("casualNormal", 1, 1, 5);
        assertEquals(5, normal.side);
        assertEquals(3, objectives(normal));
        assertEquals(3, normal.mapType);
        LevelManager tutorial = board("tutorial", 1, 1, 5);
        assertEquals(0, objectives(tutorial));
        // A fresh tutorial board has no objectives; at tutorial stage 6, setlevel gives it one.
        tutorial.tutorialStg = 6;
        tutorial.setlevel(1, 1);
        assertEquals(1, objectives(tutorial));
    }

    @Test
    public void numbersOnOfferDependOnTheBoard() {
        // Level 3 offers 0 to 4 on map 4, but 0 and 5 to 8 on map 5. Level 5 on map 5 offers all
        // of 0 to 8, and casualHard offers 0 and 5 to 8.
        assertArrayEquals(new int[]{0, 1, 2, 3, 4}, board("story", 3, 4, 1).numbers());
        assertArrayEquals(new int[]{0, 5, 6, 7, 8}, board("story", 3, 5, 1).numbers());
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, board("story", 5, 5, 1).numbers());
        assertArrayEquals(new int[]{0, 5, 6, 7, 8}, board("casualHard", 1, 1, 1).numbers());
    }

    @Test
    public void aContinuedStoryRebuildsTheStoredBoard() {
        // Built with true, the board matches the targets of the one just built with false. A
        // further board built with false stores a new value under seed.
        LevelManager first = new LevelManager(con, 1920, 1080, 3, 2, "story", 500, false);
        LevelManager restored = new LevelManager(con, 1920, 1080, 3, 2, "story", 500, true);
        assertArrayEquals(first.target, restored.target);
        long stored = prefs.getLong("seed", 0);
        new LevelManager(con, 1920, 1080, 3, 2, "story", 500, false);
        assertNotEquals(stored, prefs.getLong("seed", 0));
    }

    @Test
    public void pastTheLastLevelARandomStoryBoardIsStored() {
        // Level 7 is past the story's levels, so the manager takes a level from 1 to 5 and a map
        // and stores them under level6 and map6. A continued board at that level and map rebuilds
        // the same targets.
        LevelManager lM = new LevelManager(con, 1920, 1080, 7, 1, "story", 500, false);
        assertTrue(lM.level >= 1 && lM.level <= 5);
        assertEquals(lM.level, prefs.getInt("level6", 0));
        assertEquals(lM.map, prefs.getInt("map6", 0));
        LevelManager again = new LevelManager(con, 1920, 1080, lM.level, lM.map, "story", 500, true);
        assertArrayEquals(lM.target, again.target);
    }
}
