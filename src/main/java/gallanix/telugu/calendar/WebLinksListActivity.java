/*
 * Shows a list of web links read from a bundled XML asset named by the launching intent's
 * "offline_xml" extra, with the "tag" extra as window title and the feed's channel title in a
 * header view. onCreate calls loadStories, which fills the items list that ItemAdapter then
 * displays. Tapping a row passes it to openLink, which opens the link in a browser with campaign
 * query parameters added. A help dialog appears on first launch and a toast on later ones, and the
 * options menu opens other screens, store pages or a share chooser.
 */
package gallanix.telugu.calendar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.a.b;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.b.a.a.ac;
import com.google.b.a.a.w;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import gallanix.telugu.calendar.ads.AdView;

public class WebLinksListActivity extends b {
	
	/**
	 * Each map holds the keys title, link, summary, description and image. The adapter is given
	 * this same list, so loadStories refills it in place instead of replacing it.
	 */
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private ListView listView;
	private ItemAdapter adapter;
	private String xmlContent;

	/**
	 * Asset file name taken from the intent extra; it is null if the extra is absent.
	 */
	private String offlineXml;
	private ProgressDialog progressDialog = null;
	private String feedTitle;
	private HashMap<String, String> selectedItem;
	Toolbar toolbar;
	TextView titleView;
	/**
	 * Static, so all instances share it, and each onCreate reassigns it. onOptionsItemSelected
	 * relies on onCreate having set it.
	 */
	private static ac tracker;
	/**
	 * Preference key that records whether the first-run help dialog has been shown.
	 */
	final String helpShownKey = "webLinksHelpScreenShown";

	/**
	 * Returns false only when no activity can handle the intent, so callers can try a fallback
	 * URI. Other exceptions still propagate.
	 */
	private boolean startActivityIfPossible(Intent intent) { 
	    try {
	        startActivity(intent); 
	        return true;
	    } catch (ActivityNotFoundException e) {}
	    return false; 
	}
	
