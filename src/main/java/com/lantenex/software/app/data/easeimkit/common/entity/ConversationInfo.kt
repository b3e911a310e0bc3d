/*
 * Pairs a chat message with optional user info and makes the pair Parcelable so it can travel in
 * an Intent or Bundle. writeToParcel writes the message and then the user info with writeValue.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order, and either
 * field may come back null.
 */
package com.lantenex.software.app.data.easeimkit.common.entity

import android.os.Parcel
import android.os.Parcelable

import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMUserInfo

class ConversationInfo : Parcelable {

    var emMessage: EMMessage? = null
    var emUserInfo: EMUserInfo? = null

    constructor()
    constructor(emMessage: EMMessage, emUserInfo: EMUserInfo?) {
        this.emMessage = emMessage
        this.emUserInfo = emUserInfo
    }
    constructor(source: Parcel) {
        // read back in the same form writeToParcel wrote them
        emMessage = source.readValue(EMMessage::class.java.classLoader) as EMMessage?
        emUserInfo = source.readValue(EMUserInfo::class.java.classLoader) as EMUserInfo?
    }

    /**
     * A null dest writes nothing for this object.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeValue(emMessage)
        dest?.writeValue(emUserInfo)
    }

    /**
     * Zero means no special contents, such as file descriptors, are flagged.
     */
    override fun describeContents(): Int {
       return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationInfo> =
            object : Parcelable.Creator<ConversationInfo> {
                override fun createFromParcel(source: Parcel): ConversationInfo {
                    return ConversationInfo(source)
                }

                override fun newArray(size: Int): Array<ConversationInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
