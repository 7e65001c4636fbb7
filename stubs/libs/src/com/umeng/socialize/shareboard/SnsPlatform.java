// Stand-in for UMeng share (a host service, not served by any registry). The platform apps and
// the UMeng SDK are not on the device: sharing hands the content to Android's share sheet.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** One entry of the share board: the platform and the name shown for it. */
public class SnsPlatform {

    public final SHARE_MEDIA mPlatform;
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        switch (platform) {
            case WEIXIN:
                mShowWord = "微信";
                break;
            case WEIXIN_CIRCLE:
                mShowWord = "微信朋友圈";
                break;
            case QQ:
                mShowWord = "QQ";
                break;
            default:
                mShowWord = "新浪微博";
                break;
        }
    }
}
