package gallanix.telugu.calendar;

import android.content.Context;
import android.os.Bundle;

/**
 * The muhurt pages: choice 1 is the holidays of the state saved by the dashboard, 2 shubh days,
 * 3 vivah days and 4 sankashti.
 */
public class HtmlListActivity extends RssListDetails {

	@Override
	public void onCreate(Bundle state) {
		String[] pages = { null,
				"holidays_" + getSharedPreferences("storedData", Context.MODE_PRIVATE).getString("SelectedState", ""),
				"shubhdin", "vivahdin", "sankashtichaturthi" };
		getIntent().putExtra("offline_xml", pages[getIntent().getIntExtra("choice", 2)] + ".xml");
		super.onCreate(state);
	}
}
