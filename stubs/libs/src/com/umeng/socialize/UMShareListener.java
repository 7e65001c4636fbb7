// Stand-in for UMeng share (a host service, not served by any registry). The platform apps and
// the UMeng SDK are not on the device: sharing hands the content to Android's share sheet.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
