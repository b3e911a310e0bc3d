/*
 * Binds CommentInfo search results into item_search rows, with the row header chosen by the
 * category string that update() stores alongside each new data set. convert() first resets the
 * header views, then fills the header, date and first image for that category. It then rewrites
 * [at_user=…at_user] markup in the post content into "@name " text, and each mention becomes a
 * clickable span that opens UserProFileKt with the matching user id. Image-card taps go to the
 * ViewOnClick given to the constructor, along with the bound position. Since searchPos is shared
 * by every row, callers must pass the category with each update() so rows bind against the right
 * header.
 */
package com.lantenex.software.app.ui.adapter.search

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.view.View

import com.obvotra.library.common.utils.ClickableSpans
import com.obvotra.library.common.utils.DateUtils
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.getDaysAgo
import com.obvotra.library.common.utils.gone
import com.obvotra.library.common.utils.setSpannable
import com.obvotra.library.common.utils.show
import com.obvotra.library.common.utils.vClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.CommentInfo
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.utils.ViewOnClick
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.onImgClick
import com.lantenex.software.app.ui.activity.UserProFileKt
import com.sxu.shadowdrawable.ShadowDrawable

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.item_search.view.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

class SearchAdapter(datas: List<*>, `object`: Any, onImgClick1: ViewOnClick) : XrecyclerAdapter(datas, `object`) {
    /**
     * Category key for every row; the empty default matches no branch in convert(), so rows show
     * only the plain nickname header until update() sets it.
     */
    private var searchPos = ""

