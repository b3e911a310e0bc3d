/*
 * Holds the fields of an upload result, all as strings, fileSize included.
 */
package com.lantenex.software.app.bean

class UploadBean {
    var httpUrl = ""

    var httpsUrl = ""

    var objectKey = ""

    var fileSize = ""

    var fileMd5 = ""

    var businessType = ""
}
