// Stands in for UpdateAppManager's com.vector.update_app.UpdateAppManager (not served): downloads the
// new version's APK.
package com.vector.update_app;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class UpdateAppManager {

    private final Context context;
    private final UpdateAppBean updateApp;

    public UpdateAppManager(Context context, UpdateAppBean updateApp) {
        this.context = context.getApplicationContext();
        this.updateApp = updateApp;
    }

    /** Hands the APK download to the system DownloadManager, into the app's download folder. */
    public void download() {
        Uri uri = Uri.parse(updateApp.getApkFileUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