    init {
        // Stored in the base adapter's onImgClick, which the image-card click in convert() calls.
        onImgClick = onImgClick1
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_search
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        // Every item must be a CommentInfo; any other type throws ClassCastException here.
        var commentInfo: CommentInfo = datas[position] as CommentInfo
        holder.view.apply {
            // searchPos picks the header: "1" tag, "2" user, "3" topic, "4" story, "5" app. Rows
            // are reused across categories, so each bind starts from the plain nickname alone.
            ivTag.gone()
            iv_avatar.gone()
            iv_avatar_App.gone()
            tvNickname1.gone()
            tvNickname.show()
            when (searchPos) {
                "1" -> { //标签
                    ivTag.show()
                    ivTag.setImageDrawable(resources.getDrawable(R.drawable.icon_search_tag))
                    tvNickname.text = commentInfo.searchTarget?.tag
                    // Every branch formats jietu.createTime as yyyy.MM.dd; the !! throws when
                    // jietu or createTime is null.
                    tvTime.text = DateUtils.getDateToString(commentInfo.jietu?.createTime?.toLong()!!, "yyyy.MM.dd")
                    GlideUtils.setGlideImg(context, commentInfo.jietu?.imgApks?.get(0), 0, ivConImg)
                }
                "2" -> { //用户
                    //默认头像
                    iv_avatar.show()
                    GlideUtils.setGlideImg(context, commentInfo.userInfo?.avatar, 0, iv_avatar)
                    tvNickname.text = commentInfo.userInfo?.nickname
                    tvTime.text =
                        DateUtils.getDateToString(commentInfo.jietu?.createTime?.toLong()!!, "yyyy.MM.dd")  //转换成时间显示
                    //中间内容框里面的内容图片
                    GlideUtils.setGlideImg(context, commentInfo.jietu?.imgApks?.get(0), 0, ivConImg)
                }
                "3" -> { //话题
                    ivTag.show()
                    ivTag.setImageDrawable(resources.getDrawable(R.drawable.icon_search_talk))
                    tvNickname.text = commentInfo.searchTarget?.talk
                    tvTime.text = DateUtils.getDateToString(commentInfo.jietu?.createTime?.toLong()!!, "yyyy.MM.dd")
                    GlideUtils.setGlideImg(context, commentInfo.jietu?.imgApks?.get(0), 0, ivConImg)
                }
                "4" -> { //故事
                    tvNickname1.show()
                    tvNickname.gone()
                    // Story rows swap the nickname for a separate label drawn on a ShadowDrawable
                    // background; dip() converts the sizes to pixels for the current density.
                    ShadowDrawable.setShadowDrawable(
                        tvNickname1,
                        Color.parseColor("#FFFFFF"),
                        dip(21),
                        Color.parseColor("#3B000000"),
                        dip(3),
                        0,
                        dip(1)
                    )
                    val oldFormat = SimpleDateFormat("yyyy-MM-dd")
                    // marktime must be in yyyy-MM-dd form, since parse throws ParseException on
                    // other text. Example: a marktime three days back gives daysAgo 3 and the
                    // label "3天前" (days ago); any value of zero or below gives "今天发生" (happened
                    // today).
                    val oldDate = oldFormat.parse(commentInfo.searchTarget?.marktime)
                    val daysAgo = oldDate.getDaysAgo()
                    tvNickname1.text = if (daysAgo > 0) {
                        "${daysAgo}天前"
                    } else {
                        "今天发生"
                    }
                    tvTime.text = DateUtils.getDateToString(commentInfo.jietu?.createTime?.toLong()!!, "yyyy.MM.dd")
                    GlideUtils.setGlideImg(context, commentInfo.jietu?.imgApks?.get(0), 0, ivConImg)
                }
                "5" -> { //应用
                    iv_avatar_App.show()
                    // The whole list is scanned without stopping, so if several entries share the
                    // package the last one sets the icon and name.
                    for (bean in CommonCode.appPkgName) {
                        if (bean.pkg == commentInfo.searchTarget?.pkg) {
                            GlideUtils.setGlideImg(context, bean.icon3Img, 0, iv_avatar_App)
                            tvNickname.text = bean.name
                        }
                    }
                    tvTime.text = DateUtils.getDateToString(commentInfo.jietu?.createTime?.toLong()!!, "yyyy.MM.dd")
                    //中间内容框里面的内容图片
                    GlideUtils.setGlideImg(context, commentInfo.jietu?.imgApks?.get(0), 0, ivConImg)
                }
            }

            //判断有无@用户
            val list = mutableListOf<String>()
            val userIdList = mutableListOf<String>()
            // Example: "hi [at_user=42]Tom[/at_user]" matches once; its bracket groups are
            // "[at_user=42]" and "[/at_user]", the first gives id 42, removing both leaves "Tom",
            // and the text becomes "hi @Tom ".
            var spStr = commentInfo.jietu?.content
            if (!spStr.isNullOrEmpty()) {
                val matches = Regex("\\[at_user=.*?at_user]").findAll(spStr!!).toList()
                matches.forEach {
                    var content = it.value
                    val matches1 =
                        Regex("\\[.*?]").findAll(it.value).toList()
                    matches1.forEach {
                        // Only a bracket group holding "=" supplies an id; the span click below
                        // looks up the id at the same index as the name in list.
                        if (it.value.contains("=")) {
                            val reg = it.value.split("=")
                            userIdList.add(reg[1].replace("]", ""))
                        }
                        content = content.replace(it.value, "")
                    }
                    list.add(content)
                    // replace swaps every copy of this exact markup, so repeated identical
                    // mentions are all rewritten on the first pass.
                    spStr = spStr!!.replace(it.value, "@$content ")
                }

                tvContent.text = spStr
                // The span runs from the "@" before a piece that starts with the name and its
                // space to that space; at tracks each piece's "@" (-1 for the first piece, which
                // has none), so every mention is styled in its own place.
                var at = -1
                spStr!!.split("@").forEach { substring ->
                    list.forEachIndexed { index, item ->
                        if (at >= 0 && substring.startsWith("$item ")) {
                            //@文字部分改变非@部分保持原来横样式
                            tvContent.setSpannable(
                                at,
                                at + item.length + 2,
                                object : ClickableSpans {
                                    override fun clickable(widget: View) {
                                        // Assumes the adapter's mContext is an Activity, since the
                                        // cast throws otherwise; the profile screen receives the
                                        // user id under TYPE_VALUE_KEY.
                                        val activity = this@SearchAdapter.mContext as Activity
                                        val pairs = arrayOf(Pair("TYPE_VALUE_KEY", userIdList[index]))
                                        //防止重复点击
                                        if (System.currentTimeMillis() - first > 500L) {
                                            first = System.currentTimeMillis()
                                            AnkoInternals.internalStartActivity(
                                                activity,
                                                UserProFileKt::class.java,
                                                pairs
                                            )
                                        }
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        // Mention text is drawn in c_606e after the base styling
                                        // from super.
                                        ds.color = this@SearchAdapter.mContext.resources.getColor(R.color.c_606e)
                                    }
                                }, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    // Moves at onto the "@" that opens the next piece: for "hi @Tom " the pieces
                    // are "hi " and "Tom ", at goes from -1 to 3, and Tom's span covers 3 to 8,
                    // which is "@Tom ".
                    at += substring.length + 1
                }
            }

            // Visibility follows the original content, not the rewritten spStr; empty or null
            // content hides the view.
            if (!TextUtils.isEmpty(commentInfo.jietu?.content)) {
                tvContent.show()
            } else {
                tvContent.gone()
            }
            //图片显示隐藏
            if (commentInfo.jietu?.imgApks != null) {
                cvConImg.show()
            } else {
                cvConImg.gone()
            }
            // The listener is set again on every bind, so it reports the position of the item the
            // row currently shows.
            cvConImg.vClick {
                onImgClick?.onImgClick(holder.view.findViewById(R.id.cvConImg), position)
            }
        }
    }

    /**
     * super.update replaces the data, and the category then applies to every row bound afterwards.
     */
    fun update(pdata: List<*>?, searchPos: String) {
        super.update(pdata)
        this.searchPos = searchPos
    }
}
