/*
 * Runs the main dashboard screen. onCreate reads a stored registration id and, if none is valid,
 * starts RegistrationTask in the background. It then inflates the layout and wires eight image
 * buttons that either launch list, calendar and web screens or open one of two DialogMenu dialogs,
 * which onCreateDialog builds by id. Two preference files are shared: "storedData" holds the
 * chosen state, and a file named after this class holds the registration id with the app version
 * it was saved under. The static analyticsTracker and serverUrls are assigned in onCreate, so
 * every listener, onStart and the task rely on onCreate having run first.
 */
package gallanix.telugu.calendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.a.b;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.b.a.a.ac;
import com.google.b.a.a.w;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import gallanix.telugu.calendar.ads.AdView;
import gallanix.telugu.calendar.util.StringHelper;
import lanvomex.common.activities.DindarshikaActivity;
import util.DialogMenu;

public class DashboardActivity extends b {
	/**
	 * Static and assigned in onCreate; RegistrationTask reads the register URL from it on its
	 * background thread.
	 */
	private static LanvomexInfo serverUrls;
	/**
	 * Static and assigned in onCreate; onStart, every click listener and the options menu call it,
	 * so none of them may run before onCreate.
	 */
	private static ac analyticsTracker;
	/**
	 * The "storedData" preferences, where showStateDialog writes the SelectedState key.
	 */
	private SharedPreferences prefs;
	com.google.android.gms.b.a_2 instanceId;
	/**
	 * Filled from stored preferences in onCreate and overwritten by RegistrationTask when a new id
	 * is fetched.
	 */
	String registrationId;
	String senderId = "YOUR_GCM_SENDER_ID";
	/**
	 * Application context kept for RegistrationTask, so the background work does not use the
	 * activity itself as its context.
	 */
	Context appContext;
	TextView title;
	Toolbar toolbar;

	/**
	 * Returns the stored id only when it was saved under the current version code; otherwise it
	 * returns "". The caller treats "never registered" and "app upgraded" alike and registers
	 * again. For example, an id saved at version 7 and read at version 8 yields "".
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString("registration_id", "");
		if (StringHelper.isEmpty(registrationId)) {
			Log.i("DashboardActivity", "Registration not found.");
			return "";
		}
		// A missing version reads as Integer.MIN_VALUE, which will not equal an ordinary version
		// code, so an id without a saved version is discarded.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("DashboardActivity", "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Uses the private file named after this class ("DashboardActivity"), separate from
	 * "storedData"; read here and written by saveRegistrationId.
	 */
	private SharedPreferences getGcmPreferences(Context context) {
		return getSharedPreferences(DashboardActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Lets callers try a fallback URI when no installed app can handle the intent, instead of
	 * failing with ActivityNotFoundException.
	 */
	private boolean startActivitySafely(Intent intent) {
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Reads this package's own versionCode; a NameNotFoundException for the app's own package is
	 * rethrown unchecked rather than returned as a value.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Shows the names from one comma-separated resource and stores the lower-cased entry at the
	 * same index from a second resource. Both lists must have the same order and length; a shorter
	 * english_states list throws IndexOutOfBoundsException on selection.
	 */
	public void showStateDialog() {
		List<String> states = Arrays.asList(getResources().getString(R.string.marathi_states).split(","));
		final List<String> englishStates = Arrays.asList(getResources().getString(R.string.english_states).split(","));

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(DashboardActivity.this, android.R.layout.select_dialog_singlechoice);
		adapter.addAll(states);
		AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
		builder.setTitle(R.string.selectstate).setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int index) {
				String item = adapter.getItem(index);
				// Maps the chosen item back to an index through the adapter; if two names are
				// identical, getPosition returns the first match.
				int position = adapter.getPosition(item);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("SelectedState", englishStates.get(position).toLowerCase());
				// commit writes synchronously, so the value is already stored when recreate
				// rebuilds the activity and reads prefs again.
				editor.commit();
				// restart the current activity
				recreate();

				// After the restart is requested, the holiday list opens with choice 1, the same
				// extra that menu index 3 sets.
				Intent rssActivityIntent = new Intent(getApplicationContext(), HtmlListActivity.class);
				analyticsTracker.a("&cd", "Suttya");
				rssActivityIntent.putExtra("choice", 1);
				startActivity(rssActivityIntent);
			}
		}).show();
	}

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; each is also given to the
	 * matching DialogMenu constructor.
	 */
	private final int firstChoice = 1;
	private final int secondChoice = 2;
	private DialogMenu primaryMenu = null, secondaryMenu = null;
	private Resources resources;

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// The exit screen is started and this activity finished after the default back handling
		// has run.
		Intent exitActivityIntent = new Intent();
		exitActivityIntent.setClass(DashboardActivity.this, ExitActivity.class);
		analyticsTracker.a(w.b().a("&cd", "Exit").a());
		startActivity(exitActivityIntent);

		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first because showStateDialog's click handler writes to it.
		prefs = getSharedPreferences("storedData", Context.MODE_PRIVATE);
		serverUrls = LanvomexApplication.getLanvomexInfo();
		analyticsTracker = LanvomexApplication.getTracker();
		analyticsTracker.a("&cd", "Dashboard");
		appContext = getApplicationContext();
		instanceId = com.google.android.gms.b.a_2.a(this);
		registrationId = getRegistrationId(appContext);

