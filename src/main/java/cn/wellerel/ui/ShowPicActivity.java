/*
 * Shows the pictures of one relic in a staggered grid. initViews reads relicId and relicName from
 * the intent, sends request 8065 with the relic id and sets the title. initData starts loader 0,
 * which comes from picHelper. Each finished load that has rows reloads the relic's pictures
 * through picHelper and installs a new adapter. Tapping an item opens MarkPictureActivity with
 * that picture's fields.
 */
package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.dbHelper.ShowPicHelper;
import cn.wellerel.model.ShowPic;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.ShowpicAdapter;

import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowPicActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	@InjectView(R.id.grid_view)
	StaggeredGridView mGridView;

	@InjectView(R.id.title_left_back)
	TextView mBack;

	private HashMap<String, String> params;

	ShowPicHelper picHelper;

	@InjectView(R.id.title_left)
	TextView mTitleName;

	String relicId = null;
	String relicName;
	/**
	 * Set only after a load with rows; until then item taps do nothing.
	 */
	private ArrayList<ShowPic> pics;

	@Override
	protected int getLayoutId() {
		return R.layout.a_picshow;
	}

	@Override
	protected void initViews() {
		params = new HashMap<String, String>();
		mGridView = (StaggeredGridView) findViewById(R.id.grid_view);
		picHelper = new ShowPicHelper(this);
		relicId = getIntent().getStringExtra("relicId");
		relicName = getIntent().getStringExtra("relicName");
		params.put("relicId", relicId);
		ServiceHelper.getInstance(this).requestCode8065(params);
		mTitleName.setText(relicName);
	}

	@Override
	protected void initData() {
		// onCreateLoader ignores the id and the null args and returns picHelper's loader.
		getLoaderManager().initLoader(0, null, this);
	}

	@OnClick({ R.id.title_left_back, R.id.title_left })
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return picHelper.createLoader();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		showPictures(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	/**
	 * The cursor only decides whether to continue: a null or empty cursor keeps the current grid.
	 * The pictures shown come from findByRelicId, not from the cursor's rows.
	 */
	public void showPictures(Loader<Cursor> loader, Cursor data) {

		if (data == null || data.getCount() == 0) {
			return;
		}
		pics = picHelper.findByRelicId(relicId);
		ShowpicAdapter picAdapter = new ShowpicAdapter(ShowPicActivity.this);
		picAdapter.setPics(pics);
		mGridView.setAdapter(picAdapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(pics!=null){
			// position indexes pics directly, which matches the grid because setPics received this
			// same list.
			ShowPic pic = pics.get(position);
			Intent intent = new Intent(getApplicationContext(), MarkPictureActivity.class);
			intent.putExtra("createTime", pic.createTime);
			intent.putExtra("userName", pic.userName);
			intent.putExtra("contentText", pic.text);
			intent.putExtra("contentAudio", pic.audio);
			intent.putExtra("userPic", pic.userPic);
			intent.putExtra("contentPic", pic.pic);
			startActivity(intent);
		}
	}

}
