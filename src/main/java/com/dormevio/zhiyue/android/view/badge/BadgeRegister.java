/*
 * Each register method looks up state in the application's ZhiyueModel and toggles a badge view.
 * The state is either the new flag of clips or the modified flag of the logged-in user's chat
 * tasks. Menu items and the MORE button go through show, which sets VISIBLE or GONE and skips a
 * null view. Chat task badges go through ButtonBadgeView.setShown.
 */
package com.dormevio.zhiyue.android.view.badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTask;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTasksWithDiscover;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;

/**
 * Shows the marks of what is new: a new clip, a new clip under MORE, a modified chat task.
 */
public class BadgeRegister {

	public static void registerMenuItemBadge(Context context, ViewGroup itemView, ClipMeta meta) {
		// The badge is found by id inside the item, so a layout without cue_round gives null,
		// which show ignores. Only a value of exactly 1 counts as new.
		show(itemView.findViewById(R.id.cue_round), meta.getNew() == 1);
	}

	public static void registerFixNavMore(Context context, ImageView badge) {
		// An OR over all MORE clips: one clip with getNew() == 1 shows the badge, and an empty
		// MORE list leaves it hidden.
		boolean anyNew = false;
		for (ClipMeta meta : model(context).getAppClips().getMoreClip()) {
			anyNew |= meta.getNew() == 1;
		}
		show(badge, anyNew);
	}

	public static void registerChattingTaskItem(Context context, ButtonBadgeView badgeView, String taskId) {
		ZhiyueModel model = model(context);
		ChattingTasksWithDiscover tasks = model.getChattingMessageManagers().getManagers(model.getUserId()).getChattingTasks();
		boolean modified = false;
		// A null task list, or a list with no tasks, leaves the badge hidden.
		if (tasks != null && tasks.getTasks() != null) {
			for (ChattingTask task : tasks.getTasks()) {
				// The loop does not stop at a match, and |= means a later task with another id
				// cannot clear a mark already set.
				modified |= StringUtils.equals(task.getTaskId(), taskId) && task.isModified();
			}
		}
		badgeView.setShown(modified);
	}

	static ZhiyueModel model(Context context) {
		// The cast requires the application context to be a ZhiyueApplication; any other
		// application class throws ClassCastException here.
		return ((ZhiyueApplication) context.getApplicationContext()).getZhiyueModel();
	}

	static void show(View badge, boolean shown) {
		if (badge != null) {
			badge.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}
}
