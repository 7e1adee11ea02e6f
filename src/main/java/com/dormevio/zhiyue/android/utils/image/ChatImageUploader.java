/*
 * Each instance is fixed to one taskId and next value. Both are sent with every upload as
 * parameters named "next" and "taskId" beside the file, to ZhiyueUrl.mpImageUrl.
 */
package com.dormevio.zhiyue.android.utils.image;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Posts a chat image of a task to the server; the answer is the message it made.
 */
public class ChatImageUploader {
	final ZhiyueApi api;
	final String next;
	final String taskId;

	public ChatImageUploader(ZhiyueApi api, String next, String taskId) {
		this.api = api;
		this.next = next;
		this.taskId = taskId;
	}

	/**
	 * The reply is parsed as an MpMessageBvo. Errors from the api propagate as the declared
	 * exceptions.
	 */
	public MpMessageBvo upload(File image) throws NetworkUnusableException, IOException, HttpException, DataParserException {
		return api.upload(ZhiyueUrl.mpImageUrl, MpMessageBvo.class, image, "next", next, "taskId", taskId);
	}
}
