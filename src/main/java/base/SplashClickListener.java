package base;

import android.view.View;

import lanvomex.common.activities.SplashScreen;

/**
 * A click on the splash image opens the main screen at once.
 */
public class SplashClickListener implements View.OnClickListener {
    private final SplashScreen screen;

    public SplashClickListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.startMainActivity();
    }
}
