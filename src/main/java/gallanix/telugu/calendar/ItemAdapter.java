package gallanix.telugu.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One row per feed item: its title, and its summary under it where it has one. Every list kind
 * (choice) shows the same row.
 */
public class ItemAdapter extends SimpleAdapter {

	public ItemAdapter(Context context, ArrayList<HashMap<String, String>> items, int choice) {
		super(context, items, R.layout.list_row, new String[] { "title", "summary" },
				new int[] { R.id.row_title, R.id.row_summary });
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		boolean hasSummary = ((Map<?, ?>) getItem(position)).get("summary") != null;
		row.findViewById(R.id.row_summary).setVisibility(hasSummary ? View.VISIBLE : View.GONE);
		return row;
	}
}
