/*
 * Keeps one FullscreenVideoPlayer per key in a static map, so every caller using the same key
 * shares a player until removePlayer drops it.
 */
package app.player;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayerRegistry {

    public static final Map<String, FullscreenVideoPlayer> players = new HashMap<>();

    public synchronized static FullscreenVideoPlayer getPlayer(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("key not be empty");
        }
        FullscreenVideoPlayer player = players.get(key);
        // The first request for a key creates and stores the player. Later requests return that
        // same object.
        if (player == null) {
            player = new FullscreenVideoPlayer();
            players.put(key, player);
        }
        return player;
    }

    public static void removePlayer(String key) {
        players.remove(key);
    }
}
