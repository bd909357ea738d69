// Stand-in for Agora RTM (signalling service, not served): a working in-process replacement; the app only names this type in RtmClientListener and sends no peer messages.
package io.agora.rtm;

public abstract class RtmMessage {
}
