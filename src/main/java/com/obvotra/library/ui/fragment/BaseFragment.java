package com.obvotra.library.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvotra.library.common.EventBus;

/**
 * Inflates getLayoutId(), then runs initView, initData and onClick once the view exists. While
 * its view lives the fragment receives EventBus events in onEvent, hidden or not.
 */
public abstract class BaseFragment extends Fragment implements EventBus.Subscriber {

    /** The host activity, set when the fragment is attached. */
    public AppCompatActivity mActivity;

    public String pageSize = "10";

    protected int pageIndex = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initData();
        onClick();
        EventBus.register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.unregister(this);
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void initData();

    /** Registers the fragment's click listeners; called after initData. */
    public void onClick() {
    }

    @Override
    public void onEvent(Object any) {
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }
}
