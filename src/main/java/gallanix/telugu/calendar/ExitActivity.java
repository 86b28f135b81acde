package gallanix.telugu.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The goodbye screen shown on back from the dashboard; its button closes it.
 */
public class ExitActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
