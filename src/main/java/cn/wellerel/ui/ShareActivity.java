/*
 * Share screen that sends a ShareVo from the launching intent to one of four targets through
 * ShareService. onCreate makes this activity the click listener for the cancel button and the four
 * target buttons, then checks the extra. Without a ShareVo it shows a toast and finishes.
 * onActivityResult passes results to the social service's sign-on handler.
 */
package cn.wellerel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.wellerel.R;
import cn.wellerel.model.ShareVo;
import cn.wellerel.util.ShareService;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class ShareActivity extends Activity implements View.OnClickListener{
	
	private UMSocialService socialService;
	
	private ShareVo shareVo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_share);
		findViewById(R.id.btn_cancle).setOnClickListener(this);
		findViewById(R.id.towx).setOnClickListener(this);
		findViewById(R.id.towxc).setOnClickListener(this);
		findViewById(R.id.towb).setOnClickListener(this);
		findViewById(R.id.toqzone).setOnClickListener(this);
		
		Object obj = getIntent().getExtras().get("sharevo");
		// instanceof is false for null, so this rejects both a missing and a wrongly typed extra.
		// The social service is created only when the check passes.
		if(obj != null && obj instanceof ShareVo) {
			shareVo = (ShareVo)obj;
			socialService = ShareService.initSocialService(this);
		}else {
			Toast.makeText(ShareActivity.this, "sharevo", Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by requestCode; a result with no handler for its code is
		// ignored.
		UMSsoHandler ssoHandler = socialService
				.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.towx://分享到微信好友
			ShareService.shareToWeixin(this, shareVo, false);
			break;
		case R.id.toqzone://分享到qzone
			ShareService.shareToQZone(this, shareVo);
			break;
		case R.id.towb://分享到新浪微博
			ShareService.shareToSina(this, shareVo);
			break;
		case R.id.towxc://分享到微信朋友圈
			ShareService.shareToWeixin(this, shareVo, true);
			break;
		case R.id.btn_cancle:
			finish();
			break;
		default:
			break;
		}
		
	}
}
