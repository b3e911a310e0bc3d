package com.obvotra.library.common.utils

import com.obvotra.library.BaseApplication
import java.io.File
import java.util.Locale

/**
 * The app's cache folders (internal and external cache dirs).
 */
object FileUtils {

    private fun cacheDirs(): List<File> =
        listOfNotNull(BaseApplication.appContext.cacheDir, BaseApplication.appContext.externalCacheDir)

    /** Total size of the caches: "0Byte" when empty, else in KB, MB or GB. */
    fun getTotalCacheSize(): String {
        val size = cacheDirs().sumOf { sizeOf(it) }
        val kb = size / 1024.0
        return when {
            size == 0L -> "0Byte"
            kb < 1024 -> String.format(Locale.US, "%.2fKB", kb)
            kb < 1024 * 1024 -> String.format(Locale.US, "%.2fMB", kb / 1024)
            else -> String.format(Locale.US, "%.2fGB", kb / 1024 / 1024)
        }
    }

    /** Deletes everything inside the cache folders. */
    fun clearAllCache() {
        cacheDirs().forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
}
