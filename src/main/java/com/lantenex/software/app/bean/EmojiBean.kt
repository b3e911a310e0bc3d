/*
 * Holds two emoji text strings, both defaulting to empty.
 */
package com.lantenex.software.app.bean

class EmojiBean {
    var text = "" /* 表情内容 */
    var originalText = "" /* 原始表情内容 */


}
