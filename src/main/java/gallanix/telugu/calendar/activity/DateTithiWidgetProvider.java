package gallanix.telugu.calendar.activity;

import android.appwidget.AppWidgetProvider;

/**
 * The home-screen widget of the date and tithi, as named in AppConfig.widgetProviderClass.
 */
public class DateTithiWidgetProvider extends AppWidgetProvider {
}
