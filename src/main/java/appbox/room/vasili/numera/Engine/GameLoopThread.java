/*
 * Drives a GameCanvas from its own thread: each pass locks the surface, calls update with the
 * measured frame rate, then draw, posts the frame and sleeps out the rest of a 16 ms slot. Other
 * threads end it with setRunning(false) and hold it with threadPause and threadResume; a paused
 * loop blocks in wait until one of them calls notifyAll.
 */
package appbox.room.vasili.numera.Engine;

import android.graphics.Canvas;
import android.graphics.Paint;

import appbox.room.vasili.numera.ActivityGame.AssistandClasses.GameCanvas;

/**
 * Runs the game at about 60 frames a second: each frame updates the game and draws it on the
 * canvas's surface. A paused loop waits without drawing until it is resumed or stopped.
 */
public class GameLoopThread extends Thread {
    static final long FPS = 60;
    private final GameCanvas gameCanvas;
    private final Paint paint = new Paint();
    /**
     * Volatile because another thread writes it while the loop reads it without the lock.
     */
    private volatile boolean running = false;
    private boolean paused = false;

    public GameLoopThread(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
    }

    public synchronized void setRunning(boolean run) {
        running = run;
        notifyAll();
    }

    public synchronized void threadPause() {
        paused = true;
    }

    public synchronized void threadResume() {
        paused = false;
        notifyAll();
    }

    @Override
    public void run() {
        // Integer division: 1000 / 60 gives 16 ms per frame.
        long ticksPS = 1000 / FPS;
        long fps = FPS;
        long lastFrame = System.nanoTime();
        while (running) {
            synchronized (this) {
                while (paused && running) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            long startTime = System.nanoTime();
            Canvas c = gameCanvas.getHolder().lockCanvas();
            // lockCanvas returns null while the surface is unavailable; that frame is skipped but
            // the loop still sleeps.
            if (c != null) {
                try {
                    gameCanvas.update(fps);
                    gameCanvas.draw(c, paint);
                } finally {
                    // In finally, so the surface is posted and released even if update or draw
                    // throws.
                    gameCanvas.getHolder().unlockCanvasAndPost(c);
                }
            }
            // Example: a 5 ms frame sleeps 11 ms; one that overran its slot still sleeps 1 ms.
            long sleepTime = ticksPS - (System.nanoTime() - startTime) / 1000000;
            try {
                sleep(Math.max(sleepTime, 1));
            } catch (InterruptedException e) {
                return;
            }
            long now = System.nanoTime();
            fps = 1000000000L / Math.max(now - lastFrame, 1);
            lastFrame = now;
        }
    }
}