	private void loadStories() {
		//Load Stories
		try {
            xmlContent = new AssetReader(getApplicationContext()).readAsset(offlineXml);

            // XMLReaderFactory reads this system property to choose the SAX driver, so it must be
            // set before createXMLReader is called.
            System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
            ByteArrayInputStream is = new ByteArrayInputStream(xmlContent.getBytes("UTF-8"));
	    	InputStreamReader reader = new InputStreamReader(is);
	    	XMLReader parser = XMLReaderFactory.createXMLReader();
	    	final FeedHandler saxHandler = new FeedHandler();
	    	parser.setContentHandler(saxHandler);
	    	parser.setErrorHandler(saxHandler);
	    	InputSource source = new InputSource(reader);
	    	parser.parse(source);
			// The list is cleared only after a successful parse, so a failure leaves earlier rows
			// in place. On the first call from onCreate, that means an empty list.
			items.clear();
	    	for(FeedItem i: saxHandler.items) {
                HashMap<String, String> map = new HashMap<String, String>();
	    		map.put("title", i.title);
				map.put("link", i.link);
				map.put("summary", i.summary);
				map.put("description", i.description);
                map.put("image", i.image);
				items.add(map);
	    	}
			// onCreate later shows this in the header; it stays null if loading throws.
			feedTitle = saxHandler.channelTitle;
		}catch(Exception e) {
			Log.e("CUSTOM", "Error in getStories");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * position indexes items directly, which matches the adapter rows because the adapter was
	 * built on the same list; view and id are unused.
	 */
	protected void openLink(View view, int position, long id) {
        selectedItem = items.get(position);
		// For a link ending in /news, this gives
		// /news?utm_source=mobile&utm_medium=app&utm_campaign= followed by the package name.
		String link = selectedItem.get("link")+ "?utm_source=mobile&utm_medium=app&utm_campaign=" +getPackageName();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(link));
        // The row's title is passed to the tracker before the browser intent is started.
        LanvomexApplication.getTracker().a(w.a("WebLinksActivity", "link_click", selectedItem.get("title"), null).a());
		startActivity(browserIntent);
	}
		
    /** Called when the activity is first created. */
    @Override
    public void onCreate (Bundle icicle) {
        super.onCreate(icicle);
		Intent i = getIntent();
		String tag = i.getStringExtra("tag");
		setTitle(tag);		
		offlineXml = i.getStringExtra("offline_xml");
        setContentView(R.layout.section_weblist);
        // Get the shared analytics tracker instance.
        tracker = LanvomexApplication.getTracker();
        tracker.a("&cd", "WebLinksActivity");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so the dialog appears on first launch and again after the app's data
        // is cleared.
        boolean helpShown = sp.getBoolean(helpShownKey, false);
        if(!helpShown) {
            String title =getResources().getString(R.string.helpTitle);
            String text =getResources().getString(R.string.webLinksHelpText);
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(title)
                    .setMessage(text)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .show();

            // The flag is saved as soon as the dialog is shown, not when OK is pressed, so leaving
            // without tapping still counts as shown. commit writes synchronously.
            SharedPreferences.Editor spe = sp.edit();
            spe.putBoolean(helpShownKey, true);
            spe.commit();
        } else {
            Toast.makeText(this, R.string.webLinksHelpText, Toast.LENGTH_SHORT).show();
        }

        // loadStories runs on the calling thread, so the indeterminate dialog is shown and
        // dismissed within this same onCreate call.
        progressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);
		loadStories();
		progressDialog.dismiss();
		WebView webView = findViewById(R.id.WebView);
		webView.setVisibility(View.GONE);		
		
        listView = findViewById(R.id.list);
        // Getting adapter by passing xml data ArrayList
        adapter = new ItemAdapter(this, items, 1);
        listView.setAdapter(adapter);
        
        // selecting single ListView item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openLink(view, position, id);
			}			
        });
        
        toolbar = findViewById(R.id.details_toolbar);

        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        if (toolbar != null) {
            a(toolbar);
            g().a(false);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        titleView = findViewById(R.id.title);
        // Shows the feed's channel title, which is separate from the window title set from the tag
        // extra.
        titleView.setText(feedTitle);
        AdView adView = new AdView(this);
        // The ad view is created in code and attached to this placeholder layout.
        LinearLayout adPlaceholder = findViewById(R.id.ad_placeholder);
        adPlaceholder.addView(adView.getView());

    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.items, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // The first two cases reuse this intent; the rate and other-apps cases replace it with a
        // view intent.
        Intent intent = new Intent();
		switch (item.getItemId()) {
        case R.id.first_page:
        	intent.setClass(this, SplashActivity.class);
        	tracker.a(w.b().a("&cd", "First Page").a());
        	startActivity(intent);
            break;
        case R.id.about_lanvomex:
        	intent.setClass(this, RssListDetails.class);
        	intent.putExtra("offline_xml", "about_lanvomex.xml");
        	tracker.a(w.b().a("&cd", "About Lanvomex").a());
        	startActivity(intent);
            break;
        // Tries the store app URI first and, if no activity handles it, the web URL for the same
        // package id. A toast appears only when both fail.
        case R.id.rate:
            tracker.a(w.a("Rate", "&cd", "", null).a());
        	intent = new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse("market://details?id="+getPackageName()));
            if (!startActivityIfPossible(intent)) {
            	//market app probably not installed, so open the app in the website
            	intent.setData(Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName()));
                if (!startActivityIfPossible(intent)) {
            	    Toast toast = Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT);
            	    toast.show();
                    // give up
                }
            }
            break;            
        // Uses the same two-step fallback as rate, but with a publisher search instead of a
        // package page.
        case R.id.other_apps:
            tracker.a(w.a("Other Apps", "&cd", "", null).a());
        	intent = new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse("market://search?q=pub:Example Developer"));
            if (!startActivityIfPossible(intent)) {
            	//market app probably not installed, so open the search in the website
            	intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Example Developer"));
                if (!startActivityIfPossible(intent)) {
            	    Toast toast = Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT);
            	    toast.show();
                    // give up
                }
            }                    	
        	break;
        case R.id.share:
            tracker.a(w.a("Share", "&cd", "", null).a());
            // The share text comes from string resources, with the package name formatted into the
            // content string.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.share_app));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_app_content, getPackageName()));
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            startActivity(Intent.createChooser(sharingIntent, "Share"));
            break;
		default:
			break;
		}
		// Every case, handled or not, ends here and returns the superclass result.
		return super.onOptionsItemSelected(item);
	}
}
