package base;

import lanvomex.common.activities.SplashScreen;

/**
 * Waits the splash screen's delay on its own monitor, which a touch may notify to end the wait
 * early, then opens the main screen on the UI thread. An interrupt ends it with nothing opened.
 */
public class SplashTimerThread extends Thread {
    private final SplashScreen screen;

    public SplashTimerThread(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                wait(screen.delayMillis);
            }
        } catch (InterruptedException e) {
            return;
        }
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.startMainActivity();
            }
        });
    }
}
