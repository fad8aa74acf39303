package appbox.room.vasili.numera.Managers;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out picks {x, y, number} that fill a board from its current state, as a player would:
 * each pick is an empty tile, taken row by row (two picks never share a row or a column).
 * With clear set the picks complete every objective, without it they miss one.
 */
public class Boards {
    /**
     * Returns null when no such fill exists. lM.tiles is put back to start either way, so the
     * caller applies the picks itself.
     */
    public static int[][] fill(LevelManager lM, boolean clear) {
        List<int[]> picks = new ArrayList<>();
        int[][] start = copy(lM.tiles);
        boolean found = search(lM, 0, picks, clear);
        lM.tiles = start;
        return found ? picks.toArray(new int[0][]) : null;
    }

    /**
     * Backtracks row by row: first tries no pick in row y, then each empty tile of the row with
     * each number on offer.
     */
    private static boolean search(LevelManager lM, int y, List<int[]> picks, boolean clear) {
        if (y == lM.side) {
            return lM.emptyTiles() == 0 && lM.allComplete() == clear;
        }
        if (search(lM, y + 1, picks, clear)) {
            return true;
        }
        for (int x = 0; x < lM.side; x++) {
            if (!lM.isEmpty(x, y)) {
                continue;
            }
            for (int n : lM.numbers()) {
                // A fill changes a whole row and column, so the full board is saved to undo it.
                int[][] before = copy(lM.tiles);
                lM.fill(x, y, n);
                picks.add(new int[]{x, y, n});
                if (search(lM, y + 1, picks, clear)) {
                    return true;
                }
                picks.remove(picks.size() - 1);
                lM.tiles = before;
            }
        }
        return false;
    }

    public static int[][] objectives(LevelManager lM) {
        return copy(lM.target);
    }

    public static int emptyTiles(LevelManager lM) {
        return lM.emptyTiles();
    }

    public static float[] tileCenter(LevelManager lM, int x, int y) {
        return new float[]{lM.screenGapWidth + x * lM.size + lM.size / 2f, lM.screenGapHeight + y * lM.size + lM.size / 2f};
    }

    // Where the number button of n is drawn: the first row, else the second (5 to 8).
    public static float[] numberCenter(LevelManager lM, int n) {
        int w = lM.numberButtonWidth;
        int[] numbers = lM.numbers();
        // Index of n among the numbers: with {0, 5, 6, 7, 8}, n = 6 gives k = 2; otherwise k = n.
        int k = n == 0 ? 0 : numbers[1] == 5 ? n - 4 : n;
        if (k <= 4 && numbers[k] == n) {
            // Integer division in w * (k + 1) / 2: with w = 100 and k = 2, x = 200 + 150 + 50 =
            // 400.
            return new float[]{w * k + w * (k + 1) / 2 + w / 2f, lM.screenH + lM.SH / 12 + w / 2f};
        }
        int j = n - 4;
        // With w = 100 and n = 6, j = 2 and x = 200 + 66 + 50 = 316.
        return new float[]{w * j + w * j / 3 + w / 2f, lM.screenH + w + lM.screenGapHeight / 4 + lM.SH / 12 + w / 2f};
    }

    /**
     * Copies each row, so a snapshot shares no array with the live board.
     */
    static int[][] copy(int[][] a) {
        int[][] c = new int[a.length][];
        for (int i = 0; i < a.length; i++) {
            c[i] = a[i].clone();
        }
        return c;
    }
}
