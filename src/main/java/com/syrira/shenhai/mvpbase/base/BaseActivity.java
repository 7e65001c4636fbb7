/*
 * Base activity for the presenter-view pattern: once the view exists, the subclass supplies a
 * presenter, which is attached to this activity and started, then stopped on destroy.
 */
package com.syrira.shenhai.mvpbase.base;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syrira.shenhai.mvpbase.utils.BaseUtils;
import com.syrira.shenhai.mvpbase.utils.ToastUtil;

public abstract class BaseActivity<T extends Presenter> extends SimpleActivity implements BaseView {
    public T mPresenter;

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The subclass assigns mPresenter here; if it stays null, attach and start are skipped.
        initPresenter();

        if (mPresenter != null) {
            mPresenter.attachView(this);
            mPresenter.onCreate();
        }
    }

    protected abstract void initPresenter();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // A null message shows a generic system error. When there is no network, any message is
        // replaced by a network error. Otherwise the message itself is shown.
        if (msg == null) {
            ToastUtil.INSTANCE.shortShow("系统异常");
        } else {
            boolean nw = BaseUtils.INSTANCE.isNetworkAvailable(mContext);
            if (!nw) {
                ToastUtil.INSTANCE.shortShow("网络连接异常，请检查网络");
            } else {
                ToastUtil.INSTANCE.shortShow(msg);
                // an expired session sends the user back to login
                if (msg.equals("登录过期")) {
                    // Clears state through BaseUtils, opens the login route and closes this
                    // activity so it is not left behind login.
                    BaseUtils.INSTANCE.clean();
                    ARouter.getInstance().build("/login/login").navigation();
                    finish();
                }

            }
        }

    }
}
