/*
 * A SurfaceView that owns a game manager and a game loop thread, starting a fresh thread each time
 * the surface is created and stopping and joining it when the surface is destroyed. Drawing,
 * per-frame updates and touch gestures are passed straight to the manager, with update storing the
 * given fps before each game update. Pause and resume act on the thread only while one exists,
 * since surface destruction leaves the field null.
 */
package appbox.room.vasili.numera.ActivityGame.AssistandClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import appbox.room.vasili.numera.Engine.GameLoopThread;
import appbox.room.vasili.numera.Managers.GameManager;

public class GameCanvas extends SurfaceView {
    public Context context;
    public SurfaceHolder surfaceHolder;
    public GameLoopThread gameloopthread;
    public GameManager gameManager;

    public GameCanvas(Context context, int widthScreen, int heightScreen, boolean cont) {
        super(context);
        this.context = context;

        // This thread is never started here; surfaceCreated replaces it before starting, because a
        // Java Thread can be started only once.
        gameloopthread = new GameLoopThread(this);
        gameManager = new GameManager(this, widthScreen, heightScreen, cont);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clears the running flag first so the loop can end, then joins until it does; an
                // interrupted join is retried, and the field is nulled only after a successful
                // join.
                gameloopthread.setRunning(false);
                while (gameloopthread != null) {
                    try {
                        gameloopthread.join();
                        gameloopthread = null;
                    } catch (InterruptedException e) {
                        // we will try it again and again...
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A new thread is built on every surface creation because the one joined in
                // surfaceDestroyed cannot be restarted.
                gameloopthread = new GameLoopThread(GameCanvas.this);
                gameloopthread.setRunning(true);
                gameloopthread.start();
            }
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
    }

    /**
     * Replaces the thread without starting it.
     */
    public void createThread() {
        gameloopthread = new GameLoopThread(this);
    }
    public boolean menu() {
        return gameManager.menu();
    }

    public void draw(Canvas canvas, Paint paint) {
        gameManager.draw(canvas, paint);
    }
    public void update(long fps) {
        gameManager.setFPS(fps);
        gameManager.gameUpdate();
    }
    /**
     * Each gesture method returns false no matter what the manager does with the event.
     */
    public boolean onDown(MotionEvent e) {
        gameManager.onDown(e);
        return false;
    }
    public void onShowPress(MotionEvent e) {
        gameManager.onShowPress(e);
    }
    public boolean onSingleTapUp(MotionEvent e) {
        gameManager.onSingleTapUp(e);
        return false;
    }
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        gameManager.onScroll(e1, e2, distanceX, distanceY);
        return false;
    }
    public void onLongPress(MotionEvent e) { gameManager.onLongPress(e); }
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        gameManager.onFling(e1, e2, velocityX, velocityY);
        return false;
    }
    /**
     * The manager gets the mode even when no thread exists, for example after the surface was
     * destroyed.
     */
    public void resume(String mode) {
        if (gameloopthread != null) {
            gameloopthread.threadResume();
        }
        gameManager.gameResume(mode);
    }
    public void pause() {
        if (gameloopthread != null) {
            gameloopthread.threadPause();
        }
    }
}
