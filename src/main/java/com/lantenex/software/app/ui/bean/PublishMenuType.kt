/*
 * Int constants 1 to 5 naming the publish menu types.
 */
package com.lantenex.software.app.ui.bean

object PublishMenuType {
    const val type_friend = 1
    const val type_label = 2
    const val type_topic = 3
    const val type_zhihu = 4
    const val type_time = 5
}
