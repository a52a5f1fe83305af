package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.StatisticsHelper;
import cn.wellerel.model.Statistics;
import cn.wellerel.ui.GuideActivity;
import cn.wellerel.ui.LoadingActivity;
import cn.wellerel.ui.Main1Activity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The app starts from its launcher, sends its statistics, and opens the guide once, then the home screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTestCase {

	@Test
	public void firstRunSendsStatisticsAndOpensTheGuide() {
		Statistics played = new Statistics();
		played.dataId = "C0001";
		played.dataType = Statistics.MUSIC_PLAY;
		played.clickTimes = 2;
		final StatisticsHelper helper = new StatisticsHelper(app());
		helper.save(played);
		assertEquals(1, helper.findAll().size());

		final LoadingActivity loading = start(LoadingActivity.class, null);
		waitUntil("the guide to open", () -> loading.isFinishing());
		Intent next = nextStarted(loading);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(Settings.getInstance().getBoolean("firstLoad", true));
		waitUntil("the statistics to be accepted and cleared", () -> helper.findAll().isEmpty());
	}

	@Test
	public void laterRunsOpenTheHomeScreen() throws Exception {
		Settings.getInstance().setBoolean("firstLoad", false);
		final LoadingActivity loading = start(LoadingActivity.class, null);
		waitUntil("the home screen to open", () -> loading.isFinishing());
		Intent next = nextStarted(loading);
		assertEquals(Main1Activity.class.getName(), next.getComponent().getClassName());

		Main1Activity main = Robolectric.buildActivity(Main1Activity.class, next).setup().get();
		settle(1500);
		assertTrue(main.findViewById(R.id.frame).isShown());
		writeScreen(main, new File("target/main1.png"));
	}

	/** Writes what the activity shows to a PNG (Robolectric's native graphics draw the views). */
	static void writeScreen(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
