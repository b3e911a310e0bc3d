// Stand-in for the Hyphenate chat UI kit (com.hyphenate.easeui): no server, no native code.
package com.hyphenate.easeui.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread. */
public class EaseThreadManager {
    private static final EaseThreadManager INSTANCE = new EaseThreadManager();
    private final ExecutorService io = Executors.newCachedThreadPool();

    public static EaseThreadManager getInstance() {
        return INSTANCE;
    }

    public void runOnIOThread(Runnable runnable) {
        io.execute(runnable);
    }
}
