/*
 * Runs a paged search in one of five categories, picked by the "pos" extra, lists the results and
 * opens a detail screen for a tapped row. initData maps pos to the searchType sent to the server,
 * the field hint and the list margins. initView wires the adapter, the pull-to-refresh and
 * load-more listeners and the taps that dismiss the keyboard. Every search path (keyboard action,
 * date picker, refresh and load-more) ends in jietuSearch, which reads the shared keyword,
 * searchType and pageIndex fields and fills mSearchDatas, the same list the adapter shows. A new
 * search sets pageIndex to 1 before calling jietuSearch, so the old results are replaced rather
 * than appended to.
 */
package com.lantenex.software.app.ui.activity.search

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.obvotra.library.common.utils.*
import com.obvotra.library.common.utils.permissions.PermissionCallBackM
import com.obvotra.library.common.view.manager.LayoutManager
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.CommentInfo
import com.lantenex.software.app.bean.PagesEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Config
import com.lantenex.software.app.common.utils.*
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.common.utils.ViewOnClick
import com.lantenex.software.app.common.view.picker.TimePickerDialog
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.activity.ShotImgsKt
import com.lantenex.software.app.ui.adapter.search.SearchAdapter
import com.zyyoona7.picker.base.BaseDatePickerView
import com.zyyoona7.picker.listener.OnDateSelectedListener

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_search.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.topPadding

/**
 * getLayoutId, initView and initData override hooks of BaseKt; the paging fields pageIndex and
 * pageSize are not declared in this class.
 */
class SearchActivity : BaseKt() {

    /**
     * Created in initView. onImgClick reads rows from mSearchDatas by adapter position, so the
     * adapter and that list must stay in step.
     */
    private lateinit var mSearchAdapter: SearchAdapter

    private var tvTitleCon: TextView?=null

    /**
     * Display form of the picked date, "yyyy.MM.dd". It is used in the edit text and the category
     * "4" title, while keyword holds the same day as "yyyy-MM-dd".
     */
    private var mSelectTime: String = "" //选中的日期

    /**
     * Category code from the intent. Values "1" to "5" select the branches in initData, onImgClick
     * and onSuccess. Any other value, including the text "null" when the extra is missing, matches
     * no branch and leaves searchType empty.
     */
    private var pos: String = "0" //搜索类别

    /**
     * Search text sent to the server. It is set by the editor action, or by the date picker for
     * category "4", and is reused by the create buttons in onSuccess.
     */
    var keyword: String = ""

    /**
     * Server-side category name sent with every request; initData sets it once from pos.
     */
    private var searchType = ""  //搜索类型

    /**
     * Results gathered across pages; they are cleared only when a response for page 1 arrives.
     */
    private var mSearchDatas = ArrayList<CommentInfo>()


    override fun getLayoutId(): Int {

        return R.layout.activity_search
    }


