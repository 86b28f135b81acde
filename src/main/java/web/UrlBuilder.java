package web;

public class UrlBuilder {

    /** The url with utmSource and then params appended. */
    public static String buildUrl(StringBuilder url, String utmSource, String params) {
        return url.append(utmSource).append(params).toString();
    }
}
