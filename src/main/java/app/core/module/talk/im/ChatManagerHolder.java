/*
 * Owns the single ChatManager that ChatManager.holder exposes through getManager().
 */
package app.core.module.talk.im;

public class ChatManagerHolder {

    public final ChatManager manager = new ChatManager();

    public ChatManager getManager() {
        return manager;
    }
}