    override fun initData() {
        // Calling toString on a null extra gives the string "null", so a missing extra falls
        // through every when branch below.
        pos = (intent.getStringExtra("pos") as String?).toString()

        et_search.setTextColor(Color.parseColor("#1A1A1A"))

        // Grey marks the list as having no rows; onSuccess switches it to white once rows exist.
        rvEmptyList.findViewById<FrameLayout>(R.id.flContainer).setBackgroundColor(Color.parseColor("#EDEDED"))

        rvEmptyList.findViewById<LinearLayout>(R.id.llEmpty).gone()

        // Default side margins of 21dp. Categories "2", "4" and "5" overwrite them below, so "1"
        // and "3" keep 21dp. The params are cast and reassigned so the view picks up the new
        // margins.
        rvEmptyList.recyclerView.layoutParams.let {
            it as ViewGroup.MarginLayoutParams
                it.leftMargin=dip(21)
                it.rightMargin=dip(21)
            rvEmptyList.recyclerView.layoutParams = it
        }

        val lp: ViewGroup.LayoutParams = rvEmptyList.layoutParams
        // Target height is the screen height (index 1 of getScreenArray) minus the toolbar and the
        // status bar.
        lp.height = getScreenArray()[1] - tbSearch.height -getStatusBarHeight
        //按搜索类别配置搜索框
        when (pos) {
            "1" -> {
                // Categories "1" to "3" add 16dp of top padding; "4" and "5" get none.
                rvEmptyList.topPadding=dip(16)

                searchType = "TAG"


                et_search.hint = "搜索标签"
                // Tapping the field shows the transparent overlay; tapping the overlay later hides
                // it together with the keyboard.
                et_search.vClick {
                    ivTransparent.show()
                }

            }
            "2" -> {
                rvEmptyList.topPadding=dip(16)

                rvEmptyList.recyclerView.layoutParams.let {
                    it as ViewGroup.MarginLayoutParams
                    it.leftMargin=dip(13)
                    it.rightMargin=dip(13)
                    rvEmptyList.recyclerView.layoutParams = it
                }

                searchType = "USER"

                et_search.hint = "搜索用户"
                et_search.vClick {
                    ivTransparent.show()
                }
            }
            "3" -> {
                rvEmptyList.topPadding=dip(16)

                 searchType = "TALK"

                et_search.hint = "搜索话题"
                et_search.vClick {
                    ivTransparent.show()
                }
            }
            "4" -> {

                rvEmptyList.recyclerView.layoutParams.let {
                    it as ViewGroup.MarginLayoutParams
                    it.leftMargin=dip(41)
                    it.rightMargin=dip(41)
                    rvEmptyList.recyclerView.layoutParams = it
                }

                // The field can't take focus, so no keyboard opens. The tap opens the date picker
                // instead, and onDateSelected starts the search rather than the editor action.
                et_search.isFocusable = false

               searchType = "MARKTIME"

                et_search.hint = "搜索时间戳"
                et_search.vClick {

                    //时间选择器
                    initTimePicker()
                }
            }
            "5" -> {

                rvEmptyList.recyclerView.layoutParams.let {
                    it as ViewGroup.MarginLayoutParams
                    it.leftMargin=dip(13)
                    it.rightMargin=dip(13)
                    rvEmptyList.recyclerView.layoutParams = it
                }

                searchType = "APP"

                et_search.hint = "搜索APP名称"
                et_search.vClick {
                    ivTransparent.show()
                }
            }
        }

        // Fires for any editor action, because the action id and key event are ignored. pageIndex
        // is reset before jietuSearch so onSuccess clears old results instead of appending.
        // Returning true consumes the action.
        et_search.setOnEditorActionListener { v, _, _ ->

            keyword = v.text.toString()

            pageIndex = 1

            jietuSearch()

            ivTransparent.gone()
            hideKeyboard(this)


            true
        }
    }

