/*
 * Shows a route's relics as expandable groups, with their content items as children, and plays
 * each child's audio through the shared Recorder, downloading the file first when no local copy
 * exists. A tap on a child's play button records the row, ids and url in adapter fields; playAudio
 * then either starts a download or starts, pauses, resumes or switches playback. The
 * DownloadReceiver calls playAudio again once the current url finishes downloading. The Recorder
 * state listener and getChildView both repaint play buttons from this shared state, so those
 * fields must be set before playAudio runs.
 */
package cn.wellerel.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.dbHelper.StatisticsHelper;
import cn.wellerel.download.DownloadContract;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.DownloadModel;
import cn.wellerel.model.Content;
import cn.wellerel.model.EpRelic;
import cn.wellerel.model.Statistics;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.BaseActivity;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.ImageUtil;

import java.util.ArrayList;

/**
 *  游线游点页可折叠试的展示以及播放类
 *  
 */
public class ExbandLiRouteVspotAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener {

	protected Context context;
	private LayoutInflater childInflater;
	private LayoutInflater groupInflater;
	/**
	 * Receiver for download results. The adapter does not register it itself, so the owning screen
	 * must register it via getDownloadReceiver for a finished download to start playback.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadReceiver();
	BaseActivity activity;
	private Recorder recorder;
	private Recorder.OnStateChangedListener stateListener;

	/**
	 * Group and child of the item treated as playing, where -1 means none; getChildView uses them
	 * to keep the stop icon on that row after views are recycled.
	 */
	private int playingChild = -1;
	private int playingGroup = -1;
	
	/**
	 * Position of the last tapped child that has audio; playAudio copies it into playingGroup and
	 * playingChild when playback of that item starts.
	 */
	int clickedChild = -1;
	int clickedGroup = -1;
	
	private String routeId;// 游览id，作为播放名称的前缀
	private String explainerId;// 导览师id，统计的时候需要
	private StatisticsHelper statisticsHelper;
	
	/**
	 * Button of the most recently tapped row, and the one tapped before it; on the next tap the
	 * older one is reset to the play icon.
	 */
	TextView  currentPlayButton, lastPlayButton;
	ProgressBar loadingBar;
	/**
	 * Ids and name of the tapped item: startPlayback reads the ids for statistics, and playAudio
	 * reads the name for the playback name.
	 */
	String contentId,relicId,contentName;
	/**
	 * Remote audio urls of the current and previous tap. The previous url's download is cancelled
	 * on a new tap, and download results are matched against the current url.
	 */
	String currentAudioUrl,lastAudioUrl;
	
	public BroadcastReceiver getDownloadReceiver() {
		return downloadReceiver;
	}
	
	/**
	 * Registers a state listener on the Recorder singleton so play buttons follow playback
	 * changes; routeId prefixes the playback name and explainerId goes into statistics.
	 */
	public ExbandLiRouteVspotAdapter(Context context, BaseActivity activity,String routeId,String explainerId) {
		this.context = context;
		this.childInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groupInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 播放音频的播放器和状态监听
		this.recorder = Recorder.getInstance(context);
		stateListener = new PlayStateChangedListener();
		this.recorder.setOnStateChangedListener(stateListener);
		this.routeId = routeId;
		this.explainerId = explainerId;
		this.activity = activity;	
		statisticsHelper =  new StatisticsHelper(context);
	}
	// vpots集合数据对象
	private ArrayList<ArrayList<Content>> contentGroups = new ArrayList<ArrayList<Content>>();
	ArrayList<EpRelic> relics = new ArrayList<EpRelic>();
	/**
	 * Replaces both lists and redraws. relics.get(i) must pair with contentGroups.get(i), because
	 * group i's children are read from contentGroups by the same index.
	 */
	public void updateData(ArrayList<EpRelic> relics,ArrayList<ArrayList<Content>> contentGroups) {
		this.contentGroups = contentGroups;
		this.relics = relics;
		notifyDataSetChanged();
	}

