/*
 * Shows a full-screen welcome image while a SplashTimerThread runs, then hands off to the activity
 * class held in AppConfig.startActivityClass. A touch on the screen has one of two effects. If
 * splashThread has already been cleared, it launches that activity directly. Otherwise it wakes
 * whatever waits on the thread's monitor. Any pause interrupts the timer and finishes the
 * activity.
 */
package lanvomex.common.activities;

import base.BaseActivity;
import base.SplashClickListener;
import base.SplashTimerThread;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.internal.ads.l5_2;

import gallanix.telugu.calendar.R;

import app.AppConfig;

public class SplashScreen extends BaseActivity implements View.OnTouchListener {

	
	
	/**
	 * Created and started in onCreate; onPause interrupts it and sets it to null. The touch
	 * handlers use that null to choose between launching directly and notifying the thread.
	 */
	public SplashTimerThread splashThread;
	public static final int NONE = 0;

	public ImageView splashImage;
	public final int delayMillis = 3000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView; Android throws if a window feature
		// is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		splashThread = new SplashTimerThread(this);
		splashThread.start();
		splashImage = findViewById(R.id.splash_image);
		splashImage.setImageDrawable(getDrawable(R.drawable.welcome_screen));
		splashImage.setOnClickListener(new SplashClickListener(this));

		l5_2.e();
		// Builds a short toast_skip hint, replaces its view with the toast_custom_view layout and
		// shows it at startup.
		l5_2.A = Toast.makeText(this, R.string.toast_skip, Toast.LENGTH_SHORT);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_custom_view,
				null);
		l5_2.A.setView(layout);
		l5_2.A.show();
	}

	public void startMainActivity(){

		// AppConfig.startActivityClass must be set before this runs; LanvomexApp.configure sets it
		// to DashboardActivity.
		Intent intent = new Intent(this, AppConfig.startActivityClass);
		// The no-animation flag and overridePendingTransition(0, 0) both ask for the switch to
		// happen without a transition.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0, 0);
		startActivity(intent);
		
	}


	@Override
	public void onPause() {
		super.onPause();
		if (null != splashThread && splashThread.isAlive()) {
			splashThread.interrupt();
			splashThread = null;
		}
		// finish runs on every pause, even when the thread has already ended, so the splash is not
		// left on the back stack.
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
    public boolean onTouch( View v, MotionEvent event) {
    	l5_2.d("SplashScreen","T1");
    	
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	l5_2.d("SplashScreen", "T2");

        	l5_2.e();
        	if (null == splashThread) {
        		startMainActivity();
        		return true;
        	}else {
        		// notifyAll may only be called while holding the thread object's monitor,
        		// otherwise IllegalMonitorStateException is thrown.
        		synchronized (splashThread){
        			splashThread.notifyAll();
        		}
        	}
        }
        l5_2.d("SplashScreen", "T3");
        return true;
    }

	
	 @Override
	 public boolean onTouchEvent( MotionEvent event) {
    	l5_2.d("SplashScreen","T1");
    	
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	l5_2.d("SplashScreen", "T2");

        	l5_2.e();
        	if (null == splashThread) {
        		startMainActivity();
        		return true;
        	}else {
        		synchronized (splashThread){
        			splashThread.notifyAll();
        		}
        	}
        }
        l5_2.d("SplashScreen", "T3");
        return true;
     }
    

    
    
}
