package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.BgChooseActivity;
import cn.wellerel.ui.CropActivity;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.Main1Activity;
import cn.wellerel.ui.UserInfoActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab shows the user and counts; UserInfoActivity edits the profile and the Me tab shows the change. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestCase {

	@Test
	public void theMeTabAsksForALoginThenShowsTheUserAndCounts() throws Exception {
		final Main1Activity main = start(Main1Activity.class, null);
		main.findViewById(R.id.me_tab).performClick();
		IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null); // backed out of the login
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		main.findViewById(R.id.me_tab).performClick();
		login = shadowOf(main).getNextStartedActivityForResult();
		UserInfo user = loggedInUser();
		server("8018", "explainerId", "E001", "attnState", "1", "userId", user.userId,
				"token", Settings.getInstance().getString("token"));
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(user.userName, text(main, R.id.tv_username));
		waitUntil("the Me tab to show the count from the server", () -> "1".equals(text(main, R.id.tv_attn)));
		assertEquals("0", text(main, R.id.tv_fans));
	}

	@Test
	public void editTheProfileAndTheMeTabShowsIt() throws Exception {
		loggedInUser();
		ActivityController<Main1Activity> mainController = meTab();
		Main1Activity main = mainController.get();
		main.findViewById(R.id.iv_portrait).performClick();
		Intent next = nextStarted(main);
		assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
		mainController.pause().stop();
		final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();

		info.findViewById(R.id.l_nickname).performClick();
		enter("古城旅人");
		waitUntil("the name to be saved", () -> "古城旅人".equals(text(info, R.id.tv_nickname)));

		info.findViewById(R.id.selectesex).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil("the sex to be saved", () -> "女".equals(text(info, R.id.tv_sex)));

		info.findViewById(R.id.selectbir).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1990, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the birthday to be saved", () -> "1990-05-20".equals(text(info, R.id.tv_bir)));

		info.findViewById(R.id.l_intro).performClick();
		enter("爱看古建筑");
		waitUntil("the introduction to be saved", () -> "爱看古建筑".equals(text(info, R.id.tv_sign)));

		info.findViewById(R.id.bg_user).performClick();
		IntentForResult bgRequest = shadowOf(info).getNextStartedActivityForResult();
		BgChooseActivity bg = Robolectric.buildActivity(BgChooseActivity.class, bgRequest.intent).setup().get();
		GridView grid = (GridView) bg.findViewById(R.id.bg_gv);
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		assertTrue(bg.isFinishing());
		shadowOf(info).receiveResult(bgRequest.intent, shadowOf(bg).getResultCode(), shadowOf(bg).getResultIntent());
		waitUntil("the background to be saved", () -> "5".equals(storedUser().bgIndex));

		info.findViewById(R.id.rl_user).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_pic_camera).performClick();
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		writePhoto(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult cropRequest = shadowOf(info).getNextStartedActivityForResult();
		final CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropRequest.intent).setup().get();
		crop.findViewById(R.id.crop_commit_bt).performClick();
		waitUntil("the portrait to be cropped", () -> crop.isFinishing());
		assertTrue(new File(cropRequest.intent.getStringExtra("mImagePath")).length() > 0);
		shadowOf(info).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), null);
		waitUntil("the portrait to be uploaded", () -> !TextUtils.isEmpty(storedUser().userPic));
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

		info.finish();
		mainController.restart().resume();
		assertEquals("古城旅人", text(main, R.id.tv_username));
		assertEquals("爱看古建筑", text(main, R.id.tv_usersign));
		JsonObject saved = server("8039", "userId", storedUser().userId, "token", Settings.getInstance().getString("token"))
				.getAsJsonObject("rspBody");
		assertEquals("0", saved.get("sex").getAsString());
		assertEquals("19900520", saved.get("birthday").getAsString());
		assertEquals("5", saved.get("bgIndex").getAsString());
		assertEquals(storedUser().userPic, saved.get("userPic").getAsString());
	}

	@Test
	public void aPictureFromTheGalleryGoesToTheCropper() throws Exception {
		loggedInUser();
		UserInfoActivity info = start(UserInfoActivity.class, null);
		info.findViewById(R.id.rl_user).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_pic).performClick();
		IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File photo = new File(app().getCacheDir(), "gallery.jpg");
		writePhoto(photo.getPath());
		Uri picked = Uri.parse("content://media/external/images/media/42");
		shadowOf(app().getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertNotNull(BitmapFactory.decodeFile(crop.intent.getStringExtra("imgPath")));
	}

	@Test
	public void anEmptyNameIsNotSaved() throws Exception {
		UserInfo user = loggedInUser();
		UserInfoActivity info = start(UserInfoActivity.class, null);
		runServices();
		info.findViewById(R.id.l_nickname).performClick();
		enter("   ");
		assertEquals("昵称不能为空", lastToast());
		assertNull(shadowOf(app()).peekNextStartedService());
		assertEquals(user.userName, text(info, R.id.tv_nickname));
	}

	/** Types into the one-field dialog and presses OK. */
	private static void enter(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edit_cet)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The picture the camera would write where the app asked it to. */
	private static void writePhoto(String path) throws Exception {
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(180, 120, 60));
		try (FileOutputStream out = new FileOutputStream(path)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static UserInfo storedUser() {
		return (UserInfo) Settings.getInstance().getObject("user");
	}
}
