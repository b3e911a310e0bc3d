/*
 * Generic page envelope with paging counters and one page of records of type T, all defaulting to
 * zero, false or empty.
 */
package com.lantenex.software.app.bean

open class PagesEntity<T> {
    var current=0
    var hitCount=false
    var optimizeCountSql=false
    var pages=0
    var searchCount=false
    var size=0
    var total=0
    var countId:String=""
    var maxLimit:Any=""
    var orders:List<Any> = arrayListOf()
    var records:List<T> = arrayListOf()
}
