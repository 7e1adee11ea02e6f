/*
 * Launches MainFrameActivity under Robolectric against the server that AppRule starts and waits
 * until the article list has at least one row. It then prints every visible non-empty text and
 * draws the whole window into a PNG. The qualifiers fix a 360x640dp xxhdpi screen. Native graphics
 * mode lets draw produce real pixels.
 */
package com.dormevio.zhiyue.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.view.activity.fixnav.MainFrameActivity;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host part: the replacement server, then the launcher under Robolectric; prints
 * the screen's texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void start() throws Exception {
		MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		// waitFor idles the main looper between checks so results from background loads get
		// delivered. A list that is absent or still empty after 10 seconds fails the run.
		AppRule.waitFor(() -> activity.findViewById(R.id.article_list) != null && ((ViewGroup) activity.findViewById(R.id.article_list)).getChildCount() > 0);
		View root = activity.getWindow().getDecorView();
		System.out.println("== screen ==");
		for (String text : AppRule.texts(root)) {
			System.out.println(text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file goes in target under the working directory, which must already exist or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(System.getProperty("user.dir") + "/target/start-screen.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/start-screen.png ==");
	}
}
