/*
 * Binds a Spinner to the clips in a ClipMetaList that a caller-supplied filter keeps, and maps the
 * spinner's selected position back to a clip id. The callback must be stored before the list is
 * built, so both init overloads set it first. buildDatas then fills the name list and clipMetaList
 * in the same loop and the same order, so spinner positions and list indices stay aligned.
 * getClipId, setAdapter and getClipArray depend on a prior init that returned true.
 */
package com.dormevio.zhiyue.android.utils;

import android.widget.Spinner;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.activity.admin.ClipSpinAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClipSpinner {
	
	/**
	 * Clips the filter kept, index-aligned with data, so one spinner position indexes both lists.
	 */
	List<ClipMeta> clipMetaList;
	List<String> data;
	Spinner postClip;
	ClipCallback callback;
	
	public interface ClipCallback {
		public boolean filter(ClipMeta clipMeta);
	}
	
    public boolean init(Spinner clip, ClipMetaList appClips, int pos, 
    				ClipCallback callback) {
    	this.callback = callback;
    	data = buildDatas(appClips);
        // When nothing is left after filtering, the spinner field stays unset and the caller gets
        // false.
        if (data.isEmpty()) {
        	return false;
        }

        postClip = clip;
        postClip.setSelection(pos);
        return true;
	}
	
    public boolean init(Spinner clip, ClipMetaList appClips, String clipId, 
    		ClipCallback callback) {
    	this.callback = callback;
    	int pos = findClipPos(appClips, clipId);
    	// An id that is blank or not found falls back to the first kept clip.
    	pos = (pos < 0) ? 0 : pos;
    	return init(clip, appClips, pos, callback);
	}
	
	public String[] getClipArray() {
		return data.toArray(new String[data.size()]);
	}
	
	public void setAdapter(ClipSpinAdapter adapter) {
		postClip.setAdapter(adapter);
	}
	
	/**
	 * get the id of current selected clip
	 */
	public String getClipId() {
		// The selected position is a valid index here because clipMetaList was built in the same
		// loop as the names shown.
		final ClipMeta clipMeta = clipMetaList.get(postClip.getSelectedItemPosition());
		return clipMeta.getId();
	}
	
	private List<String> buildDatas(ClipMetaList appClips) {
        List<String> r = new ArrayList<String>(0);
        clipMetaList = new ArrayList<ClipMeta>(0);
		if(appClips != null) {
	        for (ClipMeta clipMeta : appClips) {
	        	if (!callback.filter(clipMeta)) {
		            r.add(clipMeta.getName());
		            clipMetaList.add(clipMeta);
	        	}
	        }
		}
		return r;
	}

	/**
	 * Find the position of the clip id among the clips not filtered out.
	 * @return -1 if not found
	 */
	private int findClipPos(ClipMetaList appClips, String clipId) {
		int pos = -1;
		if(appClips != null && !StringUtils.isBlank(clipId)) {
			for(ClipMeta clipMeta: appClips) {
				if (!callback.filter(clipMeta)) {
					// pos counts only kept clips, so it matches the index in clipMetaList; e.g.
					// with clips A, B, C and B filtered out, C yields 1.
					pos++;
					if(clipMeta.getId().equals(clipId)) {
						return pos;
					}
				}
			}
		} else {
			return pos;
		}
		return -1;
	}
	
	private void initClipPos(ClipMetaList appClips, String clipId) {
		if (!StringUtils.isBlank(clipId)) {
	        int clipPos = findClipPos(appClips, clipId);
	        if (clipPos >= 0) {
	            postClip.setSelection(clipPos);
	        }
		}
	}
	
}
