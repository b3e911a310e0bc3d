/*
 * Client configuration holder with an id, three HTML strings, and help, love and report lists,
 * each starting empty.
 */
package com.lantenex.software.app.bean

class ClientConfigEntity {
    var id: Long = 0
    var aboutHtml: String = ""
    var appRuleHtml: String = ""
    var helpArray: List<HelpArray> = ArrayList()
    var loveArray: List<LoveArray> = ArrayList()
    var reportArray: List<ReportArray> = ArrayList()
    var userAcceptHtml: String = ""
}
