/*
 * Builds its whole view in code. A dimmed root closes the panel when tapped; at the bottom sits a
 * white panel with a title, a tab row, a content container and a cancel line. setValue supplies
 * the fragments and the type. bind rebuilds the tabs from mFragments and shows the first present
 * fragment in the container through the child fragment manager. close removes this fragment
 * through its parent manager.
 */
package com.lantenex.software.app.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.dip2px

/**
 * The share panel over the screen: one tab per share target that has a fragment (the slots follow
 * Share.TARGETS), the chosen target's fragment below, and "取消". A tap beside the panel closes it.
 */
class ShareEditKt : Fragment() {

    /**
     * A fragment's index in this list is its slot in Share.TARGETS. Null entries get no tab but
     * keep their slot, so [null, a, b] gives the tabs "QQ好友" and "QQ空间".
     */
    private var mFragments: List<Fragment?> = emptyList()
    private var mType = Share.OTHERS_IMG
    private var mTabs: LinearLayout? = null
    /**
     * Generated when the fragment is constructed and given to the content FrameLayout, so the
     * child transactions in showTarget land in it.
     */
    private val mContainerId = View.generateViewId()

    /**
     * Can be called before or after the view exists. If the view already exists, the tabs are
     * rebuilt now; otherwise onViewCreated builds them. The title reads mType only in
     * onCreateView, so a later call leaves the title as it is.
     */
    fun setValue(fragments: ArrayList<Fragment?>, type: Int) {
        mFragments = fragments
        mType = type
        if (view != null) bind()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = FrameLayout(context)
        // A half-transparent black backdrop. A tap on it reaches root and closes the panel.
        root.setBackgroundColor(Color.parseColor("#80000000"))
        root.setOnClickListener { close() }
        val panel = LinearLayout(context)
        panel.orientation = LinearLayout.VERTICAL
        panel.setBackgroundColor(Color.WHITE)
        // Being clickable, the panel takes taps inside it, so they do not reach root and close it.
        panel.isClickable = true
        val title = TextView(context)
        title.text = if (mType == Share.OTHERS_IMG) "分享截图" else "分享"
        title.gravity = Gravity.CENTER
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        title.setTextColor(resources.getColor(R.color.c_39))
        title.setPadding(0, dip2px(12f), 0, dip2px(8f))
        panel.addView(title)
        val tabs = LinearLayout(context)
        mTabs = tabs
        panel.addView(tabs, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(40f)))
        val content = FrameLayout(context)
        content.id = mContainerId
        panel.addView(content)
        val cancel = TextView(context)
        cancel.text = "取消"
        cancel.gravity = Gravity.CENTER
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        cancel.setTextColor(resources.getColor(R.color.c_39))
        cancel.setOnClickListener { close() }
        panel.addView(cancel, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(48f)))
        root.addView(panel, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind()
    }

    /** One tab per present fragment; the first is shown. */
    private fun bind() {
        // mTabs is null until onCreateView runs, and then bind does nothing.
        val tabs = mTabs ?: return
        tabs.removeAllViews()
        mFragments.forEachIndexed { index, fragment ->
            if (fragment == null) return@forEachIndexed
            val tab = TextView(requireContext())
            // An index past the end of Share.TARGETS gets the label "分享".
            tab.text = Share.TARGETS.getOrElse(index) { "分享" }
            tab.gravity = Gravity.CENTER
            tab.setTextColor(resources.getColor(R.color.c_fa54))
            tab.setOnClickListener { showTarget(fragment) }
            tabs.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // The first present fragment is shown. If every entry is null, the container stays empty.
        mFragments.firstOrNull { it != null }?.let { showTarget(it) }
    }

    private fun showTarget(fragment: Fragment) {
        childFragmentManager.beginTransaction().replace(mContainerId, fragment).commit()
    }

    /** Takes the panel off the screen. */
    fun close() {
        // Removed through the parent manager, which shows this fragment.
        parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