    //初始化启动_时间戳
    private fun initTimePicker() {
        // Date picker for category "4". The picked day becomes the keyword and starts a new search
        // at page 1.
        TimePickerDialog.newInstance()
            .OnDateSelectedListener(object : OnDateSelectedListener {
                override fun onDateSelected(
                    pickerView: BaseDatePickerView?,
                    year: Int,
                    month: Int,
                    day: Int,
                    selectDate: Date?
                ) {

                    // The same instant is formatted twice: the dotted form for display and the
                    // dashed form as keyword, which onSuccess later parses with "yyyy-MM-dd". The
                    // !! here lets the next line read selectDate.time without a safe call.
                    mSelectTime = DateUtils.getDateToString(selectDate?.time!!, "yyyy.MM.dd")
                    keyword = DateUtils.getDateToString(selectDate.time, "yyyy-MM-dd")

                    et_search.setText(mSelectTime)

                    //搜索接口
                    pageIndex = 1
                    jietuSearch()

                }
            }).show(supportFragmentManager)
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The toolbar sits below the notch when CommonCode.mNotchHeight is non-zero, otherwise
        // below the status bar, plus 12.5dp converted by dip2px.
        val topHeight = if (CommonCode.mNotchHeight == 0) {
            getStatusBarHeight
        } else {
            CommonCode.mNotchHeight
        }
        val mlp: RelativeLayout.LayoutParams = tbSearch.getLayoutParams() as RelativeLayout.LayoutParams
        mlp.topMargin = topHeight + dip2px(12.5f)
        tbSearch.setLayoutParams(mlp)

        // Fake bold draws heavier strokes without needing a bold typeface.
        et_search.paint.isFakeBoldText=true

        val recyclerView = rvEmptyList.recyclerView
        LayoutManager.getInstance()?.initRecyclerView(recyclerView, true)
        // mSearchDatas goes to the adapter here and again in every update call, so both refer to
        // the list that jietuSearch fills.
        mSearchAdapter = SearchAdapter(mSearchDatas, this, object :
            ViewOnClick {
            override fun onImgClick(v: View?, position: Int) {

                    // position indexes mSearchDatas directly. Each category opens DetailKt with
                    // its own TYPE_KEY constant, the row's jietu id and a different
                    // joinContentKey: tag, userId, talk, markTime or pkg.
                    val jietu = mSearchDatas[position]
                      when (pos) {
                          "1" -> {
                              // Debounce through the shared timestamp first: a tap within 500ms of
                              // the last recorded launch is dropped. For example, taps at 1000ms
                              // and 1300ms differ by 300, so only the first opens a screen.
                              if (System.currentTimeMillis() - first > 500L) {
                                  first = System.currentTimeMillis()
                                  AnkoInternals.internalStartActivity(this@SearchActivity, DetailKt::class.java,
                                      arrayOf<Pair<String, Any?>>("TYPE_KEY" to DetailKt.TYPE_SINGLE_LABEL, "TYPE_VALUE_KEY" to jietu.jietu?.id.toString(),
                                          "joinContentKey" to jietu.searchTarget?.tag))
                              }
                          }
                          "2" -> {
                              if (System.currentTimeMillis() - first > 500L) {
                                  first = System.currentTimeMillis()
                                  AnkoInternals.internalStartActivity(this@SearchActivity, DetailKt::class.java,
                                      arrayOf<Pair<String, Any?>>("TYPE_KEY" to DetailKt.TYPE_SINGLE_USER, "TYPE_VALUE_KEY" to jietu.jietu?.id.toString(),
                                          "joinContentKey" to jietu.userInfo?.userId))
                              }
                          }
                          "3" -> {
                              if (System.currentTimeMillis() - first > 500L) {
                                  first = System.currentTimeMillis()
                                  AnkoInternals.internalStartActivity(this@SearchActivity, DetailKt::class.java,
                                      arrayOf<Pair<String, Any?>>("TYPE_KEY" to DetailKt.TYPE_SINGLE_TOPIC, "TYPE_VALUE_KEY" to jietu.jietu?.id.toString(),
                                          "joinContentKey" to jietu.searchTarget?.talk))
                              }
                          }
                          "4" -> {
                              if (System.currentTimeMillis() - first > 500L) {
                                  first = System.currentTimeMillis()
                                  AnkoInternals.internalStartActivity(this@SearchActivity, DetailKt::class.java,
                                      arrayOf<Pair<String, Any?>>("TYPE_KEY" to DetailKt.TYPE_SINGLE_TIME, "TYPE_VALUE_KEY" to jietu.jietu?.id.toString(),
                                          "joinContentKey" to jietu.jietu?.markTime))
                              }
                          }
                          "5" -> {
                              if (System.currentTimeMillis() - first > 500L) {
                                  first = System.currentTimeMillis()
                                  AnkoInternals.internalStartActivity(this@SearchActivity, DetailKt::class.java,
                                      arrayOf<Pair<String, Any?>>("TYPE_KEY" to DetailKt.TYPE_SINGLE_APP, "TYPE_VALUE_KEY" to jietu.jietu?.id.toString(),
                                          "joinContentKey" to jietu.searchTarget?.pkg))
                              }
                          }
                      }

            }

        })
        recyclerView.adapter = mSearchAdapter

        // Closes the screen, running the reverse activity transition when one is set.
        rl_next_button.vClick {

            finishAfterTransition()
        }

        // Tapping the list area dismisses the overlay and the keyboard.
        refresh_Layout.vClick {
            ivTransparent.gone()
            hideKeyboard(this)
        }

        ivTransparent.vClick {
            ivTransparent.gone()
            hideKeyboard(this)
        }





         // Pull-to-refresh restarts at page 1, so onSuccess replaces the list.
         refresh_Layout.setOnRefreshListener {
            pageIndex = 1

            jietuSearch()
        }

        // Load-more asks for the page in pageIndex, which the last onSuccess advanced. With an
        // empty list there is nothing to continue, so the footer closes at once.
        refresh_Layout.setOnLoadMoreListener {
            if (!mSearchDatas.isNullOrEmpty()) {
                 jietuSearch()
            } else {
              refresh_Layout.finishLoadMore()
            }
        }

    }



