package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.wellerel.model.Content;
import cn.wellerel.model.Explain;
import cn.wellerel.model.Explainer;
import cn.wellerel.model.ShareVo;
import cn.wellerel.ui.DownloadActivity;
import cn.wellerel.ui.MeActivity;
import cn.wellerel.ui.MediaPlayActivity;
import cn.wellerel.ui.MessageActivity;
import cn.wellerel.ui.ShareActivity;
import cn.wellerel.ui.TestVolley;
import cn.wellerel.ui.ViewSpotActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Screens nothing in the app reaches: each opens, with the extras its code reads, without a crash. */
public class UnreachedScreensTest extends AppTestCase {

	@Test
	public void eachOpensWithoutACrash() throws Exception {
		loggedInUser();
		opens(DownloadActivity.class, new Intent());
		opens(TestVolley.class, new Intent());
		opens(MessageActivity.class, new Intent());
		opens(MeActivity.class, new Intent());

		Explainer explainer = new Explainer();
		explainer.explainerId = "E001";
		explainer.explainerName = "李文博";
		ArrayList<Explainer> explainers = new ArrayList<>();
		explainers.add(explainer);
		opens(ViewSpotActivity.class, new Intent().putExtra("scenicId", "SCENIC0000001001").putExtra("scenicName", "故宫博物院")
				.putExtra("scenicDsc", "明清两代的皇家宫殿").putExtra("scenicPic", "").putExtra("explainList", explainers));

		File audio = new File(app().getFilesDir(), "explain.wav");
		Files.write(audio.toPath(), new byte[] { 0 });
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Content content = new Content();
		content.contentId = "C0001";
		content.contentName = "太和殿";
		Explain explain = new Explain();
		explain.contentList = new ArrayList<>();
		explain.contentList.add(content);
		Intent play = new Intent().putExtra("explain", explain).putExtra("mediaPath", audio.getPath())
				.putExtra("name", "太和殿").putExtra("contentPositon", 0);
		opens(MediaPlayActivity.class, play);

		// leaving the player hands back whether the track ran to the end, and its progress loop stops
		ActivityController<MediaPlayActivity> player = Robolectric.buildActivity(MediaPlayActivity.class,
				new Intent(play).setClass(app(), MediaPlayActivity.class)).setup();
		player.get().findViewById(R.id.title_left_back).performClick();
		assertTrue(shadowOf(player.get()).getResultIntent().hasExtra("playFinished"));
		TextView time = (TextView) player.get().findViewById(R.id.playTimeTv);
		player.pause().stop().destroy();
		time.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", time.getText().toString());

		// an explanation without contents is refused with a word, not a crash
		explain.contentList.clear();
		MediaPlayActivity empty = start(MediaPlayActivity.class, new Intent(play).putExtra("explain", explain));
		assertTrue(empty.isFinishing());
		assertEquals(empty.getString(R.string.have_no_content), lastToast());

		ShareVo share = new ShareVo();
		share.title = "太和殿";
		share.content = "讲解";
		share.targetUrl = "http://127.0.0.1:8005/share/relicManage.pm?explainid=C0001";
		opens(ShareActivity.class, new Intent().putExtra(ShareVo.SHAREVO_KEY, share));
	}

	private void opens(Class<? extends Activity> screen, Intent intent) {
		Activity activity = start(screen, intent);
		settle(300);
		assertFalse(screen.getSimpleName() + " closed", activity.isFinishing());
		assertTrue(screen.getSimpleName() + " shows nothing", activity.getWindow().getDecorView().isShown());
	}
}
