/*
 * Shows a feed as a list. onCreate sets up the title, an empty list bound to items, and a
 * background thread that fetches and parses the url extra. The parsed FeedHandler is handed back
 * to the UI thread, where showItems copies its items into rows and refreshes the adapter; a
 * failure shows a toast instead.
 */
package lanvomex.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.sax2.Driver;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import base.BaseActivity;
import gallanix.telugu.calendar.FeedHandler;
import gallanix.telugu.calendar.FeedItem;
import gallanix.telugu.calendar.ItemAdapter;
import gallanix.telugu.calendar.R;

/**
 * The feed at the extra url, fetched off the UI thread; a row opens its link in the browser.
 */
public class ListViewActivity extends BaseActivity {
    /**
     * Backing list of the adapter; it is filled only on the UI thread, in showItems.
     */
    private final ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    private ItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_list);
        Intent intent = getIntent();
        // title_id holds a string resource id as decimal text; without it, the user_choice extra
        // is the title.
        String titleId = intent.getStringExtra("title_id");
        ((TextView) findViewById(R.id.title)).setText(titleId != null
                ? getString(Integer.parseInt(titleId)) : intent.getStringExtra("user_choice"));
        ListView list = findViewById(R.id.list);
        // ItemAdapter shows the same row for every choice value.
        adapter = new ItemAdapter(this, items, 1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).get("link"))));
            }
        });
        final String url = intent.getStringExtra("url");
        new Thread() {
            @Override
            public void run() {
                FeedHandler feed = new FeedHandler();
                // Network work runs off the main thread, where Android refuses it.
                try (InputStream in = new URL(url).openStream()) {
                    XMLReader reader = new Driver();
                    reader.setContentHandler(feed);
                    reader.setErrorHandler(feed);
                    reader.parse(new InputSource(in));
                } catch (Exception e) {
                    // Any failure, whether of the address, the connection or the parse, drops what
                    // was parsed so far and leads to the toast.
                    feed = null;
                }
                // A final copy lets the Runnable read the result.
                final FeedHandler loaded = feed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            showItems(loaded);
                        } else {
                            Toast.makeText(ListViewActivity.this, R.string.feed_unavailable, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * The keys match the names ItemAdapter binds; a null summary hides that row's summary line.
     */
    private void showItems(FeedHandler feed) {
        for (FeedItem item : feed.items) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("title", item.title);
            row.put("summary", item.summary);
            row.put("link", item.link);
            items.add(row);
        }
        adapter.notifyDataSetChanged();
    }
}
