/*
 * Wraps an inflated layout that holds a list (xrvList), an empty placeholder (llEmpty) and title
 * views, and switches between the list and the placeholder based on the list adapter's item count.
 * Callers get the list through getRecyclerView or recyclerView, attach an adapter, then call
 * showEmpty again whenever the data changes. The other accessors look their views up by id on
 * every call instead of caching them.
 */
package com.lantenex.software.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick

class ContainEmptyList @JvmOverloads constructor(context: Context,attributeSet: AttributeSet? = null,defInt : Int = 0) : FrameLayout(context,attributeSet,defInt) {

    /**
     * Inflated without a parent so that init can add it as this layout's single child; every later
     * findViewById searches this subtree.
     */
    private val mView = View.inflate(context,R.layout.layout_list_contain_empty,null)

    init {
        addView(mView)
        // At construction the list has no adapter yet, so this call changes no visibility and the
        // layout's own defaults stay in place until showEmpty is called again.
        showEmpty()
    }

    fun setTipText(text : String){
    }

    fun setTipText(res : Int){
        val tvTip = findViewById<AppCompatImageView>(R.id.tvTip)
        tvTip.setImageResource(res)
    }

    fun setEmptyRes(res : Int){
        val ivEmpty = findViewById<ImageView>(R.id.ivEmpty)
        ivEmpty.setImageResource(res)
    }

    fun tvTitleCon():AppCompatTextView{
        return findViewById(R.id.tv_title_con)
    }

    /**
     * Registers the action on the placeholder row through the project's vClick helper, so it runs
     * when the empty area is clicked.
     */
    fun setEmptyClick(action : () -> Unit){
        val llEmpty = findViewById<LinearLayout>(R.id.llEmpty)
        llEmpty.vClick { action() }
    }

    fun  appbarTitle():CollapsingToolbarLayout{
        return findViewById(R.id.toolbarTitle)
    }

    /**
     * With a null adapter nothing changes. With 0 items the list becomes gone and the placeholder
     * is shown; an adapter holding 5 items shows the list and hides the placeholder.
     */
    fun showEmpty(){
        val adapter = findViewById<RecyclerView>(R.id.xrvList).adapter
        if (adapter!=null){
            if (adapter.itemCount == 0){
                findViewById<RecyclerView>(R.id.xrvList).gone()
                findViewById<LinearLayout>(R.id.llEmpty).show()
            }else{
                findViewById<RecyclerView>(R.id.xrvList).show()
                findViewById<LinearLayout>(R.id.llEmpty).gone()
            }
        }
    }

    fun getRecyclerView() : RecyclerView{
        return findViewById(R.id.xrvList)
    }

    /** The same list as a property, as callers read it (celList.recyclerView). */
    @get:JvmName("recyclerView")
    val recyclerView: RecyclerView get() = getRecyclerView()

    fun getEmpty() : LinearLayout{
        return findViewById(R.id.llEmpty)
    }
}
