/*
 * Offers a grid of 21 preset backgrounds and returns the tapped position to the caller as the
 * "index" extra with RESULT_OK, then closes. The layout id and the setup in initViews and initData
 * are supplied through BaseActivity's hooks. The three view fields are the ones bound by the
 * generated injector. A tap on either title view behaves like the system back.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.model.Background;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.adapter.GiChooseBgAdapter;
import cn.wellerel.ui.widget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

public class BgChooseActivity extends BaseActivity {

	@InjectView(R.id.title_left)
	TextView mTitleName;
	@InjectView(R.id.bg_gv)
	GridViewWithHeaderAndFooter mGridView;
	@InjectView(R.id.title_left_back)
	TextView mBack;
	private UserInfo userInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.a_choose_bg;
	}

	@Override
	protected void initViews() {
		mTitleName.setText(getString(R.string.bg));
	}

	/**
	 * The generated injector also attaches listeners for these two ids that call this method, so
	 * both paths end in onBackPressed.
	 */
	@OnClick({ R.id.title_left_back, R.id.title_left })
	public void onBackClick() {
		 onBackPressed();
	}
	@Override
	protected void initData() {
		// Entry order matters because the grid reports the clicked position. The result index of a
		// background is therefore its place in this list, e.g. 0 for bg_me_0 and 20 for bg_me_20.
		ArrayList<Background> list = new ArrayList<Background>();
		list.add(new Background(R.drawable.bg_me_0, "雨中"));
		list.add(new Background(R.drawable.bg_me_1, "秋意"));
		list.add(new Background(R.drawable.bg_me_2, "蒲公英1"));
		list.add(new Background(R.drawable.bg_me_3, "糖果缤纷"));
		list.add(new Background(R.drawable.bg_me_4, "树林"));
		list.add(new Background(R.drawable.bg_me_5, "礼物"));
		list.add(new Background(R.drawable.bg_me_6, "陪你看星星"));
		list.add(new Background(R.drawable.bg_me_7, "梦幻"));
		list.add(new Background(R.drawable.bg_me_8, "梦幻星星"));
		list.add(new Background(R.drawable.bg_me_9, "春意"));
		list.add(new Background(R.drawable.bg_me_10, "春绿"));
		list.add(new Background(R.drawable.bg_me_11, "love"));
		list.add(new Background(R.drawable.bg_me_12, "生命力"));
		list.add(new Background(R.drawable.bg_me_13, "看夕阳"));
		list.add(new Background(R.drawable.bg_me_14, "枫叶红了"));
		list.add(new Background(R.drawable.bg_me_15, "风景"));
		list.add(new Background(R.drawable.bg_me_16, "蒲公英2"));
		list.add(new Background(R.drawable.bg_me_17, "诱惑"));
		list.add(new Background(R.drawable.bg_me_18, "草莓糖"));
		list.add(new Background(R.drawable.bg_me_19, "四叶草"));
		list.add(new Background(R.drawable.bg_me_20, "绿意"));
		GiChooseBgAdapter adapter = new GiChooseBgAdapter(this);
		adapter.setItems(list);
		mGridView.setOnItemClickListener(new ItemClickListener());
		View view = LayoutInflater.from(this).inflate(R.layout.footer2, null);
		mGridView.addFooterView(view);
		mGridView.setAdapter(adapter);
 
	}

	/**
	 * The view and id are ignored and only the position is returned; setResult comes before finish
	 * so the caller receives it.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.putExtra("index", position);
			setResult(RESULT_OK, intent);
			finish();
		}

	}
}
