/*
 * Names the events under which results of IM login, message sends, status clearing and message
 * inserts are posted. Publishers and subscribers must use the same string. ImageUploadCallback
 * posts a literal equal to MSG_SEND_SUCCESS.
 */
package app.util;

/**
 * Event bus keys for IM results posted by RongChatHelper.
 */
public final class RongChatConfig {
    public static final String LOGIN_SUCCESS = "ylo_ron_login_success";
    public static final String MSG_SEND_SUCCESS = "ylo_message_send_success";
    public static final String MSG_SEND_ERROR = "ylo_message_send_error";
    public static final String MSG_CLEAR_STATUS_SUCCESS = "ylo_message_clear_status_success";
    public static final String MSG_INSERT_RECEIVE_SUCCESS = "ylo_message_insert_receive_success";
    public static final String MSG_INSERT_SEND_SUCCESS = "ylo_message_insert_send_success";
}
