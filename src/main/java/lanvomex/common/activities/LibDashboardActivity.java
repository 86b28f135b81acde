package lanvomex.common.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

import base.BaseActivity;
import gallanix.telugu.calendar.AssetReader;
import gallanix.telugu.calendar.R;
import util.ConfigHelper;

/**
 * The base of the later dashboard: the muhurt (dialog 1) and videos (dialog 2) buttons, and the
 * drawer read from assets/drawer_menu.json, whose items form the options menu.
 */
public abstract class LibDashboardActivity extends BaseActivity {
    public int interstitialCount = 0;
    public int bannerCount = 0;
    /** Appended to utm_source=androidapp in the links that the drawer opens. */
    public String utmSource = "";
    /** Drawer category -> entry title -> address, both in the order of the menu file. */
    public Map<String, Map<String, String>> menuMap = new LinkedHashMap<String, Map<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_dashboard);
        readMenu();
        setupMenus();
        findViewById(R.id.btn_muhurt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(1);
            }
        });
        findViewById(R.id.btn_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(2);
            }
        });
    }

    /**
     * Each category of the menu file is [name, [title, address], ...]; an address without a
     * scheme is a feed path under base_feed_URL.
     */
    private void readMenu() {
        String feedBase = ConfigHelper.getConfig(this, "base_feed_URL");
        try {
            JSONArray categories = new JSONArray(new AssetReader(this).readAsset("drawer_menu.json"));
            for (int i = 0; i < categories.length(); i++) {
                JSONArray category = categories.getJSONArray(i);
                Map<String, String> entries = new LinkedHashMap<String, String>();
                for (int j = 1; j < category.length(); j++) {
                    JSONArray entry = category.getJSONArray(j);
                    String address = entry.getString(1);
                    entries.put(entry.getString(0), address.contains("://") ? address : feedBase + address);
                }
                menuMap.put(category.getString(0), entries);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("drawer_menu.json is not a menu", e);
        }
    }

    public abstract void setupMenus();

    public abstract void onDrawerItemSelected(MenuItem item);

    /** Each category, then its entries; an entry that only repeats its category is not listed again. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (Map.Entry<String, Map<String, String>> category : menuMap.entrySet()) {
            menu.add(category.getKey());
            for (String entry : category.getValue().keySet()) {
                if (!entry.equals(category.getKey())) {
                    menu.add(entry);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onDrawerItemSelected(item);
        return true;
    }
}
