/*
 * User profile fields, all required by the constructor, since none has a default.
 */
package com.lantenex.software.app.bean

class UserInfo(var avatar: String,
               var gender: Int,
               var idName: String,
               var nickname: String,
               var userId:Long) {
}
