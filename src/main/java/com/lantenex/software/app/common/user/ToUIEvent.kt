package com.lantenex.software.app.common.user

/**
 * 说明:
 * 标签 + 数据来源
 */
class ToUIEvent(var tag: Int, var obj: Any? = null) {
	/**
	 * Tags run upward from 100000, so a new event needs an unused value.
	 */
	companion object {
		// 个人信息界面
		val USERINFO_EVENT = 100000

		// 个人中心
		val MINEFM_EVENT = 100001

		// 聊天界面
		val MSGFM_EVENT = 100002

		// 热点
		val HOTFM_EVENT = 100003

		val CHAT_EVENT = 100004

		// 热点信息
		val HOTINFO_EVENT = 100005

		// app是否显示悬浮按钮
		val ALINOTIFY_EVENT = 100006
	}
}