		// An empty id (none stored, or stored under another version) starts the AsyncTask, keeping
		// the network calls off the main thread.
		if (StringHelper.isEmpty(registrationId)) {
			RegistrationTask regTask = new RegistrationTask();
			regTask.execute();
		}

		setContentView(R.layout.dashboard_layout);
		toolbar = findViewById(R.id.main_toolbar); // Attaching the layout to the toolbar object
		if (toolbar != null) {
			a(toolbar); // Setting toolbar as the ActionBar
		}
		g().a(false);
		
		title = findViewById(R.id.title);
		
		// One ad instance is created and loaded here and captured by the listeners below, which
		// call show before starting their screens.
		final AdView adView = new AdView(this);
		adView.load();
		AdView.startTime = Calendar.getInstance().getTime();
		resources = getResources();
		
		final ImageButton btnCalendar = findViewById(R.id.btn_calendar);
		final ImageButton btnMuhurt = findViewById(R.id.btn_muhurt);
		final ImageButton btnSanthUtsav = findViewById(R.id.btn_san);
		final ImageButton btnThorSant = findViewById(R.id.btn_thorsant);
		final ImageButton btnDharmaJagruti = findViewById(R.id.btn_dharmajagruti);
		final ImageButton btnRashtraJagruti = findViewById(R.id.btn_rashtrajagruti);
		final ImageButton btnDharmapalan = findViewById(R.id.btn_dharmapalan);
		final ImageButton btnHindutva = findViewById(R.id.btn_hindutva);

