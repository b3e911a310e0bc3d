/*
 * Binds each UserInfoEntity in a follow list into item_follow_app_jt, and followType decides which
 * nested record supplies the name text. The caller sets followType together with the data through
 * update, and convert reads it on every bind, so every row of one list is shown as the same type.
 * The click listener given to the constructor is stored as onImgClick. It fires from each row's
 * follow button with that row's position.
 */
package com.lantenex.software.app.ui.adapter.profile

import android.annotation.SuppressLint
import android.content.Context
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.UserInfoEntity
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.onImgClick
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.time2String
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.common.utils.ViewOnClick
import kotlinx.android.synthetic.main.item_follow_app_jt.view.*
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.topPadding

class FollowAppJtAdapter(
    datas: MutableList<*>,
    `object`: Any,
    onImgClick1: ViewOnClick
) :
    XrecyclerAdapter(datas, `object`) {

    // 0: app, 1: tag, 2: mark date, 3: talk
    var followType: Int

    init {
        onImgClick = onImgClick1
        this.followType = 0
    }

    /**
     * Always pass the type that matches the new list. The type is held once for the whole adapter,
     * not per item, so tag items sent with type 0 would be read through entity.app.
     */
    fun update(pdata: MutableList<*>?, followType: Int) {
        super.update(pdata)
        this.followType = followType
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_follow_app_jt
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        val entity: UserInfoEntity = datas[position] as UserInfoEntity
        holder.view.apply {
            // Padding goes back to 9.5dp on every bind because row views are reused. Type 0 then
            // raises it to 21dp, and without this reset a row last bound as type 0 would keep 21dp
            // under another type.
            rlfollowApp.topPadding = dip(9.5f)
            rlfollowApp.bottomPadding = dip(9.5f)
            // Only type 0 shows the app icon.
            ivImg.gone()
            when (followType) {
                0 -> {
                    ivImg.show()
                    // The 0 passed here is the third argument of setGlideImg, and entity.app may
                    // be null for both the icon and the name.
                    GlideUtils.setGlideImg(context, entity.app?.iconImg, 0, ivImg)
                    tvName.text = entity.app?.name
                    tvTime.text = entity.createTime.time2String("yyyy.MM.dd")
                    rlfollowApp.topPadding = dip(21)
                    rlfollowApp.bottomPadding = dip(21)
                }
                1 -> {
                    tvName.text = entity.tag?.tag
                    tvTime.text = entity.createTime.time2String("yyyy.MM.dd")
                }
                2 -> {
                    // Type 2 uses the mark date as the name. markDate is turned into a string,
                    // then formatted with the same yyyy.MM.dd pattern as the creation time, so the
                    // row shows two dates.
                    tvName.text = entity.marktime?.markDate.toString().time2String("yyyy.MM.dd")
                    tvTime.text = entity.createTime.time2String("yyyy.MM.dd")
                }
                3 -> {
                    tvName.text = entity.talk?.talk
                    tvTime.text = entity.createTime.time2String("yyyy.MM.dd")
                }
            }
            // The listener receives the tvIsFollow view and the position captured when this row
            // was bound, so it reports the position from the row's latest bind.
            tvIsFollow.vClick {
                onImgClick?.onImgClick(holder.view.tvIsFollow, position)
            }
        }

    }
}
