package gallanix.telugu.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.b.a.a.w;

/**
 * The Class SplashScreen
 */
public class SplashScreen extends Activity implements View.OnTouchListener {

    /*
     * The splash thread. 
     */
    private Thread splashThread;
    
    /** The splash delay. */
    protected int splashDelay = 1000*6;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		LanvomexApplication.getTracker().a("&cd", "Splash Screen");


        /* Remove the title bar.  This will only work if done BEFORE the setContentView(...) call. */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* Set the layout for this activity.  You can find it in res/layout/splash_screen.xml */
        setContentView(R.layout.splash_screen);

        ImageView splash = findViewById(R.id.splash_image);
        
        /* Touching the splash image ends the wait early. */
        splash.setOnTouchListener(this);

        // Inside the anonymous Thread, this refers to the thread, so the activity is captured here
        // for building the Intent.
        final SplashScreen screen = this;
        
        /* The thread to wait for splash screen events */
        splashThread = new Thread(){
            @Override
            public void run(){
                try{
                    // Waits on the thread object itself. onTouch and onTouchEvent notify this same
                    // monitor to end the wait early; otherwise it ends after splashDelay, 6000 ms.
                    synchronized(this){
                        /* Wait given period of time or exit on touch */
                        wait(splashDelay);
                    }
                }
                catch(InterruptedException ex){
                    // Interrupted when the screen is destroyed: the dashboard is not opened.
                    return;
                }
                // Reached after a timeout or a touch. This runs on the
                // background thread, not the UI thread.
                finish();

                Intent intent = new Intent();
                intent.setClass(screen, DashboardActivity.class);
                overridePendingTransition(0,0);
                startActivity(intent);
            }
        };

        splashThread.start();
    }

    /** Ends the wait of a screen that is left or recreated, so that only a shown splash opens the dashboard. */
    @Override
    protected void onDestroy() {
        splashThread.interrupt();
        super.onDestroy();
    }
	
    /**
	 * Override the onStart method.
	 */
	@Override
	public void onStart() {
		super.onStart();
		LanvomexApplication.getTracker().a(w.b().a());
	}


    /**
     * Process touch events. 
     *
     * @param view View under consideration
     * @param motionEvent Touch event
     * 
     * @return true, if successful
     */
    @Override
    public boolean onTouch(View view,MotionEvent motionEvent){
        Log.d("Exit","T1");
        // Only ACTION_DOWN wakes the thread, and returning true consumes every touch event.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            Log.d("Exit","T2");
            synchronized(splashThread){
                splashThread.notifyAll();
            }
        }
        Log.d("Exit","T3");
       return true;
    }


    /**
     * Process touch events. 
     *
     * @param motionEvent Touch event
     * 
     * @return true, if successful
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
    	Log.d("Exit","T1");
        // Handles touches outside the image the same way: ACTION_DOWN ends the wait early.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
        	Log.d("Exit","T2");
            synchronized(splashThread){
                splashThread.notifyAll();
            }
        }
        Log.d("Exit","T3");
       return true;
    }    
}
