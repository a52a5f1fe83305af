/*
 * Lists the signed-in user's download records and lets the user resume all of them at once.
 * initData loads the records for the stored user and drops in-progress records whose task the
 * download service no longer holds. It shows the rest in a list or, when none remain, an
 * empty-state image. initViews wires the back controls and the resume-all button, which works on
 * the adapter's items and so does nothing until initData has filled the adapter.
 */
package cn.wellerel.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.DownloadDaoHelper;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.manager.DownLoadManager;
import cn.wellerel.model.DownLoadInfo;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.adapter.MyDownloadAdapter;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.UIUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyDownloadActivity extends BaseActivity {

	@InjectView(R .id.title_left) TextView mTitle;
	@InjectView(R .id.empty)      ImageView mEmpty;
	@InjectView(R .id.title_right_guide) TextView mRightGuide;
	@InjectView(R .id.title_left_back) TextView mBack;
	@InjectView(R .id.download_list)      ListView mListView;
	MyDownloadAdapter adapter;
	private UserInfo userInfo;
	private DownloadDaoHelper daoHelper;
	private ArrayList<DownLoadInfo> downloadInfos;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_download;
	}

	@Override
	protected void initViews() {

		// Both the back view and the title text leave the screen.
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTitle.setText(getString(R.string.my_download_title));
		mTitle.requestFocus();
		mRightGuide.setVisibility(View.VISIBLE);
		mRightGuide.setBackgroundDrawable(null);
		mRightGuide.setText(getString(R.string.all_continue));
		mRightGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against a click that arrives before initData has created and filled the
				// adapter.
				if (adapter != null && adapter.getItems() != null) {
					// Off Wi-Fi, the resume runs only after the user confirms the warning dialog;
					// on Wi-Fi it runs at once. Each listed task is resumed by id, whatever its
					// status.
					if (!CommentUtil.isWifiConnected(MyDownloadActivity.this)) {
						UIUtils.showConfirmDialog(MyDownloadActivity.this,
								getString(R .string.warm_hint),
								getString(R .string.delete_is_wifi),
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										for (DownLoadInfo downLoadInfo : adapter.getItems()) {
											DownloadHelper.getInstance(MyDownloadActivity.this).service.downLoadManager
													.resumeTask(downLoadInfo.id, null);
										}
									}
								});
					} else {
						for (DownLoadInfo downLoadInfo : adapter.getItems()) {
							DownloadHelper.getInstance(MyDownloadActivity.this).service.downLoadManager
									.resumeTask(downLoadInfo.id, null);
						}
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		userInfo = (UserInfo) Settings.getInstance().getObject("user");
		daoHelper = new DownloadDaoHelper(this);
		downloadInfos = daoHelper.listByUser(userInfo.userId);
		ArrayList<DownLoadInfo> list = new ArrayList<>();
		// Example: with three records, one in progress whose task still exists, one in progress
		// whose task is gone and one in another status, two are shown and the missing task's row
		// is deleted.
		for (DownLoadInfo downLoadInfo : downloadInfos) {
			if (downLoadInfo.status == DownLoadManager.DownLoadThread.STATUS_DOING) {
				// 下载服务中已没有该任务时删除记录
				if (!DownloadHelper.getInstance(MyDownloadActivity.this).service.downLoadManager
						.isTaskExists(downLoadInfo.id)) {
					daoHelper.deleteByIdUser(userInfo.userId, downLoadInfo.id);
				}else {
                    list.add(downLoadInfo);
                }
			}else {
                list.add(downLoadInfo);
            }
		}
		// The footer is added before setAdapter, which older ListView versions require for header
		// and footer views.
		View view = LayoutInflater.from(this).inflate(R.layout.footer2, null);
		mListView.addFooterView(view);
		adapter = new MyDownloadAdapter(this,mListView);
		mListView.setAdapter(adapter);
		adapter.setItems(list);
		// The empty check uses the filtered list, so records deleted above count as absent.
		if (list.size() == 0) {
			mListView.setVisibility(View.GONE);
			mEmpty.setVisibility(View.VISIBLE);
			Glide.with(this)
					.load(R.drawable.ic_empty_download)
					.fitCenter()
					.placeholder(R.drawable.ic_empty_download)
					.crossFade()
					.into(mEmpty);

		}else {
			mListView.setVisibility(View.VISIBLE);
			mEmpty.setVisibility(View.GONE);
		}
	}
}
