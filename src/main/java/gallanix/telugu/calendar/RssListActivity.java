/*
 * Lists the items of an XML feed asset named by the launching intent's offline_xml extra. onCreate
 * reads the extras and parses the asset synchronously through getStories into a list of string
 * maps. It hands that list to an ItemAdapter and, when choice is 0, scrolls to a row for the
 * current month taken from getMonOffset. Tapping a row forwards the row position, asset name, tag
 * and choice to RssListDetails, which parses the same file again so the positions line up. The
 * options menu offers navigation, store links and sharing, and isSharing picks which menu resource
 * is inflated.
 */
package gallanix.telugu.calendar;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.a.b;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.b.a.a.ac;
import com.google.b.a.a.w;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import gallanix.telugu.calendar.ads.AdView;

/**
 * The Class RssListActivity
 */
public class RssListActivity extends b {
	/** The title. */
	TextView title;
	
	/** The list. */
	private ListView list;
	
	/** The offline_xml. */
	private String offlineXml;
	
	/** The stories. */
	private ArrayList<HashMap<String, String>> stories = new ArrayList<HashMap<String, String>>();
	
	/** The Constant TEXT_POSITION. */
	private static final int TEXT_POSITION = 0;
	
	/** The feed_xml. */
	private String feedXml;
	
	/** The feed_title. */
	private String feedTitle;
	
	/** The tracker. */
	private static ac tracker;
	
	/** The lanvomex. */
	private static LanvomexInfo lanvomex;
	
	/** The Choice. */
	private static int choice;
	
	/** The tag. */
	String tag;
	
	/** The share_body. */
	private String shareBody;
	
	/** The share_title. */
	private String shareTitle;
	
	/** The adapter. */
	private ItemAdapter adapter;
	
	/** The progress dialog. */
	private ProgressDialog progressDialog = null;
	
	/** The is sharing. */
	private boolean isSharing = false;

	Toolbar toolbar;
	
	/**
	 * Gets the mon offset.
	 *
	 * @param section Section.
	 * 
	 * @return month offset.
	 */
	private int getMonOffset(int section) {
		// Defaults to 0, which is also the result for any section other than 0.
		int listPosition = 0;
		Calendar c = Calendar.getInstance();
		// lanvomex.getYear() must hold a plain integer string, or parseInt throws
		// NumberFormatException.
		int year = Integer.parseInt(lanvomex.getYear());
		// Month stays 0 (January) unless the asset's year equals the device's current year, so a
		// calendar for another year opens at its first row.
		int month = 0;
		if (c.get(Calendar.YEAR) == year) {
			month = c.get(Calendar.MONTH);
		}
		switch (section) {
		case 0:
			// Indexed by Calendar.MONTH, which runs from 0 to 11; the table has twelve entries, so
			// every month has a row. For example, in the current year during March, MONTH is 2 and
			// the list opens at row 6.
			int[] monthOffsets = { 0, 3, 6, 9, 12, 13, 15, 18, 23, 28, 34, 35 };
			listPosition = monthOffsets[month];
		}
		return listPosition;
	}

	/**
	 * Start activity safely.
	 *
	 * @param intent Intent to check.
	 * 
	 * @return true, if successful.
	 */
	private boolean startActivitySafely(Intent intent) {
		// Turns a missing handler into false instead of letting ActivityNotFoundException escape,
		// so the store menu items can try a fallback intent.
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Gets the stories.
	 */
	private void getStories() {
		try {
			AssetReader asset = new AssetReader(getApplicationContext());
			// The whole asset is read into a string first; the parser below works on an in-memory
			// byte copy of it.
			feedXml = asset.readAsset(offlineXml);
			// XMLReaderFactory.createXMLReader chooses its implementation from the
			// org.xml.sax.driver system property, so the property must be set before that call.
			System.setProperty("org.xml.sax.driver",
					"org.xmlpull.v1.sax2.Driver");
			InputStream stream = new ByteArrayInputStream(
					feedXml.getBytes("UTF-8"));
			Reader reader = new InputStreamReader(stream);
			XMLReader xmlreader = XMLReaderFactory.createXMLReader();
			FeedHandler feedhandler = new FeedHandler();
			xmlreader.setContentHandler(feedhandler);
			// One FeedHandler both collects the items and channel title and receives parse errors.
			xmlreader.setErrorHandler(feedhandler);
			InputSource is = new InputSource(reader);
			xmlreader.parse(is);
			// The list is cleared only after a successful parse. If reading or parsing throws, the
			// catch leaves stories and feedTitle as they were, which on the first call means an
			// empty list and a null title.
			stories.clear();
			for (FeedItem story : feedhandler.items) {
				// Each item becomes a map with the keys title, link, summary, description and
				// image. HashMap keeps null values, and RssListDetails uses a null description to
				// skip an item.
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("title", story.title);
				item.put("link", story.link);
				item.put("summary", story.summary);
				item.put("description", story.description);
				item.put("image", story.image);
				stories.add(item);
			}
			feedTitle = feedhandler.channelTitle;
		} catch (Exception e) {
			Log.e("CUSTOM", "Error in getStories");
			e.printStackTrace();
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = LanvomexApplication.getTracker();
		lanvomex = LanvomexApplication.getLanvomexInfo();
		Intent i = getIntent();
		tag = i.getStringExtra("tag");
		setTitle(tag);
		offlineXml = i.getStringExtra("offline_xml");
		setContentView(R.layout.section_list);
		progressDialog = ProgressDialog.show(RssListActivity.this,
				"Please wait...", "Retrieving data ...", true);
		// getStories runs on this thread between showing and dismissing the dialog, so stories and
		// feedTitle are filled before the title view and the adapter read them below.
		getStories();
		progressDialog.dismiss();
		toolbar = findViewById(R.id.details_toolbar);
		// Toolbar setup is skipped when the layout has no details_toolbar view.
		if (toolbar != null) {
			a(toolbar);
			g().a(false);
			toolbar.setNavigationIcon(R.drawable.ic_action_back);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The back arrow goes through the same path as the hardware back key.
					onBackPressed();
				}
			});
		}

