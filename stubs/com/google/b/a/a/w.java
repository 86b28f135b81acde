// Stand-in for the analytics library's hit builders: b() starts a screen view, a(category,
// action, label, value) an event; a(key, value) adds a field and a() gives the hit as a map.
package com.google.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class w {
    private final Map<String, String> hit = new HashMap<String, String>();

    private w(String type) {
        hit.put("&t", type);
    }

    public static w b() {
        return new w("screenview");
    }

    public static w a(String category, String action, String label, Long value) {
        w event = new w("event").a("&ec", category).a("&ea", action).a("&el", label);
        return value == null ? event : event.a("&ev", value.toString());
    }

    public w a(String key, String value) {
        hit.put(key, value);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
