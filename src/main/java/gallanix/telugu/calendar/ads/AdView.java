// Stand-in for the ad network's banner: it loads and shows no ads, and getView() is a plain empty
// view that fills the screens' ad placeholder.
package gallanix.telugu.calendar.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

public class AdView {
	public static Date startTime;
	private final View view;

	public AdView(Activity activity) {
		view = new View(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	public void load() {
	}

	public void show() {
	}

	public View getView() {
		return view;
	}
}
