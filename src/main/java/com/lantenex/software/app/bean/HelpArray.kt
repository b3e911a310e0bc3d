/*
 * Title and type pair; being a data class, equality compares both.
 */
package com.lantenex.software.app.bean

data class HelpArray(
    var title: String,
    var type: String
)
