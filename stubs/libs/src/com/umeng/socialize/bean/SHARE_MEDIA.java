// Stand-in for UMeng share (a host service, not served by any registry). The platform apps and
// the UMeng SDK are not on the device: sharing hands the content to Android's share sheet.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
