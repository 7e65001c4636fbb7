// Stand-in for PictureSelector 2.x (not served by any registry): which media the picker offers,
// and whether a picked item's mime type is a video.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int ALL = 0;
    private static final int IMAGE = 1;

    private PictureMimeType() {
    }

    /** Images and videos. */
    public static int ofAll() {
        return ALL;
    }

    public static int ofImage() {
        return IMAGE;
    }

    /** For a LocalMedia picture type such as "video/mp4". */
    public static boolean isVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video");
    }
}
