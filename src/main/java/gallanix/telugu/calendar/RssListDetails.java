/*
 * Shows one item of an XML asset at a time in a WebView, wrapped in a transparent gesture overlay.
 * onCreate parses the asset named by offline_xml through getStories, then calls showStory with the
 * position extra. Swipes recognised from R.raw.gestures and left/right D-pad keys move storyIndex
 * with wrap-around and call showStory again. showStory renders the item as HTML, keeps its title
 * and description for the share menu item, and sets isSharing so the menu switches to share_items.
 * The choice extra, read before the first showStory, decides whether page links are opened outside
 * the WebView.
 */
package gallanix.telugu.calendar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.a.b;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.b.a.a.ac;
import com.google.b.a.a.w;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import gallanix.telugu.calendar.ads.AdView;

/**
 * The Class RssListDetails
 */
public class RssListDetails extends b implements GestureOverlayView.OnGesturePerformedListener,
		View.OnKeyListener {
	
	/** The story_index. */
	private int storyIndex;
	
	/** The current_story. */
	private HashMap<String, String> currentStory;
	
	/** The stories. */
	private ArrayList<HashMap<String, String>> stories = new ArrayList<HashMap<String, String>>();
	
	/** The feed_xml. */
	private String feedXml;
	
	/** The feed_title. */
	private String feedTitle;
	
	/** The tracker. */
	private static ac tracker;
	
	/** The gesture_library. */
	private GestureLibrary gestureLibrary;
	
	/** The offline_xml. */
	private String offlineXml;
	
	/** The share_body. */
	private String shareBody;
	
	/** The share_title. */
	private String shareTitle;

	Toolbar toolbar;
	TextView title;
	
	/** The Choice. */
	private static int choice;
	
	/** The resolution. */
	private String resolution;
	
	/** The progress dialog. */
	private ProgressDialog progressDialog = null;
	
	/** The is sharing. */
	private boolean isSharing = false;

	/**
	 * Gets the density bucket.
	 *
	 * @param context Context
	 * 
	 * @return the density bucket
	 */
	public static String getDensityBucket(Context context) {
		// Maps densityDpi to a bucket name: at most DENSITY_LOW (120) gives ldpi, at most
		// DENSITY_MEDIUM (160) gives mdpi, and anything higher gives hdpi. For example, 240 dpi
		// yields hdpi. A context that is not an Activity has no window to measure and gets hdpi.
		String bucket = "hdpi";
		DisplayMetrics metrics = new DisplayMetrics();
		if (!(context instanceof Activity)) {
			bucket = "hdpi";
		} else {
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW) {
				bucket = "ldpi";
			} else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
				bucket = "mdpi";
			} else {
				bucket = "hdpi";
			}
		}
		return bucket;
	}

	/**
	 * Starts the activity if one can handle the intent.
	 *
	 * @param intent Intent to start
	 * 
	 * @return true, if the activity was started
	 */
	private boolean startActivitySafely(Intent intent) {
		// Turns a missing handler into false instead of throwing, so the store menu items can fall
		// back to a web URL.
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
			feedXml = asset.readAsset(offlineXml);
			// XMLReaderFactory.createXMLReader reads this system property to choose its driver, so
			// it has to be set first.
			System.setProperty("org.xml.sax.driver",
					"org.xmlpull.v1.sax2.Driver");
			InputStream stream = new ByteArrayInputStream(
					feedXml.getBytes("UTF-8"));
			Reader reader = new InputStreamReader(stream);
			XMLReader xmlreader = XMLReaderFactory.createXMLReader();
			FeedHandler feedhandler = new FeedHandler();
			xmlreader.setContentHandler(feedhandler);
			xmlreader.setErrorHandler(feedhandler);
			InputSource is = new InputSource(reader);
			xmlreader.parse(is);
			// Cleared only after parsing succeeds. On any exception, stories and feedTitle keep
			// their previous values, which are an empty list and null on the first call.
			stories.clear();
			for (FeedItem story : feedhandler.items) {
				// The map keys set here are the ones showStory and the share code read back.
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

	/**
	 * Show the details of story.
	 *
	 * @param index Index
	 * @param direction Direction
	 */
	void showStory(int index, int direction) {
		// Setting isSharing before invalidateOptionsMenu makes the rebuilt menu use share_items,
		// so its share item sends the story shown here.
		isSharing = true;
		// Force the activity to create the new menu options
		invalidateOptionsMenu();
		WebView storyView = findViewById(R.id.WebView);
		storyView.getSettings().setBuiltInZoomControls(true);
		// index has to lie between 0 and stories.size() - 1; callers wrap it before calling.
		currentStory = stories.get(index);
		// Items without a description are skipped: direction 1 moves forward and 0 moves back,
		// wrapping around at either end.
		while (currentStory.get("description") == null) {
			if (direction == 1) {
				index = (index + 1) % stories.size();
			} else if (direction == 0) {
				index = (index + stories.size() - 1) % stories.size();
			}
			currentStory = stories.get(index);
			storyIndex = index;
			showStory(storyIndex, direction);
		}
		LanvomexApplication.getTracker().a(w
				.a("LoadStory", feedTitle,
						currentStory.get("title"), null).a());
		// main.css is inlined into a style element, so the page needs no stylesheet link.
		AssetReader asset = new AssetReader(getApplicationContext());
		String css = asset.readAsset("main.css");
		css = "<style>" + css + "</style>";
		// The page has a viewport meta tag capping zoom at 1.5, an h1 only when the title is
		// non-null, a centred image only when an image exists and the asset is not
		// anya_muhurt.xml, then the description as raw HTML.
		String data = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.5\" /> "
				+ css + "</head><body style=\"text-align:justify\">"
				+ (((currentStory.get("title") != null) ? "<h1>" + currentStory.get("title") + "</h1>" : ""))
				+ ((!offlineXml.equals("anya_muhurt.xml") && currentStory.get("image") != null) ? "<center><img src=\""
						+ currentStory.get("image")
						+ "\" /></center>"
						: "") + currentStory.get("description") + "</body></html>";
		data = data.trim();
		// Relative img src values resolve against the assets/images folder through this base URL.
		storyView.loadDataWithBaseURL("file:///android_asset/images/", data,
				"text/html", "UTF-8", null);
		storyView.setVisibility(View.VISIBLE);
		// Only for choice 0 does a WebViewClient decide where links go; otherwise the WebView's
		// default handling applies.
		if (choice == 0) {
			storyView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// tel: links are handed to ACTION_VIEW unchanged.
					if (url != null && url.startsWith("tel:")) {
						Intent linkIntent = new Intent(Intent.ACTION_VIEW);
						linkIntent.setData(Uri.parse(url));
						startActivity(linkIntent);
						return true;
					} else if (url != null) {
						// The tracking query is joined with & when the URL already has a query and
						// with ? otherwise; for example, page?a=1 becomes
						// page?a=1&utm_source=mobile&utm_medium=app&utm_campaign= followed by the
						// URL-encoded story title.
						url += (url.contains("?") ? "&" : "?") + "utm_source=mobile&utm_medium=app&utm_campaign="
								+ Uri.encode(currentStory.get("title"));
						Intent linkIntent = new Intent(Intent.ACTION_VIEW);
						linkIntent.setData(Uri.parse(url));
						LanvomexApplication.getTracker().a(w
								.a("RssListDetails", "link_click",
										currentStory.get("title"), null).a());
						startActivity(linkIntent);
						// Returning true keeps the WebView from loading the link itself; the
						// external app opens it instead.
						return true;
					}
					// Reached only when url is null.
					return false;
				}
			});
		}
		// With a null description the previous shareBody is kept.
		if (currentStory.get("description") != null) {
			shareBody = currentStory.get("description");
		}
		// A missing title becomes an empty string, so the share code can call replaceAll on it
		// without a null check.
		shareTitle = (currentStory.get("title") != null) ? currentStory.get("title") : "";
		// resolution is only written to the log.
		Log.d("Resolution", "Res: " + resolution);
	}

	/* (non-Javadoc)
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
	 * @param state the state
	 */
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		tracker = LanvomexApplication.getTracker();
		Intent i = getIntent();
		String tag = i.getStringExtra("tag");
		setTitle(tag);
		offlineXml = i.getStringExtra("offline_xml");
		resolution = getDensityBucket(this);
		// The inflated details layout becomes a child of the overlay, and the overlay becomes the
		// content view, so findViewById below searches inside it.
		GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
		View detailsView = getLayoutInflater().inflate(
				R.layout.section_list_details, null);
		gestureOverlayView.addView(detailsView);
		gestureOverlayView.addOnGesturePerformedListener(this);
		// Transparent colours keep recognised and uncertain strokes from being drawn over the
		// page.
		gestureOverlayView.setGestureColor(Color.TRANSPARENT);
		gestureOverlayView.setUncertainGestureColor(Color.TRANSPARENT);
		gestureLibrary = GestureLibraries.fromRawResource(this,
				R.raw.gestures);
		// The gesture library has to load for onGesturePerformed to recognise swipes.
		if (!gestureLibrary.load()) {
			finish();
		}

		setContentView(gestureOverlayView);
		progressDialog = ProgressDialog.show(RssListDetails.this,
				"Please wait...", "Retrieving data ...", true);
		// Parsing runs synchronously before the title, the index and showStory use the list.
		getStories();
		progressDialog.dismiss();
		WebView storyView = findViewById(R.id.WebView);
		// Hardware layers are used from KitKat (API 19) on, software layers below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			storyView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			storyView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Hidden until showStory has loaded the page and makes it visible.
		storyView.setVisibility(View.INVISIBLE);
		// The key listener on the WebView routes D-pad presses to onKey.
		storyView.setOnKeyListener(this);
		toolbar = findViewById(R.id.details_toolbar);
		if (toolbar != null) {
			a(toolbar);
			g().a(false);
			toolbar.setNavigationIcon(R.drawable.ic_action_back);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
					finish();
				}
			});
		}
		title = findViewById(R.id.title);
		title.setText(feedTitle);
		((LinearLayout) findViewById(R.id.ad_placeholder)).addView(new AdView(this).getView());
		// Must be read before showStory, which checks choice to decide whether to install the link
		// handler. The field is static, so it is shared by all instances.
		choice = i.getExtras().getInt("choice", 1);
		storyIndex = getIntent().getIntExtra("position", 0);
		// With a single item, index 0 is shown whatever position was passed.
		if (stories.size() == 1) {
			showStory(0, 1);
		} else {
			showStory(storyIndex, 1);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// After showStory, isSharing is true, so this inflates share_items.
		if (isSharing) {
			getMenuInflater().inflate(R.menu.share_items, menu);
		} else {
			getMenuInflater().inflate(R.menu.items, menu);
		}
		return (super.onCreateOptionsMenu(menu));
	}

	/* (non-Javadoc)
	 * @see android.gesture.GestureOverlayView.OnGesturePerformedListener#onGesturePerformed(android.gesture.GestureOverlayView, android.gesture.Gesture)
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// Only the top prediction counts, and only when its score exceeds 1.0. The names nextstory
		// and prevstory come from the gesture resource.
		ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
		if (predictions.size() > 0 && predictions.get(0).score > 1.0) {
			String action = predictions.get(0).name;
			// Needs at least two stories. Moving forward wraps around: with 5 stories, index 4
			// goes to 0. Direction 1 lets showStory keep skipping description-less items forward.
			if ("nextstory".equals(action) && stories.size() > 1) {
				Toast.makeText(this, getString(R.string.next_article),
						Toast.LENGTH_SHORT).show();
				LanvomexApplication.getTracker().a(w.a("Swipe", "Next", feedTitle,
						null).a());
				if (storyIndex < stories.size() - 1) {
					storyIndex = storyIndex + 1;
				} else {
					storyIndex = 0;
				}
				showStory(storyIndex, 1);
			} else if ("prevstory".equals(action) && stories.size() > 1) {
				Toast.makeText(this, getString(R.string.prev_article),
						Toast.LENGTH_SHORT).show();
				LanvomexApplication.getTracker().a(w.a("Swipe", "Previous",
						feedTitle, null).a());
				// Moving back wraps around: with 5 stories, index 0 goes to 4. Direction 0 makes
				// showStory skip items backwards.
				if (storyIndex > 0) {
					storyIndex = storyIndex - 1;
				} else {
					storyIndex = stories.size() - 1;
				}
				showStory(storyIndex, 0);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Any other key leaves storyIndex unchanged, returns false and does not redraw.
		int direction = 1;
		// Only the key-down steps; the key-up of the same press is consumed without a step.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) | (keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Right wraps from the last index to 0 and left from 0 to the last, the same as the
			// swipe gestures.
			if (storyIndex < stories.size() - 1) {
				storyIndex = storyIndex + 1;
			} else {
				storyIndex = 0;
			}
			direction = 1;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (storyIndex > 0) {
				storyIndex = storyIndex - 1;
			} else {
				storyIndex = stories.size() - 1;
			}
			direction = 0;
		}
		Log.d("Story position", Integer.toString(storyIndex));
		// The non-short-circuit | gives the same result as || here, since both operands are plain
		// comparisons.
		handled = (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				| (keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
		if (handled) {
			showStory(storyIndex, direction);
		}
		return handled;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent i = new Intent();

		switch (item.getItemId()) {
		case R.id.first_page:
			i.setClass(this, SplashActivity.class);
			tracker.a(w.b().a("&cd",
					"First Page").a());
			startActivity(i);
			break;
		case R.id.about_lanvomex:
			// Opens another details screen on about_lanvomex.xml with choice 1, so its links are
			// not intercepted.
			i.setClass(this, RssListDetails.class);
			i.putExtra("choice", 1);
			i.putExtra("offline_xml", "about_lanvomex.xml");
			tracker.a(w.b().a("&cd",
					"About Lanvomex").a());
			startActivity(i);
			break;

		case R.id.share:
			// Before any story is shown, the app's share string formatted with the package name is
			// sent.
			if (!isSharing) {
				tracker.a(w.a("Share", "&cd", "", null)
						.a());
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TITLE,
						getString(R.string.share_app));
				sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content, getPackageName()));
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
					// Build the shared text separately so repeated shares start from the story text
					String shareText = shareBody.replace("<br />", "\n");
					shareText = shareText.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)",
							"").trim();
					// The shared text is the title, a blank line, the cleaned body, a separator
					// line and the app's share string.
					shareText = shareTitle + "\n\n" + shareText;
					shareText += "\n ********** \n"
							+ getString(R.string.share_app_content, getPackageName());
					Intent sharingIntent = new Intent();
					sharingIntent.setAction(Intent.ACTION_SEND);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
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
			// Tries the market: scheme, then the HTTP store page, and shows the toast only if
			// neither has a handler.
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
			// Same fallback order as the rate item, for a publisher search.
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
