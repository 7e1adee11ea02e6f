/*
 * Picks a resource id for a navigation item from its show type, choosing between the user and
 * system variants held in ItemResIds. Show type 0 and any unknown value defer to the column type:
 * user-defined columns get the user variant and others get the system one. Type 1 always yields
 * the system id, and types 2 and 3 the user id, whatever the column.
 */
package com.dormevio.zhiyue.android.view.navigation.model.getter;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemResIds;

public class ResIdGetter {

	public static int get(ClipMeta.ColumnType columnType, int showType, ItemResIds resIds) {
		int result = 0;
		switch (showType) {
			case 0:
				result = getResId0(columnType, resIds);
				break;
			case 1:
				result = getResId1(columnType, resIds);
				break;
			case 2:
				result = getResId2(columnType, resIds);
				break;
			case 3:
				result = getResId3(columnType, resIds);
				break;
			// Unknown show types, such as 7 or -1, fall back to the type-0 rule rather than
			// returning the initial 0.
			default:
				result = getResId0(columnType, resIds);
				break;
		}
		return result;
	}

	private static int getResId0(ClipMeta.ColumnType columnType, ItemResIds resIds) {
		if (ClipMeta.userDefinedType(columnType)) {
			return resIds.getUserShowTypeResId();
		} else {
			return resIds.getSystemShowTypeResId();
		}
	}

	private static boolean userDefined(final ClipMeta.ColumnType columnType) {
		switch (columnType) {
			case feed:
			case user:
			case contrib:
			case post:
			case chatting:
				return false;
			default:
				return true;
		}
	}

	private static int getResId1(ClipMeta.ColumnType columnType, ItemResIds resIds) {
		return resIds.getSystemShowTypeResId();
	}

	private static int getResId2(ClipMeta.ColumnType columnType, ItemResIds resIds) {
		return resIds.getUserShowTypeResId();
	}

	private static int getResId3(ClipMeta.ColumnType columnType, ItemResIds resIds) {
		return resIds.getUserShowTypeResId();
	}
}
