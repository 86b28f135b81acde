/*
 * Starting values of the database addresses, the shop links and five extra links, all public and
 * mutable so that an app's configure() can replace them.
 */
package constants;

/**
 * The addresses and names that every app of the family starts from; its configure() may change
 * them.
 */
public class AppConstants {
    public static String defaultDatabaseName = "panchang_info_db";
    public static String defaultDatabaseUrl = "https://www.gallanix.example/database/panchang_info_db";
    /**
     * The backup name and backup address start equal to the defaults, so main and backup point at
     * one place until one of them is reassigned.
     */
    public static String databaseUrl = defaultDatabaseUrl;
    public static String databaseBackupName = defaultDatabaseName;
    public static String databaseBackupUrl = defaultDatabaseUrl;
    public static String buyCopyUrl = "https://www.gallanix.example/shop/print-calendar";
    public static String buyCopyUrlAlt = "https://www.gallanix.example/shop/calendars";
    public static String buyCopyUrlDefault = "https://www.gallanix.example/shop";
    public static String extraUrl1 = "";
    public static String extraUrl2 = "";
    public static String extraUrl3 = "";
    public static String extraUrl4 = "";
    public static String extraUrl5 = "";
}