		title = findViewById(R.id.title);
		title.setText(feedTitle);
		((LinearLayout) findViewById(R.id.ad_placeholder)).addView(new AdView(this).getView());
		// choice is 1 when the extra is absent. The field is static, so every instance of this
		// activity shares the last value read. Only 0 triggers the month jump, and the value is
		// forwarded unchanged to RssListDetails.
		choice = i.getExtras().getInt("choice", 1);
		list = findViewById(R.id.list);
		list.setVisibility(View.VISIBLE);
		// The adapter gets the same list instance that getStories filled, plus choice.
		adapter = new ItemAdapter(this, stories, choice);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (choice == 0) {
			// TEXT_POSITION is 0, the only section that getMonOffset maps to a month row.
			list.setSelection(getMonOffset(TEXT_POSITION));
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RssListActivity.this,
						RssListDetails.class);
				// RssListDetails uses this position as an index into its own list, parsed from the
				// same offline_xml asset, so both parses must yield items in the same order.
				intent.putExtra("position", position);
				intent.putExtra("tag", tag);
				intent.putExtra("offline_xml", offlineXml);
				intent.putExtra("choice", choice);
				startActivity(intent);
			}
		});
	}

	/**
	 * On create options menu.
	 *
	 * @param menu the menu
	 * @return true, if successful
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Which menu resource is inflated depends on isSharing: share_items when it is true, items
		// otherwise.
		if (isSharing) {
			getMenuInflater().inflate(R.menu.share_items, menu);
		} else {
			getMenuInflater().inflate(R.menu.items, menu);
		}
		return (super.onCreateOptionsMenu(menu));
	}

	/**
	 * On options item selected.
	 * <p>
	 * Gets triggered when an options menu is selected
	 *
	 * @param item Menu item
	 * @return true, if successful
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A shared empty intent that only the first two cases fill in; the other cases build their
		// own intents.
		Intent i = new Intent();
		switch (item.getItemId()) {
		case R.id.first_page:
			i.setClass(this, SplashActivity.class);
			tracker.a(w.b().a("&cd",
					"First Page").a());
			startActivity(i);
			break;
		case R.id.about_lanvomex:
			// Opens the details screen on about_lanvomex.xml with choice 1, so RssListDetails does
			// not install its link handler, which it only does for choice 0.
			i.setClass(this, RssListDetails.class);
			i.putExtra("choice", 1);
			i.putExtra("offline_xml", "about_lanvomex.xml");
			tracker.a(w.b().a("&cd",
					"About Lanvomex").a());
			startActivity(i);
			break;

		case R.id.share:
			// With no story shown, the shared text is the app's share string formatted with the
			// package name, offered through a chooser.
			if (!isSharing) {
				tracker.a(w.a("Share", "&cd", "", null)
						.a());
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TITLE,
						getString(R.string.share_app));
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						getString(R.string.share_app_content, getPackageName()));
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.share_subject));
				startActivity(Intent.createChooser(sendIntent, "Share"));
			} else {
				if (isSharing) {
					tracker.a(w.a("Share", "&cd", "",
							null).a());
					// Removes tags and entities such as &amp; with non-greedy matches, then trims.
					shareTitle = shareTitle.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)",
							"").trim();
					shareBody = shareBody.replace("<br />", "\n");
					shareBody = shareBody.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)",
							"").trim();
					shareBody = shareTitle + "\n\n" + shareBody;
					shareBody += "\n ********** \n"
							+ getString(R.string.share_app_content, getPackageName());
					Intent sharingIntent = new Intent();
					sharingIntent.setAction(Intent.ACTION_SEND);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					sharingIntent.setType("text/plain");
					startActivity(Intent.createChooser(sharingIntent,
							"Share"));
				}
			}
			break;

		case R.id.rate:
			tracker.a(w.a("Rate", "&cd", "", null)
					.a());
			Intent goToGooglePlay = new Intent(Intent.ACTION_VIEW);
			// Tries the store app through the market: scheme first, then the same details page
			// over HTTP. The toast appears only if neither intent has a handler.
			goToGooglePlay.setData(Uri.parse("market://details?id="
					+ getPackageName()));

			if (!startActivitySafely(goToGooglePlay)) {
				goToGooglePlay = new Intent(Intent.ACTION_VIEW);
				goToGooglePlay.setData(Uri.parse(
						"http://play.google.com/store/apps/details?id="
								+ getPackageName()));

				if (!startActivitySafely(goToGooglePlay)) {
					Toast.makeText(
							this,
							"Could not open Android market, please install the market app.",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.other_apps:
			tracker.a(w.a("Other Apps", "&cd", "", null)
					.a());
			// Same two-step fallback as the rate item, but for a publisher search instead of this
			// app's page.
			Intent gotoGooglePlay = new Intent(Intent.ACTION_VIEW);
			gotoGooglePlay.setData(Uri
					.parse("market://search?q=pub:Sample Developer"));
			if (!startActivitySafely(gotoGooglePlay)) {
				gotoGooglePlay = new Intent(Intent.ACTION_VIEW);
				gotoGooglePlay.setData(Uri
						.parse("http://play.google.com/store/search?q=pub:Sample Developer"));
				if (!startActivitySafely(gotoGooglePlay)) {
					Toast.makeText(
							this,
							"Could not open Android market, please install the market app.",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		// end switch
		return (super.onOptionsItemSelected(item));
	}

}
