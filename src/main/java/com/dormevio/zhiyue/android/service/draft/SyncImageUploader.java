/*
 * Reads the path and angle from the draft's LocalImgInfo, chooses the file to send and passes it
 * to ChatImageUploader. Network and parse failures come back as thrown exceptions.
 */
package com.dormevio.zhiyue.android.service.draft;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.LocalImgInfo;
import com.dormevio.zhiyue.android.utils.image.ChatImageUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Uploads a draft's image on the calling thread, turned first when it has an angle.
 */
public class SyncImageUploader {
	final ChatImageUploader uploader;

	public static class Result {
		/**
		 * Holds the uploader's answer as a plain Object, so callers must cast it.
		 */
		public Object returned;
	}

	public SyncImageUploader(ChatImageUploader uploader) {
		this.uploader = uploader;
	}

	public Result execute(ImageDraftImpl image) throws NetworkUnusableException, IOException, HttpException, DataParserException {
		LocalImgInfo info = image.getLocalImgInfo();
		File file = new File(info.getPath());
		// With angle 0 the original file is uploaded as it is, with no decode or re-encode.
		if (info.getAngle() != 0) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			Matrix matrix = new Matrix();
			matrix.postRotate(info.getAngle());
			// Rotates the whole bitmap with filtering. For 90 or 270 degrees the sides swap, so
			// 400x300 becomes 300x400.
			Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// Writes to a new temp file as JPEG at quality 90, leaving the original picture
			// unchanged.
			file = File.createTempFile("upload", ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				turned.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		Result result = new Result();
		result.returned = uploader.upload(file);
		return result;
	}
}
