package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * A picture on this device and the angle it is to be turned by.
 */
public class LocalImgInfo {
    final String path;
    /**
     * The angle is in degrees. At 0 the file is uploaded as it is, without turning.
     */
    final int angle;

    public LocalImgInfo(String path, int angle) {
        this.path = path;
        this.angle = angle;
    }

    public String getPath() {
        return path;
    }

    public int getAngle() {
        return angle;
    }
}
