package app;

/**
 * The settings of one app of the family, set by its configure() at start.
 */
public class AppConfig {
    public static String languageCode;
    public static String appId;
    public static String imageBaseUrl;
    public static String feedPath;
    public static String databaseUrl;
    public static String databaseBackupUrl;
    public static String databaseBackupName;
    public static String buyCopyUrl;
    public static String buyCopyUrlAlt;
    public static String buyCopyUrlDefault;
    public static String extraUrl1;
    public static String extraUrl2;
    public static String extraUrl3;
    public static String extraUrl4;
    public static String extraUrl5;
    /** The screen that the splash opens. */
    public static Class<?> startActivityClass;
    public static Class<?> widgetProviderClass;
    public static double latitude;
    public static double longitude;
    public static int startYear;
    public static int previousYear;
    public static int rangeMonths;
    /** The calendar's first and last day, as ddMMyyyy. */
    public static String rangeStart;
    public static String rangeEnd;
    public static String adProvider;
}
