package com.obvotra.library.common.view.xrecyclerview.xrecycleradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick;

import java.util.List;

/**
 * Binds a list into rows inflated from getLayoutResId(); each row is filled by convert() and a
 * row tap goes to the optional ViewOnItemClick with the row's position.
 */
public abstract class XrecyclerAdapter extends RecyclerView.Adapter<XrecyclerViewHolder> {

    protected List<Object> datas;
    protected Context mContext;
    private ViewOnItemClick onItemClick;

    /**
     * @param obj an Activity/Context, a Fragment or a View; the rows' Context is taken from it.
     */
    public XrecyclerAdapter(List<?> datas, Object obj, ViewOnItemClick onItemClick) {
        this(datas, obj);
        this.onItemClick = onItemClick;
    }

    @SuppressWarnings("unchecked")
    public XrecyclerAdapter(List<?> datas, Object obj) {
        this.datas = (List<Object>) datas;
        if (obj instanceof Fragment) {
            Fragment fragment = (Fragment) obj;
            mContext = fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext();
        } else if (obj instanceof View) {
            mContext = ((View) obj).getContext();
        } else {
            mContext = (Context) obj;
        }
    }

    public XrecyclerAdapter(Context context) {
        this.mContext = context;
    }

    protected abstract int getLayoutResId();

    public abstract void convert(XrecyclerViewHolder holder, int position, Context context);

    public List<Object> getDatas() {
        return datas;
    }

    /**
     * Shows the given list. Callers often pass back the very list they gave the constructor, so it
     * is taken as it is rather than copied into the old one.
     */
    @SuppressWarnings("unchecked")
    public void update(List<?> list) {
        this.datas = (List<Object>) list;
        notifyDataSetChanged();
    }

    @Override
    public XrecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext != null ? mContext : parent.getContext())
                .inflate(getLayoutResId(), parent, false);
        return new XrecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(XrecyclerViewHolder holder, int position) {
        convert(holder, position, mContext);
        if (onItemClick != null) {
            holder.itemView.setOnClickListener(v -> onItemClick.setOnItemClickListener(v, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
