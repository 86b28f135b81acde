package gallanix.telugu.calendar;

import android.app.Application;

import com.google.b.a.a.ac;

/**
 * The application: holds the analytics tracker and the server settings that every screen reads.
 */
public class LanvomexApplication extends Application {
	private static ac tracker;
	private static LanvomexInfo lanvomexInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		tracker = new ac();
		lanvomexInfo = new LanvomexInfo(this);
	}

	public static ac getTracker() {
		return tracker;
	}

	public static LanvomexInfo getLanvomexInfo() {
		return lanvomexInfo;
	}
}
