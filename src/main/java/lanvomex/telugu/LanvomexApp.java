/*
 * Fills the shared static settings in AppConstants and AppConfig for the Telugu edition. It sets
 * the database and backup sources, the language and app id, the image and feed paths, the activity
 * the splash opens and the widget provider. It also sets the map coordinates, the year range
 * values and the ad provider. Code that reads these AppConfig fields gets these values only once
 * configure has run.
 */
package lanvomex.telugu;

import util.StartupHelper;

import constants.AppConstants;

import lanvomex.telugu.activities.DashboardActivity;

import gallanix.telugu.calendar.activity.DateTithiWidgetProvider;

import app.AppConfig;
import app.BaseApplication;

public class LanvomexApp extends BaseApplication {

    @Override
    public void configure() {
        String previousDatabaseUrl = AppConstants.databaseUrl;
        new StartupHelper();
        AppConstants.databaseUrl = "https://firebasestorage.googleapis.com/v0/b/calendar-bucket.example/o/LanvomexTelugu%2FDatabase%2Fpanchang_info_db?alt=media";
        // The backup source and its name fall back to AppConstants' default database values.
        AppConstants.databaseBackupUrl = AppConstants.defaultDatabaseUrl;
        AppConstants.databaseBackupName = AppConstants.defaultDatabaseName;
        AppConfig.languageCode = "te";
        AppConfig.appId = "ANDROID_LANVOMEX_TELUGU";
        AppConfig.imageBaseUrl = "https://firebasestorage.googleapis.com/v0/b/calendar-bucket.example/o/LanvomexTelugu%2FImages%2FAndroid%2F2024%2F";
        AppConfig.feedPath = "/LanvomexTelugu/FeedsLive/";
        // These copies read AppConstants after it was reassigned above, so AppConfig gets the new
        // database URL and backup settings. Moving them before those assignments would copy the
        // earlier values.
        AppConfig.databaseUrl = AppConstants.databaseUrl;
        AppConfig.databaseBackupUrl = AppConstants.databaseBackupUrl;
        AppConfig.databaseBackupName = AppConstants.databaseBackupName;
        AppConfig.buyCopyUrl = AppConstants.buyCopyUrl;
        AppConfig.extraUrl1 = AppConstants.extraUrl1;
        AppConfig.extraUrl2 = AppConstants.extraUrl2;
        AppConfig.extraUrl3 = AppConstants.extraUrl3;
        AppConfig.extraUrl4 = AppConstants.extraUrl4;
        AppConfig.extraUrl5 = AppConstants.extraUrl5;
        AppConfig.startActivityClass = DashboardActivity.class;
        AppConfig.widgetProviderClass = DateTithiWidgetProvider.class;
        AppConfig.latitude = 17.385;  // Hyderabad
        AppConfig.longitude = 78.4867;
        AppConfig.startYear = 2025;
        AppConfig.previousYear = 2024;
        AppConfig.rangeMonths = 3;
        AppConfig.rangeStart = "01012024";
        AppConfig.rangeEnd = "31122025";
        AppConfig.buyCopyUrlAlt = AppConstants.buyCopyUrlAlt;
        AppConfig.buyCopyUrlDefault = AppConstants.buyCopyUrlDefault;
        AppConfig.adProvider = "FAN";
    }
}
