// Stand-in for the Hyphenate chat SDK (com.hyphenate): no server, no native code.
package com.hyphenate.chat;

/** The content of a message: text or custom. */
public abstract class EMMessageBody {
}
