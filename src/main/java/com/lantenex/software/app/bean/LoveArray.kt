package com.lantenex.software.app.bean

/**
 * One interest offered by the client config (ClientConfigEntity.loveArray).
 */
class LoveArray {
    var title: String = ""
}