		// The number passed to addItem is the index later given to onSelect. Lanvomex uses
		// 6 and other muhurt uses 5, so the number, not list order, decides the action.
		primaryMenu = new DialogMenu(this, firstChoice);
		primaryMenu.addItem(resources, R.string.shubh_days, R.drawable.ic_swastik, 1);
		primaryMenu.addItem(resources, R.string.vivah_days, R.drawable.ic_swastik, 2);
		primaryMenu.addItem(resources, R.string.holidays, R.drawable.ic_swastik, 3);
		primaryMenu.addItem(resources, R.string.sankashti, R.drawable.ic_swastik, 4);
		primaryMenu.addItem(resources, R.string.lanvomex, R.drawable.ic_swastik, 6);
		primaryMenu.addItem(resources, R.string.anya_muhurt, R.drawable.ic_swastik, 5);
		primaryMenu.selectionListener = new DialogMenu.MenuSelectionListener() {
			@Override
			public void onSelect(int index) {
				// Indexes 5 and 6 go to their own screens and return early; only 1 to 4 reach the
				// shared HtmlListActivity path below.
				if (index == 5) {
					// Display other muhurt
					Intent intent = new Intent(getApplicationContext(), RssListActivity.class);
					intent.putExtra("offline_xml", "anya_muhurt.xml");
					analyticsTracker.a(w.b().a("&cd", "Anya Muhurt").a());
					startActivity(intent);
					return;
				} else if (index == 6) {
					Intent lanvomexActivityIntent = new Intent(getApplicationContext(), DindarshikaActivity.class);
					lanvomexActivityIntent.putExtra("choice", 6);
					analyticsTracker.a(w.b().a("&cd", "Lanvomex Muhurt").a());
					startActivity(lanvomexActivityIntent);
					return;
				}
				// Case 3 clears this flag because the state dialog starts HtmlListActivity itself
				// once a state is picked.
				boolean isStartActivity = true;
				Intent rssActivityIntent = new Intent(getApplicationContext(), HtmlListActivity.class);
				// Menu index maps to the "choice" extra: 1 gives 2, 2 gives 3, 4 gives 4. Any
				// other index adds no extra and still starts the activity.
				switch (index) {
				case 1:
					analyticsTracker.a("&cd", "Shubh Ashubh");
					rssActivityIntent.putExtra("choice", 2);
					break;
				case 2:
					analyticsTracker.a("&cd", "Vivah Din");
					rssActivityIntent.putExtra("choice", 3);
					break;
				case 3:
					isStartActivity = false;
					showStateDialog();
					analyticsTracker.a("&cd", "Suttya");
					rssActivityIntent.putExtra("choice", 1);
					break;
				case 4:
					analyticsTracker.a("&cd", "Sankashti");
					rssActivityIntent.putExtra("choice", 4);
					break;
				}
				analyticsTracker.a(w.b().a());
				if (isStartActivity) {
					startActivity(rssActivityIntent);
				}
			}
		};

		// Second dialog with two entries; index 1 opens a web-links list and index 2 opens the
		// shop page in a browser.
		secondaryMenu = new DialogMenu(this, secondChoice);
		secondaryMenu.addItem(resources, R.string.hindutva_darshan, R.drawable.ic_swastik, 1);
		secondaryMenu.addItem(resources, R.string.granth_sampada, R.drawable.ic_swastik, 2);
		secondaryMenu.selectionListener = new DialogMenu.MenuSelectionListener() {
			@Override
			public void onSelect(int index) {
				if (index == 1) {
					Intent intent = new Intent(getApplicationContext(), WebLinksListActivity.class);
					intent.putExtra("choice", 1);
					intent.putExtra("offline_xml", "hindutva_darshan.xml");
					analyticsTracker.a(w.b().a("&cd", "Hindutva Darshan").a());
					adView.show();
					startActivity(intent);
				} else if (index == 2) {
					// The shop URL comes from a resource, with a fixed tracking query string
					// appended.
					String webURL = getResources().getString(R.string.gallanix_shop_url) + "?utm_source=androidapp&utm_medium=telugu.lanvomex&utm_campaign=shop.telugu.granth";
					Intent myBrowserIntent = new Intent(Intent.ACTION_VIEW);
					myBrowserIntent.setData(Uri.parse(webURL));
					LanvomexApplication.getTracker().a(w.a("DashboardActivity", "link_click", "Example Telugu Granth Sampada", null).a());
					startActivity(myBrowserIntent);
				}

			}
		};

