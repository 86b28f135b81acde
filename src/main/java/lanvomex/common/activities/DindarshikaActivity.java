/*
 * Builds a CalendarView in code, bounds it by the configured range parsed as ddMMyyyy, and shows
 * today's date.
 */
package lanvomex.common.activities;

import android.os.Bundle;
import android.widget.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.AppConfig;
import base.BaseActivity;

/**
 * The month calendar, opened at today and limited to AppConfig.rangeStart..rangeEnd.
 */
public class DindarshikaActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalendarView calendar = new CalendarView(this);
        // Locale.US keeps the digit parsing the same under every device locale; each bound is
        // midnight in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.US);
        try {
            calendar.setMinDate(format.parse(AppConfig.rangeStart).getTime());
            calendar.setMaxDate(format.parse(AppConfig.rangeEnd).getTime());
        } catch (ParseException e) {
            // A range in another form stops the screen.
            throw new IllegalStateException("AppConfig range is not ddMMyyyy", e);
        }
        calendar.setDate(System.currentTimeMillis());
        setContentView(calendar);
    }
}
