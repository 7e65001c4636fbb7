package com.syrira.shenhai.mvpbase.model.helper;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Passes alias and mobile-number operations to JPush. The sequence number identifies the
 * operation in JPush's callbacks (2000 for the alias, 2001 for the mobile number).
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Sets (ACTION_SET) or deletes (ACTION_DELETE) the alias. Beans that are not alias actions, and
     * other actions, are ignored.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (context == null || tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the mobile number JPush associates with this device; "" clears it.
     */
    public void handleAction(Context context, int sequence, String mobileNumber) {
        if (context == null) {
            return;
        }
        JPushInterface.setMobileNumber(context, sequence, mobileNumber);
    }

    /**
     * One alias operation: action is ACTION_SET or ACTION_DELETE, alias the value to set.
     */
    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
