// Stand-in for the analytics library's tracker: a(key, value) sets a field that every later hit
// carries, a(hit) sends a hit, here to the log.
package com.google.b.a.a;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ac {
    private final Map<String, String> fields = new HashMap<String, String>();

    public void a(String key, String value) {
        fields.put(key, value);
    }

    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(fields);
        sent.putAll(hit);
        Log.i("Analytics", sent.toString());
    }
}
