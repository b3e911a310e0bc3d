// Stands in for okhttputils' com.lzy.okhttputils.model.HttpParams (not served): multipart file parameters the app
// hands to the base library's OkHttpUtils.
package com.lzy.okhttputils.model;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;

public class HttpParams {

    /** A file part: the file, its name and its guessed MIME type. */
    public static class FileWrapper {
        public final File file;
        public final String fileName;
        public final String contentType;

        public FileWrapper(File file, String fileName, String contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    public final LinkedHashMap<String, FileWrapper> fileParamsMap = new LinkedHashMap<>();

    /** Null keys and files are ignored; the part's file name is the file's name. */
    public void put(String key, File file) {
        if (key == null || file == null) return;
        String type = URLConnection.guessContentTypeFromName(file.getName());
        fileParamsMap.put(key, new FileWrapper(file, file.getName(),
                type != null ? type : "application/octet-stream"));
    }

    public boolean isEmpty() {
        return fileParamsMap.isEmpty();
    }
}
