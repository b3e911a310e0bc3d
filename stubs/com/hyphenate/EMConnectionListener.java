// Stand-in for the Hyphenate chat SDK (com.hyphenate): no server, no native code.
package com.hyphenate;

/** Told when the chat connection comes up or goes down (with the reason code). */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
