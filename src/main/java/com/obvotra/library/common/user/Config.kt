package com.obvotra.library.common.user

/**
 * Library switches, set by the app before BaseApplication.onCreate.
 */
object Config {
    /** Whether LogUtil writes to the log. */
    @JvmField
    var showLog = true

    /** Font file in assets chosen for the app's text. */
    @JvmField
    var typefaceAll = ""

    /** Whether to check for a new version when a screen becomes visible. */
    @JvmField
    var openVersionUpdate = false

    @JvmField
    var activityEnabled = false
}
