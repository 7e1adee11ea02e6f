/*
 * Loads the picture of a navigation item into the holder's image view, dispatching on the clip's
 * show type. Types 2 and 3 fetch the clip's image and size the view to ItemSize. Type 1 fetches
 * the clip's icon without resizing. Type 0 and unknown types fetch the image only for user-defined
 * data types, and otherwise show the built-in drawable from ItemImgResIds. Remote images are
 * requested from ZhiyueScopedImageFetcher at the ItemSize width and height.
 */
package com.dormevio.zhiyue.android.view.navigation.model.setter;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.view.navigation.model.holder.MenuAdapterViewHolder;
import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemImgResIds;
import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemSize;

public class PictureSetter {
	public static void set(MenuAdapterViewHolder holder, ClipMeta clipMeta,
			ItemImgResIds resIds, ZhiyueScopedImageFetcher fetcher,
			ItemSize itemSize, boolean forceDefault) {
		// the default image is never forced here, whatever the caller asks
		boolean useDefault = false;
		int showType = clipMeta.getShowType();
		switch (showType) {
		case 1:
			setPictrue1(holder, clipMeta, resIds, fetcher, itemSize,
					useDefault);
			break;
		case 2:
			setPictrue2(holder, clipMeta, resIds, fetcher, itemSize,
					useDefault);
			break;
		case 3:
			setPictrue3(holder, clipMeta, resIds, fetcher, itemSize,
					useDefault);
			break;
		case 0:
		default:
			setPictrue0(holder, clipMeta, resIds, fetcher, itemSize,
					useDefault);
			break;
		}
	}

	private static void setPictrue3(MenuAdapterViewHolder holder,
			ClipMeta clipMeta, ItemImgResIds resIds,
			ZhiyueScopedImageFetcher fetcher, ItemSize itemSize,
			boolean forceSystem) {
		// Type 3 behaves like type 2: it uses the clip's image and resizes the view.
		setUserDefinePictrue(holder, clipMeta.getImage(), true, fetcher,
				itemSize, forceSystem, resIds);
	}

	private static void setPictrue2(MenuAdapterViewHolder holder,
			ClipMeta clipMeta, ItemImgResIds resIds,
			ZhiyueScopedImageFetcher fetcher, ItemSize itemSize,
			boolean forceSystem) {
		setUserDefinePictrue(holder, clipMeta.getImage(), true, fetcher,
				itemSize, forceSystem, resIds);
	}

	private static void setPictrue1(MenuAdapterViewHolder holder,
			ClipMeta clipMeta, ItemImgResIds resIds,
			ZhiyueScopedImageFetcher fetcher, ItemSize itemSize,
			boolean forceSystem) {
		// Icons keep the view's own layout size, so setSize is false here.
		setUserDefinePictrue(holder, clipMeta.getIcon(), false, fetcher,
				itemSize, forceSystem, resIds);
	}

	private static void setPictrue0(MenuAdapterViewHolder holder,
			ClipMeta clipMeta, ItemImgResIds resIds,
			ZhiyueScopedImageFetcher fetcher, ItemSize itemSize,
			boolean forceSystem) {
		// Built-in entries such as feed or chatting use the local drawable; only user-defined
		// columns fetch a remote image.
		if (ClipMeta.userDefinedType(holder.dataType)) {
			setUserDefinePictrue(holder, clipMeta.getImage(), true, fetcher,
					itemSize, forceSystem, resIds);
		} else {
			setSystemDefaultPictrue(holder, resIds);
		}
	}

	private static void setUserDefinePictrue(MenuAdapterViewHolder holder,
			String photoId, boolean setSize, ZhiyueScopedImageFetcher fetcher,
			ItemSize itemSize, boolean forceSystem, ItemImgResIds resIds) {
		// Both conditions are needed to fall back to the built-in icon; with forceSystem false, as
		// set supplies it, the photo is fetched.
		if (ClipMeta.userDefinedType(holder.dataType) && forceSystem) {
			setSystemDefaultPictrue(holder, resIds);
		} else {
			doSetUserDefinePictrue(holder, photoId, setSize, fetcher, itemSize);
		}
	}

	private static void doSetUserDefinePictrue(MenuAdapterViewHolder holder,
			String photoId, boolean setSize, ZhiyueScopedImageFetcher fetcher,
			ItemSize itemSize) {
		// A blank photo id skips the fetch and leaves the image view as it was, but the size below
		// is still applied.
		if (StringUtils.isNotBlank(photoId)) {
			fetcher.loadImage(photoId, itemSize.getWidth(),
					itemSize.getHeight(), holder.img);
		}
		if (setSize) {
			// This writes straight into the existing LayoutParams, so the view must already have
			// params or this throws NullPointerException.
			holder.img.getLayoutParams().width = itemSize.getWidth();
			holder.img.getLayoutParams().height = itemSize.getHeight();
		}
	}

	private static void setSystemDefaultPictrue(MenuAdapterViewHolder holder,
			ItemImgResIds resIds) {
		// Data types outside these six leave the image unchanged.
		switch (holder.dataType) {
		case feed:
			holder.img.setImageResource(resIds.getUserFeed());
			break;
		case user:
			holder.img.setImageResource(resIds.getMyLiked());
			break;
		case contrib:
			holder.img.setImageResource(resIds.getDiscuss());
			break;
		case chatting:
			holder.img.setImageResource(resIds.getChatting());
			break;
		case post:
			holder.img.setImageResource(resIds.getPostnew());
			break;
		case qr:
			holder.img.setImageResource(resIds.getQr());
			break;
		}
	}

}
