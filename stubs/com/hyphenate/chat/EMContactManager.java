// Stand-in for the Hyphenate chat SDK (com.hyphenate): no server, no native code.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The signed-in user's blacklist, in memory; the "server" copy is the same list. */
public class EMContactManager {
    private final Set<String> blackList = new LinkedHashSet<>();

    public synchronized void addUserToBlackList(String userName, boolean both) throws HyphenateException {
        blackList.add(userName);
    }

    public synchronized void removeUserFromBlackList(String userName) throws HyphenateException {
        blackList.remove(userName);
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(blackList);
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        return getBlackListUsernames();
    }

    synchronized void clear() {
        blackList.clear();
    }
}
