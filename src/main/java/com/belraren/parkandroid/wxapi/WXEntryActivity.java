/*
 * Inherits all behaviour from the Umeng WeChat callback activity, adding nothing.
 */
package com.belraren.parkandroid.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
