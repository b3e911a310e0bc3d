/*
 * Mutable holder for one search result, with every field defaulting to an empty string.
 */
package com.lantenex.software.app.bean

class SearchTarget {
    var name: String=""
    var iconImg: String=""
    var pkg: String= ""
    var tag: String = ""
    var marktime: String = ""
    var talk: String = ""

}
