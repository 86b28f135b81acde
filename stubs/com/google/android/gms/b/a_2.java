// Stand-in for the push service's instance id: a(Context) gives the app's instance, a(senderId)
// a registration id for that sender, made from an id kept for this app install.
package com.google.android.gms.b;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class a_2 {
    private final SharedPreferences store;

    private a_2(Context context) {
        store = context.getSharedPreferences("a_2", Context.MODE_PRIVATE);
    }

    public static a_2 a(Context context) {
        return new a_2(context.getApplicationContext());
    }

    public String a(String senderId) throws IOException {
        String instance = store.getString("instance", null);
        if (instance == null) {
            instance = UUID.randomUUID().toString();
            store.edit().putString("instance", instance).commit();
        }
        return instance + ":" + senderId;
    }
}
