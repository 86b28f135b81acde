package lanvomex.common.activities;

import android.os.Bundle;
import android.widget.TextView;

import gallanix.telugu.calendar.R;
import gallanix.telugu.calendar.RssListDetails;

/**
 * The page of the extra section (shubhdin, vivahdin, sankashtichaturthi, rahukaal), titled by the
 * string id in the extra title_id.
 */
public class ListDetailsDirectActivity extends RssListDetails {

    @Override
    public void onCreate(Bundle state) {
        getIntent().putExtra("offline_xml", getIntent().getStringExtra("section") + ".xml");
        super.onCreate(state);
        ((TextView) findViewById(R.id.title)).setText(Integer.parseInt(getIntent().getStringExtra("title_id")));
    }
}
