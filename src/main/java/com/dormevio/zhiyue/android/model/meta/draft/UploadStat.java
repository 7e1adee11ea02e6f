/*
 * Upload states of a draft; TougaoActivity creates new posts as UPLOADING.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

public enum UploadStat {
    LOCAL, UPLOADING, UPLOADED, FAILED
}