    //搜索接口
     fun jietuSearch() {
        // Sends keyword, searchType, the current page and pageSize; the first argument is a label
        // string passed to HttpManager. Results reach mSearchDatas through onSuccess.
        HttpManager.getInstance().jietuSearch("搜索接口",
            keyword,
            searchType,
            pageIndex.toString(),
            pageSize, object :
                ApiCallBack<BaseModel<PagesEntity<CommentInfo>>>() {
                override fun onFail(mCode: Int, mMessage: String?) {

                    // Shows the server message as a custom toast.
                    toastCustom(mMessage.toString())

                    //失败停止加载
                    refresh_Layout.finishLoadMore()
                }


                override fun onSuccess(data: BaseModel<PagesEntity<CommentInfo>>?) {
                    val pagesEntity = data?.value

                    //根据页面判断是 刷新还是加载
                    if (pageIndex == 1) {
                        mSearchDatas.clear()
                    }

                    mSearchDatas.addAll(pagesEntity?.records as MutableList<CommentInfo>)
                    // The adapter receives the whole accumulated list along with the category
                    // code.
                    mSearchAdapter.update(mSearchDatas, pos)

                    //无数据时的空布局
                    when(pos){
                        "1"->{
                            // In category "1" this button opens ShotImgsKt to create a label for
                            // the searched keyword. It does so only once storage permission is
                            // granted and the 500ms debounce passes.
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).setImageResource(R.mipmap.icon_to_create_tag)
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).show()
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).vClick {
                                //动态权限
                                permissionCallBack (object :PermissionCallBack{
                                    override fun onPermissionGrantedM() {
                                        if (System.currentTimeMillis() - first > 500L) {
                                            first = System.currentTimeMillis()
                                            AnkoInternals.internalStartActivity(this@SearchActivity, ShotImgsKt::class.java,
                                                arrayOf<Pair<String, Any?>>("joinContentKey" to keyword, "TYPE_KEY" to  DetailKt.TYPE_LABEL))
                                        }
                                    }
                                })
                            }

                            // Moves the list up by 8dp; categories "1" to "3" apply the same
                            // shift.
                            val lp: ViewGroup.MarginLayoutParams = rvEmptyList.layoutParams as ViewGroup.MarginLayoutParams
                            lp.topMargin = dip(-8)
                            rvEmptyList.layoutParams =lp
                        }

                        "2" -> {
                            // In categories "2" and "5" the button becomes a back control that
                            // closes the screen.
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).setImageResource(R.mipmap.icon_search_back)
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).show()
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).vClick { finishAfterTransition() }

