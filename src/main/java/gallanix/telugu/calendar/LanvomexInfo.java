package gallanix.telugu.calendar;

import android.content.Context;

import app.AppConfig;
import util.ConfigHelper;

/**
 * The server address and calendar year that the screens need.
 */
public class LanvomexInfo {
	private final String registerUrl;

	public LanvomexInfo(Context context) {
		registerUrl = ConfigHelper.getConfig(context, "register_URL");
	}

	public String getRegisterUrl() {
		return registerUrl;
	}

	/** The calendar's year as text, e.g. "2025". */
	public String getYear() {
		return String.valueOf(AppConfig.startYear);
	}
}
