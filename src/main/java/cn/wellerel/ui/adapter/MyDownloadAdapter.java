/*
 * Shows a user's downloads in a ListView and keeps each row in step with its download task. For
 * every row, getView binds the item's views through Holder and tags them with the item id. It then
 * builds a Handler, plus a listener that forwards download responses to it, and passes that
 * listener to DownLoadManager for the id. The handler finds the row's views by tag in listView,
 * redraws buttons and progress, and writes the new status to the database through
 * DownloadDaoHelper and into items. Row buttons pause, resume or delete the task, and a click on
 * the row opens ViewSpotNewActivity.
 */
package cn.wellerel.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.DownloadDaoHelper;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.manager.DownLoadManager;
import cn.wellerel.download.manager.DownloadMamagerListener;
import cn.wellerel.download.manager.RespObject;
import cn.wellerel.model.DownLoadInfo;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.ViewSpotNewActivity;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.ui.widget.RoundProgressBar;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.T;
import cn.wellerel.util.UIUtils;

import java.text.DecimalFormat;

public class MyDownloadAdapter extends ArrayListAdapter<DownLoadInfo>{

	private final LayoutInflater inflater;
	Context mContext;
	/**
	 * Read from Settings under the key "user" in the constructor. Its userId scopes every database
	 * update and delete made by the rows, so a missing user makes those calls throw
	 * NullPointerException.
	 */
	UserInfo user;
	/**
	 * Searched by tag each time a download response arrives, so updates go to whichever recycled
	 * row view currently carries that download's tags.
	 */
	ListView listView;
	DownloadDaoHelper dbHelper ;
	DownLoadManager downloadManager;
	public MyDownloadAdapter(Context context,ListView listView) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.listView=listView;
		user = (UserInfo) Settings.getInstance().getObject("user");
		dbHelper = new DownloadDaoHelper(mContext);
		// The returned instance is discarded; the call only sets up the download helper.
		DownloadHelper.getInstance(mContext);
		downloadManager = DownLoadManager.getInstance(mContext.getApplicationContext());
		
	}

	@Override
	@SuppressLint("HandlerLeak")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DownLoadInfo info = items.get(position);
		// Tags let the download handler find this row's views in the list after recycling
		final String progressBarTag = info.id+"@2";
		final String progressTextTag = info.id+"@3";
		final String pauseTag = info.id+"@5";
		final String continueTag = info.id+"@4";
		final String deleteTag = info.id+"@6";
		final String errorTag = info.id+"@7";
		final String waitTag = info.id+"@8";
		Holder holder;
		// A new row is inflated and its Holder stored as the view's tag, while a recycled row
		// reuses its Holder. Every tag, text, listener and visibility below is therefore
		// reapplied, since the recycled view may still show another download.
		if (convertView ==  null) {
			convertView = inflater.inflate(R.layout.item_my_download, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final RoundProgressBar progressBar = holder.progressBar;
		progressBar.setTag(progressBarTag);
		holder.progress.setTag(progressTextTag);
		final Button puase = holder.puase;
		puase.setTag(pauseTag);
		final Button continueBt = holder.continueBt;
		continueBt.setTag(continueTag);
		final Button delete = holder.delete;
		delete.setTag(deleteTag);
		final Button error = holder.error;
		error.setTag(errorTag);
		final Button wait = holder.wait;
		wait.setTag(waitTag);
		ImageUtil.displayImage(mContext, info.scenicPic, holder.bgPic, R.drawable.ic_user_48);
		holder.name.setText(info.scenicName);
		holder.ep.setText(info.explainerName);
		// offlineDownloadSize is a byte count held as a decimal string. Long.parseLong throws
		// NumberFormatException if it is null or not a whole number. Dividing twice by 1024 gives
		// megabytes.
		Float ff = (float) Long.parseLong(info.offlineDownloadSize);
		String fileSize = new DecimalFormat(".00").format((ff/1024/1024));
		// The ".00" pattern drops the leading zero below one megabyte. For example, 524288 bytes
		// is 0.5 and formats as ".50", length 3, so a "0" is prefixed to give "0.50M". 1.5 MB
		// formats as "1.50" and is left alone.
		if (fileSize.length()==3) {
			fileSize = "0"+fileSize;
		}
		holder.size.setText(fileSize+"M");
		// Created on every getView call on the thread running getView, so messages from the
		// listener are handled on that thread's Looper. It captures this row's tags, info and
		// position.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// response.taskId carries the task status and response.state the percent done;
				// both branches below switch on that status.
				RespObject response = (RespObject)msg.obj;
				RoundProgressBar progressBar = (RoundProgressBar) listView.findViewWithTag(progressBarTag);
				TextView progressTv = (TextView) listView.findViewWithTag(progressTextTag);
				Button pauseTv = (Button) listView.findViewWithTag(pauseTag);
				Button resumeTv = (Button) listView.findViewWithTag(continueTag);
				Button deletebuRb = (Button) listView.findViewWithTag(deleteTag);
				// A null result means the row is not on screen. The view updates are then skipped,
				// and the else branch below still stores the status.
				if (pauseTv != null) {
					// While the row is visible, each status chooses which buttons show. PAUSED,
					// FAILED, COMPLETE and WAITING also store the status in the database and in
					// items, then call notifyDataSetChanged, which redraws rows through getView.
					switch((response.taskId)){
					case DownLoadManager.DownLoadThread.STATUS_DOING:
						System.out.println("下载中");
						pauseTv.setVisibility(View.VISIBLE);
						resumeTv.setVisibility(View.GONE);
						deletebuRb.setVisibility(View.GONE);
						progressTv.setVisibility(View.VISIBLE);
						error.setVisibility(View.GONE);
						wait.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						progressTv.setText(response.state+"%");
						progressBar.setProgress(response.state);
						if (response.getTransferredBytes()==0) {
							return;
						}
						break;
					case DownLoadManager.DownLoadThread.STATUS_CANCELLED:
						// A cancelled task only removes this user's database row for the download;
						// the visible buttons are left as they were.
						dbHelper.deleteByIdUser(user.userId, info.id);
						T.showShortToast(mContext, info.scenicName+"下载已删除!");
						break;
					case DownLoadManager.DownLoadThread.STATUS_PAUSED:
						System.out.println("暂停下载");
						pauseTv.setVisibility(View.GONE);
						resumeTv.setVisibility(View.GONE);
						deletebuRb.setVisibility(View.VISIBLE);
						error.setVisibility(View.GONE);
						progressTv.setVisibility(View.VISIBLE);
						wait.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						progressTv.setText(response.state+"%");
						dbHelper.updateProgress(user.userId, info.id,  DownLoadManager.DownLoadThread.STATUS_PAUSED, response.getTotalSize());
						items.get(position).status = DownLoadManager.DownLoadThread.STATUS_PAUSED;
						progressBar.setProgress(response.state);
						notifyDataSetChanged();
						break;
					case DownLoadManager.DownLoadThread.STATUS_FAILED://失败
						System.out.println("下载错误");
						pauseTv.setVisibility(View.GONE);
						resumeTv.setVisibility(View.GONE);
						deletebuRb.setVisibility(View.VISIBLE);
						error.setVisibility(View.GONE);
						progressTv.setVisibility(View.VISIBLE);
						wait.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						progressTv.setText(response.state+"%");
						dbHelper.updateProgress(user.userId, info.id,  DownLoadManager.DownLoadThread.STATUS_FAILED, response.getTotalSize());
						progressBar.setProgress(response.state);
						T.showShortToast(mContext, info.scenicName+"下载失败!");
						items.get(position).status = DownLoadManager.DownLoadThread.STATUS_FAILED;
						notifyDataSetChanged();
						break;
					case DownLoadManager.DownLoadThread.STATUS_COMPLETE://成功
						pauseTv.setVisibility(View.GONE);
						resumeTv.setVisibility(View.GONE);
						deletebuRb.setVisibility(View.VISIBLE);
						error.setVisibility(View.GONE);
						progressTv.setVisibility(View.GONE);
						wait.setVisibility(View.GONE);
						// On completion the bar is set to 100, and the stored status and item
						// change before processDownloadedFiles receives the user, offline URL and
						// id.
						dbHelper.updateProgress(user.userId, info.id,  DownLoadManager.DownLoadThread.STATUS_COMPLETE, response.getTotalSize());
						T.showShortToast(mContext, info.scenicName+"下载已完成!");
						progressBar.setProgress(100);
						items.get(position).status = DownLoadManager.DownLoadThread.STATUS_COMPLETE;
						notifyDataSetChanged();
						ViewSpotNewActivity.processDownloadedFiles(user, info.offlineUrl, info.id, mContext);
						break;
					case DownLoadManager.DownLoadThread.STATUS_WAITING:
						System.out.println("等待下载");
						pauseTv.setVisibility(View.GONE);
						resumeTv.setVisibility(View.GONE);
						deletebuRb.setVisibility(View.GONE);
						error.setVisibility(View.GONE);
						progressTv.setVisibility(View.VISIBLE);
						wait.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);
						progressTv.setText(response.state+"%");
						dbHelper.updateProgress(user.userId, info.id,  DownLoadManager.DownLoadThread.STATUS_WAITING, response.getTotalSize());
						items.get(position).status = DownLoadManager.DownLoadThread.STATUS_WAITING;
						progressBar.setProgress(response.state);
						notifyDataSetChanged();
						break;
					case -1:
						System.out.println("未知");
						pauseTv.setVisibility(View.GONE);
						resumeTv.setVisibility(View.GONE);
						deletebuRb.setVisibility(View.GONE);
						error.setVisibility(View.GONE);
						progressTv.setVisibility(View.GONE);
						wait.setVisibility(View.GONE);
						if (response.getTransferredBytes()==0) {
							return;
						}
						break;
					}
					super.handleMessage(msg);
				} else {
					// Off screen only the stored state changes: no views are touched and no redraw
					// is requested, so a row drawn later reads the new status from items.
					// STATUS_DOING and -1 have no effect here.
					switch (response.taskId) {
					case DownLoadManager.DownLoadThread.STATUS_CANCELLED:
						dbHelper.deleteByIdUser(user.userId, info.id);
						break;
					case DownLoadManager.DownLoadThread.STATUS_PAUSED:
					case DownLoadManager.DownLoadThread.STATUS_FAILED:
					case DownLoadManager.DownLoadThread.STATUS_WAITING:
						dbHelper.updateProgress(user.userId, info.id, response.taskId, response.getTotalSize());
						items.get(position).status = response.taskId;
						break;
					case DownLoadManager.DownLoadThread.STATUS_COMPLETE:
						dbHelper.updateProgress(user.userId, info.id, DownLoadManager.DownLoadThread.STATUS_COMPLETE, response.getTotalSize());
						items.get(position).status = DownLoadManager.DownLoadThread.STATUS_COMPLETE;
						ViewSpotNewActivity.processDownloadedFiles(user, info.offlineUrl, info.id, mContext);
						break;
					}
				}
				
			}

			@SuppressWarnings("deprecation")
			private void moveOfflineFiles() {
				
				CommentUtil.unzip(info.downloadpath+FileUtils.getFileName(info.offlineUrl),info.downloadpath+FileUtils.getFileNameWithoutExtension(info.offlineUrl));
				FileUtils.copyDirectory(info.downloadpath+FileUtils.getFileNameWithoutExtension(info.offlineUrl)+"/audio/",FileUtils.audioDir);
				FileUtils.copyDirectory(info.downloadpath+FileUtils.getFileNameWithoutExtension(info.offlineUrl)+"/img/",FileUtils.imageDir);
			}
		};
		// Wraps each response in a Message and sends it to this row's handler, so all view and
		// database work runs in handleMessage.
		final DownloadMamagerListener listener = new DownloadMamagerListener() {
			@Override
			public void onResponse(RespObject response) {
				Message msg = new Message();
				msg.obj = response;
			    handler.sendMessage(msg);
			}
		};
		// Shared by the continue and error buttons. It resumes the task with this row's listener,
		// marks the item STATUS_DOING and redraws.
		final View.OnClickListener start = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without Wi-Fi a confirm dialog comes first, and the task resumes only from its
				// confirm button. The return keeps the resume below from running.
				if (!CommentUtil.isWifiConnected(mContext)) {
					// mContext must be an Activity here and in the delete dialog, or the cast
					// throws ClassCastException.
					UIUtils.showConfirmDialog((Activity)mContext, mContext.getString(R.string.warm_hint), mContext.getString(R.string.delete_is_wifi), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							downloadManager.resumeTask(info.id, listener);
							items.get(position).status = DownLoadManager.DownLoadThread.STATUS_DOING;
							notifyDataSetChanged();
						}
					});
					return;
				}
				downloadManager.resumeTask(info.id, listener);
				items.get(position).status = DownLoadManager.DownLoadThread.STATUS_DOING;
				notifyDataSetChanged();
			}
		};
		// Sets the item to STATUS_PAUSED at once rather than waiting for the handler's paused
		// response.
		final View.OnClickListener pause = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				downloadManager.pauseTask(info.id);
				items.get(position).status = DownLoadManager.DownLoadThread.STATUS_PAUSED;
				notifyDataSetChanged();
			}
		};
		
		final View.OnClickListener deleteListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIUtils.showConfirmDialog((Activity)mContext, mContext.getString(R.string.warm_hint), mContext.getString(R.string.delete_download), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dbHelper.deleteByIdUser(user.userId, info.id);
						// The database row goes first, then the item at the captured position is
						// removed and the list redrawn, and only then is the task cancelled with
						// the listener.
						items.remove(position);
						notifyDataSetChanged();
						downloadManager.cancelTask(info.id, listener);
					}
				});
				
			}
		};
		final View.OnClickListener gotoScenic = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ViewSpotNewActivity.class);
				intent.putExtra("scenicPic", info.scenicPic);
				// info.id is split at character 16: the first 16 characters are sent as scenicId
				// and the rest as explainerId. An id shorter than 16 characters throws
				// StringIndexOutOfBoundsException.
				intent.putExtra("scenicId",  info.id.substring(0, 16));
				intent.putExtra("scenicName", info.scenicName);
				intent.putExtra("explainerPic" ,info.userPic);
				intent.putExtra("explainerName", info.explainerName);
				intent.putExtra("explainerId", info.id.substring(16));
				intent.putExtra("sex", info.sex);
				mContext.startActivity(intent);
			}
		};
		puase.setOnClickListener(pause);
		continueBt.setOnClickListener(start);
		error.setOnClickListener(start);
		delete.setOnClickListener(deleteListener);
		convertView.setClickable(true);
		convertView.setOnClickListener(gotoScenic);
		// Each bind builds a new handler and listener and passes this listener to the manager for
		// info.id.
		downloadManager.updateListener(info.id, listener);
		
		// A download stored as complete is drawn from info.status without asking the manager: only
		// delete shows, and progress is hidden at 100.
		if (info.status==DownLoadManager.DownLoadThread.STATUS_COMPLETE) {
			puase.setVisibility(View.GONE);
			continueBt.setVisibility(View.GONE);
			error.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			wait.setVisibility(View.GONE);
			holder.progress.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(100);
		}else {
			// Other rows follow the manager's live status and progress for the id. A status
			// matching no case leaves the recycled row's visibility as it was.
			switch (downloadManager.getTaskStatus(info.id)) {
			case DownLoadManager.DownLoadThread.STATUS_DOING:
				puase.setVisibility(View.VISIBLE);
				continueBt.setVisibility(View.GONE);
				error.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				wait.setVisibility(View.GONE);
				holder.progress.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				holder.progress.setText(downloadManager.getTaskProgress(info.id)+"%");
				progressBar.setProgress(downloadManager.getTaskProgress(info.id));
				break;
			case DownLoadManager.DownLoadThread.STATUS_PAUSED:
				puase.setVisibility(View.GONE);
				continueBt.setVisibility(View.GONE);
				error.setVisibility(View.GONE);
				delete.setVisibility(View.VISIBLE);
				wait.setVisibility(View.GONE);
				holder.progress.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(downloadManager.getTaskProgress(info.id));
				holder.progress.setText(downloadManager.getTaskProgress(info.id)+"%");
				break;
			case DownLoadManager.DownLoadThread.STATUS_FAILED:
				puase.setVisibility(View.GONE);
				continueBt.setVisibility(View.GONE);
				error.setVisibility(View.GONE);
				delete.setVisibility(View.VISIBLE);
				wait.setVisibility(View.GONE);
				holder.progress.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(downloadManager.getTaskProgress(info.id));
				holder.progress.setText(downloadManager.getTaskProgress(info.id)+"%");
				break;
			case DownLoadManager.DownLoadThread.STATUS_WAITING:
				puase.setVisibility(View.GONE);
				continueBt.setVisibility(View.GONE);
				error.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				wait.setVisibility(View.VISIBLE);
				holder.progress.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(downloadManager.getTaskProgress(info.id));
				holder.progress.setText(downloadManager.getTaskProgress(info.id)+"%");
				break;
			// Delete is the only button shown, and the bar is reset to 0.
			case -1:
				puase.setVisibility(View.GONE);
				continueBt.setVisibility(View.GONE);
				error.setVisibility(View.GONE);
				delete.setVisibility(View.VISIBLE);
				wait.setVisibility(View.GONE);
				holder.progress.setVisibility(View.GONE);
				progressBar.setProgress(0);
				break;
			}
		}
		return convertView;
	}

	/**
	 * Keeps one row's views so a recycled row skips the lookups. Its ids match those bound in
	 * MyDownloadAdapter$Holder$$ViewInjector.
	 */
	static class Holder {
		@InjectView(R.id.roundProgressBar)
		RoundProgressBar progressBar;
		@InjectView(R.id.download_name)
		TextView name;
		@InjectView(R.id.download_ep)
		TextView ep;
		@InjectView(R.id.waiting_bt)
		Button wait;
		@InjectView(R.id.puase_bt)
		Button puase;
		@InjectView(R.id.continue_bt)
		Button continueBt;
		@InjectView(R.id.download_size)
		TextView size;
		@InjectView(R.id.download_pic)
		CircularImageView bgPic;
		@InjectView(R.id.download_progress_tv)
		TextView progress;
		@InjectView(R.id.error_bt)
		Button error;
		@InjectView(R.id.delete_bt)
		Button delete;
		/**
		 * ButterKnife.inject fills the annotated fields from view and throws when one of these ids
		 * is missing from the inflated layout.
		 */
		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