                            val lp: ViewGroup.MarginLayoutParams = rvEmptyList.layoutParams as ViewGroup.MarginLayoutParams
                            lp.topMargin = dip(-8)
                            rvEmptyList.layoutParams =lp
                        }

                        "3"->{
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).setImageResource(R.mipmap.icon_to_create_tall)
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).show()
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).vClick {
                                //动态权限
                                permissionCallBack (object :PermissionCallBack{
                                    override fun onPermissionGrantedM() {
                                        if (System.currentTimeMillis() - first > 500L) {
                                            first = System.currentTimeMillis()
                                            AnkoInternals.internalStartActivity(this@SearchActivity, ShotImgsKt::class.java,
                                                arrayOf<Pair<String, Any?>>("joinContentKey" to keyword, "TYPE_KEY" to  DetailKt.TYPE_TOPIC))
                                        }
                                    }
                                })
                            }

                            val lp: ViewGroup.MarginLayoutParams = rvEmptyList.layoutParams as ViewGroup.MarginLayoutParams
                            lp.topMargin = dip(-8)
                            rvEmptyList.layoutParams =lp
                        }
                        "4" -> {

                            // Category "4" passes keyword through string2Time before launching
                            // ShotImgsKt, while "1" and "3" pass keyword as typed.
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).setImageResource(R.mipmap.icon_to_create_time)
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).show()
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).vClick {
                                //动态权限
                                permissionCallBack (object :PermissionCallBack{
                                    override fun onPermissionGrantedM() {
                                        if (System.currentTimeMillis() - first > 500L) {
                                            first = System.currentTimeMillis()
                                            AnkoInternals.internalStartActivity(this@SearchActivity, ShotImgsKt::class.java,
                                                arrayOf<Pair<String, Any?>>("joinContentKey" to string2Time(keyword).toString(), "TYPE_KEY" to  DetailKt.TYPE_TIME))
                                        }
                                    }
                                })
                            }

                            // keyword was written by the picker as "yyyy-MM-dd", so this parse
                            // relies on that exact pattern. Before a date is picked it is empty
                            // and there is no day to name.
                            if (keyword.isNotEmpty()) {
                                val format = SimpleDateFormat("yyyy-MM-dd")
                                val date: Date = format.parse(keyword)
                                // The getDaysAgo result picks the wording: 3 gives mSelectTime + "
                                // 就是 3天前", while 0 or less gives "今天发生".
                                val daysAgo = getDaysAgo(date)

                                rvEmptyList.tvTitleCon()?.text =
                                    mSelectTime + " 就是 " + if (daysAgo > 0) {
                                        "${daysAgo}天前"
                                    } else {
                                        "今天发生"
                                    }
                            }

                            rvEmptyList.appbarTitle()?.show()
                        }
                        "5" -> {
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).setImageResource(R.mipmap.icon_search_back)
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).show()
                            rvEmptyList.findViewById<AppCompatImageView>(R.id.btnNoCon).vClick { finishAfterTransition() }

                            // In category "5" the results are titled with the app name that was
                            // searched.
                            rvEmptyList.tvTitleCon()?.text = "以下截图来自 " + keyword

                            rvEmptyList.appbarTitle()?.show()
                        }
                    }


                    // Closes the indicator that was started: page 1 means a refresh or a new
                    // search, higher pages mean a load-more.
                    if (pageIndex==1){
                        refresh_Layout.finishRefresh()
                    }else{
                        refresh_Layout.finishLoadMore()
                    }

                    // White when rows exist, back to the grey from initData when the list is
                    // empty.
                    if (mSearchDatas.size > 0) {
                        rvEmptyList.findViewById<FrameLayout>(R.id.flContainer).setBackgroundColor(Color.parseColor("#FFFFFF"))
                    } else {
                        rvEmptyList.findViewById<FrameLayout>(R.id.flContainer).setBackgroundColor(Color.parseColor("#EDEDED"))
                    }


                    //更新页数
                    pageIndex =
                        if (pagesEntity!!.records.size > 0) pagesEntity.current + 1 else pagesEntity.current

                    rvEmptyList.showEmpty() //显示空布局
                }

                override fun onError(e: Throwable?) {

                }

            })
    }




    /**
     * Single-method hook called once the storage permissions are granted.
     */
    interface  PermissionCallBack {
         fun onPermissionGrantedM()
    }

    //动态申请权限
    fun permissionCallBack(callBack: PermissionCallBack) {
        // Requests read and write external storage under Config.REQUEST_CODE_WRITE, showing the
        // file rationale string. A grant forwards to callBack; a denial does nothing.
        requestPermission(Config.REQUEST_CODE_WRITE,  arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            getString(R.string.rationale_file), object :
                PermissionCallBackM {
                override fun onPermissionGrantedM(requestCode: Int, vararg perms: String?) {
                    callBack.onPermissionGrantedM()
                }
                override fun onPermissionDeniedM(requestCode: Int, vararg perms: String?) {

                }
            })
    }
}
