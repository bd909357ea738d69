/*
 * One process-wide list of messages, reached through Holder.getInstance(); clear() empties it
 * while holding the cache's lock.
 */
package app.client.core.talk.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages kept for the call screen; a new video chat starts with it empty.
 */
public class ChatMessageCache {

    public final List<Object> messages = new ArrayList<>();

    public synchronized void clear() {
        messages.clear();
    }

    /**
     * The nested Holder class creates the instance when it is first used, and class initialization
     * runs only once.
     */
    public static class Holder {
        public static final ChatMessageCache instance = new ChatMessageCache();

        public static ChatMessageCache getInstance() {
            return instance;
        }
    }
}