	/**
	 * Shows only the relic name; the holder's grid view is bound but not filled here.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		ExpandableGroupHolder holder;
		if (convertView == null) {
			convertView = groupInflater.inflate(R.layout.li_route_vspot, null);
			holder = new ExpandableGroupHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ExpandableGroupHolder) convertView.getTag();
		}
		EpRelic  relic = relics.get(groupPosition);
		holder.relicNameTv.setText(relic.relicName);
		notifyDataSetChanged();
		return convertView;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
							View convertView, ViewGroup parent) {
		final ExpandableListHolder holder;
		if (convertView == null) {
			convertView = childInflater.inflate(R.layout.gi_route_relic, null);
			holder = new ExpandableListHolder(convertView);
			convertView.setTag(holder);
		  }else{
			holder = (ExpandableListHolder) convertView.getTag();
		}
		// Local path the audio is, or will be, downloaded to: the audio directory plus the file
		// name taken from the url. Comparing it with the Recorder's sample path tells whether this
		// row is the one playing.
		final Content content = contentGroups.get(groupPosition).get(childPosition);
		if (content != null) {			
			final  String audioPath = FileUtils.audioDir + FileUtils.getFileName(content.contentAudio);
			// Every branch sets the background, so a recycled row never keeps the icon of the item
			// it showed before.
			if (TextUtils.isEmpty(content.contentAudio)) { /* 没有音频数据 */
				holder.play.setBackgroundResource(R.drawable.ic_small_no_play);				
			}else if (recorder.getState() == Recorder.STATE_PLAYING && !TextUtils.isEmpty(content.contentAudio)
					&& audioPath.equals(recorder.getSamplePath())) { // 当前播放的音频地址是数据中地址

				// The Recorder is playing this row's file, so the row shows stop and becomes both
				// the playing row and the last-tapped one; the next tap elsewhere then resets this
				// button.
				holder.play.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
				playingGroup = groupPosition;
				playingChild = childPosition;
				//显示停止播放按钮的图片并且获取点击后对此按钮的引用
				lastPlayButton = holder.play;
				lastAudioUrl = content.contentAudio;
			}else if (recorder.getState() == Recorder.STATE_PLAYING  && groupPosition == playingGroup
					&& (childPosition == playingChild)) {
				// The position match covers the playing row when the path check above did not
				// match.
				holder.play.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);//停止播放的背景图
			}else {
				holder.play.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);//播放的背景图
			}
		}
		holder.relicName.setText(content.contentName);
		holder.relicDsc.setText(content.contentText);
		// 展示/加载图片
		ImageUtil.displayImage(context, content.contentPic,holder.relicPic, R.drawable.bg_load_error1);
		// The listener is replaced on every bind and captures this row's holder and content, so a
		// tap acts on the item the row currently shows.
		holder.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 activity.saveLaunchIntent();
				 currentPlayButton = holder.play;
				 loadingBar = holder.loadingBtn;
				 currentAudioUrl = content.contentAudio; 
				// Rows without audio ignore the tap entirely.
				if (!TextUtils.isEmpty(currentAudioUrl)) {
					if(lastPlayButton !=null){
						lastPlayButton.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
					}
					
					if(!TextUtils.isEmpty(lastAudioUrl)){
						DownloadHelper.getInstance(context).cancel(lastAudioUrl);
					}
				   
	            // The ids are stored before playAudio because startPlayback reads contentId and
	            // relicId when it builds statistics.
	            contentId = content.contentId;
				relicId = relics.get(groupPosition).relicId;
					
				// The current button becomes the last one only after the old last button was reset
				// above.
				lastPlayButton = currentPlayButton;
				lastAudioUrl = currentAudioUrl;
				
				contentName = content.contentName;
				clickedGroup = groupPosition;
				clickedChild = childPosition;
				
				playAudio(currentAudioUrl);
				}
			}
		});
			
		return convertView;
	}
	
	static class ExpandableGroupHolder {
		public ExpandableGroupHolder(View view) {
			ButterKnife.inject(this, view);
		}

		@InjectView(R.id.relic_gv)
		GridView connentGridview;
		@InjectView(R.id.vspot_name_tv)
		TextView  relicNameTv;
		
	}
	
	static class ExpandableListHolder {
		public ExpandableListHolder(View view) {
			ButterKnife.inject(this, view);
		}
		@InjectView(R.id.relic_dsc_tv)
		TextView relicDsc;
		@InjectView(R.id.downloading_bt)
		ProgressBar loadingBtn;
		@InjectView(R.id.relic_pic_iv)
		ImageView relicPic;
		@InjectView(R.id.play_tv)
		TextView play;
		@InjectView(R.id.relic_name_tv)
		TextView relicName;
	}

	@Override
	public int getGroupCount() {
		return relics.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return contentGroups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return relics.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return contentGroups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returning true marks the click as handled, so ExpandableListView does not expand or collapse
	 * the group on tap.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
	
	/**
	 * Does nothing when url is empty or already downloading. With no local file, it needs free
	 * space, starts a download, shows the loading bar and resets a busy Recorder; the receiver
	 * calls back here on success, and playback starts then. With a local file, an idle Recorder
	 * starts this file. If that same file is loaded, it pauses when playing and resumes when
	 * paused; any other loaded file is replaced by this one.
	 */
	private void playAudio(String url){	
		if (!TextUtils.isEmpty(url) && !DownloadHelper.getInstance(context).isPending(url)) {
			final String audioPath = FileUtils.audioDir + FileUtils.getFileName(url);
			if (!FileUtils.existsAndPurgeEmpty(audioPath)) {
				// 需要20MB的可用空间
				if (CommentUtil.checkStorageAvailable(20971520L, context)) {
					DownloadHelper.getInstance(context).download(url, audioPath);	
						setLoading(true);	
					// A busy Recorder is reset here, before the new item's file exists.
					if(recorder.getState() != Recorder.STATE_IDLE){
						recorder.resetRecorder();
					}
				}
			}else {// 已经下载了界面一切显示
					if (recorder.getState() != Recorder.STATE_PLAYING && recorder.getState() != Recorder.STATE_PAUSED) {
					startPlayback(audioPath);
					playingChild = clickedChild;
					playingGroup = clickedGroup;
					// Playback starts from getPlayProgress under the name routeId-contentName; for
					// example, route "12" and item "Bell" give "12-Bell".
					recorder.startNamedPlayback(recorder.getPlayProgress(), routeId+"-"+contentName);
					currentPlayButton.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
				}else { // 当前状态是播放或者暂停
					if (recorder.getSamplePath() != null && audioPath.equals(recorder.getSamplePath())) {
						if (recorder.getState() == Recorder.STATE_PLAYING) {
							recorder.pausePlayback();// 暂停
							currentPlayButton.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
							
							// Pausing clears the playing positions, so getChildView no longer pins
							// the stop icon by position.
							playingChild = -1;
							playingGroup = -1;
						} else {
							recorder.startNamedPlayback(recorder.getPlayProgress(), routeId+"-"+contentName);
							currentPlayButton.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
						}
					}else{// 说明点击了别的stop bt
						
						playingChild = clickedChild;
						playingGroup = clickedGroup;
						// For a different file, the Recorder's directory is reset, then the new
						// source and statistics are loaded and playback starts.
						recorder.resetToDefaultDir();
						startPlayback(audioPath);
						recorder.startNamedPlayback(recorder.getPlayProgress(), routeId+"-"+contentName);	
						currentPlayButton.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
					}
				}
			}
		}
	}
	
	/**
	 * Loads the file into the Recorder and binds a music-play statistics record to its path, using
	 * the contentId and relicId from the last tap and this adapter's explainerId.
	 */
	private void startPlayback(String audioPath) {
		recorder.setSourcePath(audioPath);
		// 统计用
		Statistics statistics = new Statistics();
		statistics.dataId = contentId;// 数据id为当前音频id
		statistics.dataType = Statistics.MUSIC_PLAY;// 数据类型
		statistics.explainerId = explainerId;// 导览师id
		statistics.otherId = relicId;// 文物id
		recorder.addStatistics(audioPath, statistics);// 绑定播放路径和统计数据
	}
	
	/**
	 * Swaps the tapped row's play button and loading bar. Both come from the last tap, so a row
	 * tapped later takes over the loading state.
	 */
	private void setLoading(boolean show) {
		if (show) {
			loadingBar.setVisibility(View.VISIBLE);
			currentPlayButton.setVisibility(View.GONE);
		} else {
			loadingBar.setVisibility(View.GONE);
			currentPlayButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 音频播放改变状态监听
	 */
	private class PlayStateChangedListener implements Recorder.OnStateChangedListener{
		@Override
		public void onStateChanged(int state) {
			// Repaints only the most recently tapped button: stop while playing, play for any
			// other state.
			if (recorder.getState() == Recorder.STATE_PLAYING) {
				if(currentPlayButton != null){
					currentPlayButton.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
				}
			}else if(currentPlayButton != null){
				currentPlayButton.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
			}
			// On idle, the current item's button is set to play again if the Recorder's sample
			// path is still that item's file.
			if (state == Recorder.STATE_IDLE) {
			 	String	audioPath = FileUtils.audioDir + FileUtils.getFileName(currentAudioUrl);
				if (recorder.getSamplePath() != null && audioPath.equals(recorder.getSamplePath())) {
					currentPlayButton.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
				}
			}
		}
		/**
		 * Recorder errors change no button.
		 */
		@Override
		public void onRecordError(int errorCode) {

		}
	}
	/**
	 * 音频下载结果接收
	 */
	private class DownloadReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The result code defaults to 0 when the extra is absent; the download model carries
			// the url that is matched against the current item.
			int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", 0);
			DownloadModel model = (DownloadModel) intent.getSerializableExtra("EXTRA_DOWNLOAD_INFO");
			switch (resultCode) {
			case DownloadContract.ResultCode.RESULT_FAILURE:
				System.out.println("下载失败~");
				// Only the current url touches the UI; results for an earlier item the user moved
				// away from are just logged.
				if (model.url.equals(currentAudioUrl)) {
					setLoading(false);
				}
				break;
			case DownloadContract.ResultCode.RESULT_PROGRESS:
				System.out.println(String.format("id->%1$d, url->%2$s, filePath->%3$s, totalSize->%4$d, transferredBytes->%5$d",
						model.id, model.url, model.filePath, model.totalBytes, model.downloadedBytes));
				break;
			case DownloadContract.ResultCode.RESULT_SUCCESS:
				// On success the file now exists, so calling playAudio again moves on to playback.
				if (model.url.equals(currentAudioUrl)) {
					setLoading(false);
					playAudio(currentAudioUrl);
				}
				System.out.println("下载成功~");
				break;
			case DownloadContract.ResultCode.RESULT_ERROR:
				System.out.println("取消下载~");
				if (model.url.equals(currentAudioUrl)) {
					setLoading(false);
				}
				break;
			default:
				break;
			}
		}
	}
}
