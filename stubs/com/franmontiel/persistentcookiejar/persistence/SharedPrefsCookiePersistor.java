// Replacement for PersistentCookieJar's SharedPrefsCookiePersistor (JitPack, not served): persistent cookies kept in SharedPreferences, each as its domain and its Set-Cookie text.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {

    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("yelo_cookies", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : prefs.getAll().values()) {
            String[] domainAndText = String.valueOf(value).split("\n", 2);
            // Rebuilds each cookie by re-parsing its Set-Cookie text for an https URL of its
            // domain; the real persistor decodes a serialized cookie.
            HttpUrl url = domainAndText.length < 2 ? null : HttpUrl.parse("https://" + domainAndText[0] + "/");
            Cookie cookie = url == null ? null : Cookie.parse(url, domainAndText[1]);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(SetCookieCache.keyOf(cookie), cookie.domain() + "\n" + cookie);
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(SetCookieCache.keyOf(cookie));
        }
        editor.apply();
    }
}