		// Opens the calendar screen with choice 0, while menu index 6 opens the same activity with
		// choice 6.
		btnCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent lanvomexActivityIntent = new Intent(DashboardActivity.this.getApplicationContext(), DindarshikaActivity.class);
				analyticsTracker.a(w.b().a("&cd", "Dindarshika").a());
				lanvomexActivityIntent.putExtra("choice", 0);
				adView.show();
				startActivity(lanvomexActivityIntent);
			}
		});
		btnMuhurt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				analyticsTracker.a(w.a("Dashboard", "Muhurt", "", null).a());
				// showDialog calls onCreateDialog only the first time for an id; later calls reuse
				// the same menu dialog.
				showDialog(firstChoice);
			}
		});
		btnThorSant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The RSS buttons share one pattern: RssListActivity with a "choice" extra and an
				// "offline_xml" asset name. Only the festival button passes choice 0.
				Intent rssActivityIntent = new Intent(getApplicationContext(), RssListActivity.class);
				rssActivityIntent.putExtra("choice", 1);
				rssActivityIntent.putExtra("offline_xml", "thor_saint.xml");
				analyticsTracker.a(w.b().a("&cd", "Thor Sant").a());
				adView.show();
				startActivity(rssActivityIntent);
			}
		});
		btnSanthUtsav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent rssActivityIntent = new Intent(getApplicationContext(), RssListActivity.class);
				rssActivityIntent.putExtra("choice", 0);
				rssActivityIntent.putExtra("offline_xml", "festivals_information.xml");
				analyticsTracker.a(w.b().a("&cd", "San Utsav").a());

				adView.show();
				startActivity(rssActivityIntent);
			}
		});
		btnDharmaJagruti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent rssActivityIntent = new Intent(getApplicationContext(), RssListActivity.class);
				rssActivityIntent.putExtra("choice", 1);
				rssActivityIntent.putExtra("offline_xml", "dharma_jagruti.xml");
				analyticsTracker.a(w.b().a("&cd", "Dharma Jagruti").a());

				adView.show();
				startActivity(rssActivityIntent);
			}
		});
		btnRashtraJagruti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent rssActivityIntent = new Intent(getApplicationContext(), RssListActivity.class);
				rssActivityIntent.putExtra("choice", 1);
				rssActivityIntent.putExtra("offline_xml", "rashtra_jagruti.xml");
				analyticsTracker.a(w.b().a("&cd", "Rashtra Jagruti").a());

				adView.show();
				startActivity(rssActivityIntent);
			}
		});
		btnDharmapalan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent rssActivityIntent = new Intent(getApplicationContext(), RssListActivity.class);
				rssActivityIntent.putExtra("choice", 1);
				rssActivityIntent.putExtra("offline_xml", "dharmapalan.xml");
				analyticsTracker.a(w.b().a("&cd", "Dharma Palan").a());

				adView.show();
				startActivity(rssActivityIntent);
			}
		});
		btnHindutva.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				analyticsTracker.a(w.a("Dashboard", "Hindutva Darshan", "", null).a());
				showDialog(secondChoice);
			}
		});
	}

	/**
	 * Holds whichever menu dialog onCreateDialog built most recently.
	 */
	private AlertDialog dialog;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case firstChoice:
			this.dialog = primaryMenu.create(getString(R.string.muhurt));
			dialog = this.dialog;
			break;
		case secondChoice:
			this.dialog = secondaryMenu.create(getString(R.string.dharma_shikshan));
			dialog = this.dialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case R.id.first_page:
			intent.setClass(DashboardActivity.this, SplashActivity.class);
			analyticsTracker.a(w.b().a("&cd", "First Page").a());
			startActivity(intent);
			break;
		case R.id.about_lanvomex:
			intent.setClass(DashboardActivity.this, RssListDetails.class);
			intent.putExtra("choice", 1);
			intent.putExtra("offline_xml", "about_lanvomex.xml");
			analyticsTracker.a(w.b().a("&cd", "About Lanvomex").a());
			startActivity(intent);
			break;
		case R.id.share:
			analyticsTracker.a(w.a("Share", "&cd", "", null).a());
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_app));
			share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content, getPackageName()));
			share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
			startActivity(Intent.createChooser(share, "Share"));
			break;
		case R.id.rate:
			analyticsTracker.a(w.a("Rate", "&cd", "", null).a());
			// Tries the market: scheme first, then the web store URL, and shows a toast only if
			// neither can be handled.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=" + getPackageName()));
			if (!startActivitySafely(i)) {
				i.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
				if (!startActivitySafely(i)) {
					Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.other_apps:
			analyticsTracker.a(w.a("Other Apps", "&cd", "", null).a());
			Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW);
			otherAppsIntent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
			if (!startActivitySafely(otherAppsIntent)) {
				otherAppsIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher"));
				if (!startActivitySafely(otherAppsIntent)) {
					Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onStart() {
		// Runs on every start, including returns from the screens launched here, not only the
		// first creation.
		super.onStart();
		// Send a screen view.
		analyticsTracker.a(w.b().a());
	}

	/**
	 * Background registration: fetch an id from instanceId, post it to the server and save it
	 * locally only when the server confirms. It works on the outer activity's fields.
	 */
	class RegistrationTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			try {
				// Rebuilt here in case the field is null when the task runs.
				if (instanceId == null) {
					instanceId = com.google.android.gms.b.a_2.a(appContext);
				}
				// An IOException here skips the server post, and the error text becomes the task
				// result.
				registrationId = instanceId.a(senderId);
				msg = "Device registered, registration ID=" + registrationId;

				registerWithServer();
			} catch (IOException ex) {
				msg = "Error :" + ex.getMessage();
			}
			return msg;
		}

		/**
		 * Posts the id and device details as a form, making up to five attempts with exponential
		 * backoff.
		 */
		private void registerWithServer() {
			String registerUrl = serverUrls.getRegisterUrl();

			// Register with our server
			List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
			postParams.add(new BasicNameValuePair("regid", registrationId));
			postParams.add(new BasicNameValuePair("device_model", Build.MANUFACTURER + " " + Build.MODEL));
			postParams.add(new BasicNameValuePair("os_version", Build.VERSION.RELEASE));
			postParams.add(new BasicNameValuePair("app_version", "" + getAppVersion(appContext)));
			postParams.add(new BasicNameValuePair("package", appContext.getPackageName()));

			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(registerUrl);

			// Make the request, retrying if necessary. Use increasing backoff
			// times.
			long backoff = 2000 + new Random().nextInt(1000);
			for (int i = 1; i <= 5; i++) {
				Log.d("DashboardActivity", "Attempt #" + i + " to register");
				try {
					// The entity is rebuilt on every attempt, so each retry sends a fresh copy of
					// the form body.
					post.setEntity(new UrlEncodedFormEntity(postParams));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				try {
					HttpResponse response = client.execute(post);

					// process response
					String respStr = EntityUtils.toString(response.getEntity());
					Log.d("DashboardActivity", "Response " + respStr);
					if (respStr != null) {
						// Only a body equal to "success", ignoring case, counts as registered; any
						// other body is retried like an error.
						if ("success".equalsIgnoreCase(respStr)) {
							// The id is saved only on confirmed success, so a failed run leaves
							// nothing stored and the next onCreate registers again.
							saveRegistrationId(appContext, registrationId);
							client.getConnectionManager().shutdown();
							return;
						}
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Retry on any error
				try {
					Log.d("DashboardActivity", "Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e) {
					// Restores the interrupt flag and stops retrying, shutting the client down as
					// on every other exit path.
					Log.d("DashboardActivity", "Thread interrupted: abort remaining retries!");
					Thread.currentThread().interrupt();
					client.getConnectionManager().shutdown();
					return;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
			client.getConnectionManager().shutdown();
		}

		/**
		 * Stores the id together with the current version code, so getRegistrationId returns it
		 * until the version changes.
		 */
		private void saveRegistrationId(Context context, String regId) {
			final SharedPreferences prefs = getGcmPreferences(context);
			int appVersion = getAppVersion(context);
			Log.i("DashboardActivity", "Saving regId on app version " + appVersion);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("registration_id", regId);
			editor.putInt("appVersion", appVersion);
			editor.commit();
		}

	}
}
