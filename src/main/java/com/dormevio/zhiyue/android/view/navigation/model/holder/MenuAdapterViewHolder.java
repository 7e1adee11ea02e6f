package com.dormevio.zhiyue.android.view.navigation.model.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

/**
 * The views of one menu item and the column type of its clip.
 */
public class MenuAdapterViewHolder {
	public final View root;
	public final ImageView img;
	public final TextView name;
	public final ClipMeta.ColumnType dataType;

	/**
	 * dataType holds the clip's column type; img and name are whatever findViewById returned, null
	 * if the layout lacks them.
	 */
	public MenuAdapterViewHolder(View root, ImageView img, TextView name, ClipMeta.ColumnType dataType) {
		this.root = root;
		this.img = img;
		this.name = name;
		this.dataType = dataType;
	}
}
