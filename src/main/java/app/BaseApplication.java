package app;

import com.google.b.a.a.w;

import gallanix.telugu.calendar.LanvomexApplication;

/**
 * The application of the later version: configure() sets the app's AppConfig at start.
 */
public abstract class BaseApplication extends LanvomexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        configure();
    }

    public abstract void configure();

    /** Sends an analytics event through the application's tracker. */
    public static void trackEvent(String event) {
        getTracker().a(w.a("Event", event, "", null).a());
    }
}
