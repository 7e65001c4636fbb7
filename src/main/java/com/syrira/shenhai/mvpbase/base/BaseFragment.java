/*
 * Fragment counterpart of BaseActivity: in onViewCreated the subclass supplies a presenter, which
 * is started and attached before the superclass callback runs. When the view is destroyed the
 * presenter is stopped and dropped. Errors are shown as toasts in the same way as in the activity.
 */
package com.syrira.shenhai.mvpbase.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syrira.shenhai.mvpbase.utils.BaseUtils;
import com.syrira.shenhai.mvpbase.utils.ToastUtil;

public abstract class BaseFragment<T extends Presenter> extends SimpleFragment implements BaseView {

    protected T mPresenter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mPresenter is used here without a null check, so initPresenter must assign it.
        initPresenter();
        // Here onCreate runs before attachView, the reverse of the activity's order.
        mPresenter.onCreate();
        mPresenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract void initPresenter();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onStop();
        // Clearing the reference means the next onViewCreated needs a fresh presenter from
        // initPresenter.
        this.mPresenter = null;
    }

    @Override
    public void showErrorMsg(String msg) {
        if (msg == null) {
            ToastUtil.INSTANCE.shortShow("系统异常");
        } else {
            // The network check takes precedence over a non-null message, so an offline device
            // never shows the server text.
            boolean nw = BaseUtils.INSTANCE.isNetworkAvailable(mContext);
            if (!nw) {
                ToastUtil.INSTANCE.shortShow("网络连接异常，请检查网络");
            } else {
                ToastUtil.INSTANCE.shortShow(msg);
                // an expired session sends the user back to login
                if (msg.equals("登录过期")) {
                    BaseUtils.INSTANCE.clean();
                    ARouter.getInstance().build("/login/login").navigation();
                    // Closes the host activity, not just this fragment, after the login route is
                    // opened.
                    mActivity.finish();
                }
            }

        }

    }
}
