/*
 * Holds the inflated content view of one message; messageHolder stays null until the row holder
 * assigns it.
 */
package app.chat.message;

import android.view.View;

import app.chat.adapter.MessageAdapter;

/**
 * Content part of a chat row; MessageAdapter.MessageHolder adds contentView to its row and sets messageHolder.
 */
public class MessageContentHolder {
    public final View contentView;
    public MessageAdapter.MessageHolder messageHolder;

    public MessageContentHolder(View contentView) {
        this.contentView = contentView;
    }
}
