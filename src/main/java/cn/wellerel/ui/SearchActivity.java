/*
 * Shows a search box and two grids of provinces, with hot provinces in the upper grid and the rest
 * in the lower one. The searchType extra chooses the data source. "1" uses IssuePrvnHelper with
 * request 8047, and any other value uses PrvnHelper with request 8002. initData creates the
 * helper, sends the request and then starts a loader built by that helper. When the loader
 * delivers, loadProvinces rereads all rows from the helper and splits them by isHot into the lists
 * that back the adapters. Submitting a search or tapping a grid item opens SearchRstActivity with
 * the typed text or the prvnCode, plus searchType.
 */
package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.IssuePrvnHelper;
import cn.wellerel.dao.dbHelper.PrvnHelper;
import cn.wellerel.model.Province;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.GiPrvnAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity  implements LoaderManager.LoaderCallbacks { 

	@InjectView(R.id.gridview_down)
	GridView mGridViewDown;
	@InjectView(R.id.search_edit)
	EditText mSsearchEt;
	@InjectView(R.id.city)
	TextView mCity;
	@InjectView(R.id.addr_tv)
	TextView mAdd;
	@InjectView(R.id.gridview_up)
	GridView mGridViewUp;
	
	/**
	 * Holds the id of the province request. onRequestResult does nothing beyond the base-class
	 * handling with it.
	 */
	private long requestId;
	private GiPrvnAdapter upAdapter;
	private GiPrvnAdapter downAdapter;
	private HashMap<String, String> requestParams = new HashMap<String, String>();

	private static final String TYPE_SCENIC = "0";
	/**
	 * Only "1" selects issue provinces. Any other value, including null when the extra is absent,
	 * takes the scenic branch.
	 */
	private static final String TYPE_ISSUE = "1";

	String searchType;
	private IssuePrvnHelper issuePrvnHelper;
	private PrvnHelper prvnHelper;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	protected void initViews() {
		mCity.setText(Settings.getInstance().getString("cityName"));
		mAdd.setText(Settings.getInstance().getString("addr"));
	}

	@Override
	protected void initData() {
		searchType = getIntent().getStringExtra("searchType");
		if (TYPE_ISSUE.equals(searchType)) {
			issuePrvnHelper = new IssuePrvnHelper(this);
			// The helper must be assigned before initLoader below, because onCreateLoader uses the
			// helper that matches searchType.
			requestId = ServiceHelper.getInstance(this).requestCode8047(requestParams);
		} else {
			prvnHelper = new PrvnHelper(this);
			requestId = ServiceHelper.getInstance(this).requestCode8002(requestParams);
		}
		// Loader id 0 and no arguments. The loader is built by onCreateLoader and reports to
		// onLoadFinished.
		getLoaderManager().initLoader(0, null, this);
		
		upAdapter = new GiPrvnAdapter(this);
		downAdapter = new GiPrvnAdapter(this);
		mGridViewUp.setAdapter(upAdapter);
		mGridViewDown.setAdapter(downAdapter);
		
		mSsearchEt.setOnEditorActionListener(editorActionListener);
		mGridViewUp.setOnItemClickListener(upItemClickListener);
		mGridViewDown.setOnItemClickListener(downItemClickListener);
	}


	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);
	}

	/**
	 * Both grids' click listeners index into these lists, so the lists must stay the same ones the
	 * adapters were last given.
	 */
	ArrayList<Province> hotProvinces = new ArrayList<Province>();
	ArrayList<Province> normalProvinces = new ArrayList<Province>();

	private android.widget.TextView.OnEditorActionListener editorActionListener=new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the IME search action is handled. Returning false leaves the event unconsumed
			// for default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden through the window token of whichever view currently has
				// focus.
				imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				Intent intent = new Intent(SearchActivity.this,SearchRstActivity.class);
				// Sends the raw field text, which may be empty.
				intent.putExtra("scenicName", mSsearchEt.getText().toString());
				intent.putExtra("searchType", searchType);
				startActivity(intent);
			}
			return false;
		}
	};


	private AdapterView.OnItemClickListener upItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Intent intent2 = new Intent(SearchActivity.this, SearchRstActivity.class);
			// position indexes hotProvinces, the list last passed to upAdapter.
			intent2.putExtra("prvnCode", hotProvinces.get(position).prvnCode);
			intent2.putExtra("searchType", searchType);
			startActivity(intent2);
			// For issue searches a hot-province pick also closes this screen. Picks in the lower
			// grid never close it.
			if ("1".equals(searchType)) {
				finish();
			}
		}
	};

	private AdapterView.OnItemClickListener downItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Intent intent2 = new Intent(SearchActivity.this, SearchRstActivity.class);
			intent2.putExtra("prvnCode", normalProvinces.get(position).prvnCode);
			intent2.putExtra("searchType", searchType);
			startActivity(intent2);
		}
	};

	@OnClick (R.id.title_left_back)
	public void onBackClicked() {
			finish();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Returns a loader from the same helper that initData created for this searchType.
		return TYPE_ISSUE.equals(searchType)?issuePrvnHelper.getCursorLoader():prvnHelper.createLoader();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The callbacks are declared with raw types, so the loader and data are cast back to their
		// Cursor types here.
		loadProvinces((Loader<Cursor>) loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
	
	// Splits the stored provinces into hot ones (upper grid) and the rest (lower grid)
	public void loadProvinces( Loader<Cursor> loader, Cursor cursor){
		// An empty cursor gives both grids new empty lists. A null cursor instead falls through to
		// the branch that rereads from the helper.
		if (cursor != null && cursor.getCount()==0){
			hotProvinces=new ArrayList<Province>();
			normalProvinces=new ArrayList<Province>();
			upAdapter.setItems(hotProvinces);
			downAdapter.setItems(normalProvinces);
			
		}else{
			ArrayList<Province> provinces = new ArrayList<Province>();
			// The cursor's rows are not read. All provinces are fetched again from the helper for
			// the current searchType, which replaces the empty list created above.
			provinces = TYPE_ISSUE.equals(searchType)? (ArrayList<Province>) issuePrvnHelper.queryAll() : (ArrayList<Province>) prvnHelper.getAll();
			
			// These lists are cleared in place so the adapters and click listeners keep sharing
			// the same list objects.
			hotProvinces.clear();
			normalProvinces.clear();
			for (Province prvn : provinces) {
				// Only an isHot of exactly "1" counts as hot. For example, "0", null or any other
				// value places the province in the lower grid.
				if ("1".equals(prvn.isHot)) {
					hotProvinces.add(prvn);
				} else {
					normalProvinces.add(prvn);
				}
			}
			upAdapter.setItems(hotProvinces);
			downAdapter.setItems(normalProvinces);
		}
	}
	
}
