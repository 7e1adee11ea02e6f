/*
 * Both loadImage forms build a URL from the image id and go through load. load tags the view,
 * reads or fills the cache on a pool thread, then sets the bitmap back on the main thread.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;

/**
 * Loads images off the main thread through a disk cache, a file named hashKeyForDisk(url) + ".jpg"
 * in the app's image folder; a cached file is shown without a download.
 */
public class ZhiyueScopedImageFetcher {
	final ZhiyueApi api;
	final File imageDir;

	public ZhiyueScopedImageFetcher(ZhiyueApi api, File imageDir) {
		this.api = api;
		this.imageDir = imageDir;
	}

	public void loadImage(String imageId, ImageView imageView) {
		load(ZhiyueUrl.genImageUrl(imageId, "0").getUrl(), imageView);
	}

	public void loadImage(String imageId, int width, int height, ImageView imageView) {
		load(ZhiyueUrl.genImageUrl(imageId, width, height).getUrl(), imageView);
	}

	/**
	 * The name depends only on the URL, so the folder holds one file per distinct URL.
	 */
	public File cacheFile(String url) {
		return new File(imageDir, ImageCache.hashKeyForDisk(url) + ".jpg");
	}

	void load(final String url, final ImageView imageView) {
		// The tag is set before the task starts. If a later load reuses this view, the tag changes
		// and onPostExecute drops the earlier result.
		imageView.setTag(url);
		new AsyncTask<Void, Void, Bitmap>() {
			protected Bitmap doInBackground(Void... params) {
				try {
					File file = cacheFile(url);
					// Downloads only on a cache miss. The file is written before decoding, so the
					// next load skips the network.
					if (!file.exists()) {
						byte[] bytes = api.download(url);
						file.getParentFile().mkdirs();
						Files.write(file.toPath(), bytes);
					}
					return BitmapFactory.decodeFile(file.getPath());
				} catch (Exception e) {
					// Any failure, in download or decode, leaves the view as it was.
					return null;
				}
			}

			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
