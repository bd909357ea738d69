// Replacement for PersistentCookieJar's SetCookieCache (JitPack, not served): in-memory cookies, one per name, domain and path.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements Iterable<Cookie> {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    /** A cookie replaces the one of the same name, domain and path. */
    public static String keyOf(Cookie cookie) {
        // Ignores secure and host-only flags, which the real cache also compares.
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(keyOf(cookie), cookie);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }
}
