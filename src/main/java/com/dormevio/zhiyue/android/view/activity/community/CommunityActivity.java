/*
 * Standalone community screen. It sets the layout, then hosts a CommunityActivityController,
 * passing the back button and slide menu flags from the intent before calling onCreate, because
 * the controller reads those flags there.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.os.Bundle;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.factory.CommunityActivityFactory;

/**
 * The community screen: CommunityActivityController on its own, with the values of its intent.
 */
public class CommunityActivity extends ZhiyueActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community);
		CommunityActivityController controller = new CommunityActivityController(getActivity(), null, 0);
		controller.setNeedFinish(CommunityActivityFactory.getNeedBack(getIntent()));
		controller.setNeedSlideMenu(CommunityActivityFactory.getNeedSlideMenu(getIntent()));
		// The intent is passed as inputArgs, so the controller takes the title, user id and
		// contribution type from its extras.
		controller.onCreate(savedInstanceState, getIntent());
	}
}
