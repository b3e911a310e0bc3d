// Stand-in for the Hyphenate chat SDK (com.hyphenate): no server, no native code.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/** A custom message, as the app's system senders use: its params carry "content". */
public class EMCustomMessageBody extends EMMessageBody {
    private final Map<String, String> params;

    public EMCustomMessageBody(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
