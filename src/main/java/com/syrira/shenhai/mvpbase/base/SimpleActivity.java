package com.syrira.shenhai.mvpbase.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Template for every screen: the subclass names its layout and fills it in initData.
 * onCreate runs setContentView(getLayoutId()), sets mContext, then onViewCreated (BaseActivity
 * creates the presenter there), fitSystem and initData, in that order.
 */
public abstract class SimpleActivity extends SupportActivity {

    /** The activity itself, set in onCreate before any hook runs. */
    protected Context mContext;

    public Context getMContext() {
        return mContext;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        onViewCreated();
        fitSystem();
        initData();
    }

    /**
     * Runs once the layout is set and before initData.
     */
    protected void onViewCreated() {
    }

    /**
     * Status-bar adaptation. Empty by default: screens that want it call SystemFit here, or after
     * super.onCreate.
     */
    protected void fitSystem() {
    }

    protected abstract int getLayoutId();

    protected abstract void initData();
}
