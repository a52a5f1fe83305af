/*
 * Lists the scenic areas where the user has footprints by merging a server list with scenic ids
 * stored locally. initData() reads the stored ids into footPrintScenicIds and sends one list
 * request. onRequestResult adds each stored id that the response lacks, taking it first from two
 * local caches or, failing that, from a separate server request whose id is recorded in
 * pendingRequestIds. Each reply to a recorded request appends its scenic to the adapter's list if
 * it is not already there.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.dbHelper.FootPrintRelicsHelper;
import cn.wellerel.dao.dbHelper.ScenicsAttHelper;
import cn.wellerel.dao.dbHelper.ScenicsMoreHelper;
import cn.wellerel.model.Scenic;
import cn.wellerel.model.ViewSpot;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.MyFootprintsAdapter;
import cn.wellerel.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class MyFootPrintsActivity extends BaseActivity {

    @InjectView(R.id.title_left)
    TextView mTitle;
    @InjectView(R.id.tv_des)
    View tv_des;
    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.empty)
    TextView mEmpty;


    private HashMap<String, String> params = new HashMap<>();
    private long requestId;
    private MyFootprintsAdapter footprintsAdapter;
    /**
     * A Vector, so adds and removes are synchronized. It holds the ids of per-scenic detail
     * requests that are still awaited.
     */
    private List<Long> pendingRequestIds = new Vector<>();
    //存储保存在数据库中的有足迹点的景区
    private Set<String> footPrintScenicIds = new HashSet<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_footprints_scenic;
    }

    @Override
    protected void onStart() {
        loadFootPrintRelics();
        super.onStart();
    }

    @Override
    protected void initViews() {
        mTitle.setText(getString(R.string.foot_title));
    }

    @Override
    protected void initData() {
        footprintsAdapter = new MyFootprintsAdapter(this);
        loadFootPrintRelics();
        // params is never filled, so this request carries no parameters.
        requestId = ServiceHelper.getInstance(this).requestCode8063(params);

        footprintsAdapter.setClickListener(new FootprintsClickListener(this));

        mListView.setAdapter(footprintsAdapter);
    }

    /**
     * 从数据库中加载景区足迹信息
     *
     * @return 返回是否没有新加入的scenicId
     */
    private boolean loadFootPrintRelics() {
        FootPrintRelicsHelper footPrintRelicsHelper = new FootPrintRelicsHelper(this);
        int length = footPrintScenicIds.size();
        // The local variable shadows the field, which is why the next two lines use this. to reach
        // the field. The method works by comparing the set's size before and after the union. For
        // example, 3 ids already held plus a database set {a, b}, where a is already present,
        // gives 4, so it returns false. Ids removed from the database are never dropped from the
        // field.
        Set<String> footPrintScenicIds = footPrintRelicsHelper.getScenicIds();
        this.footPrintScenicIds.addAll(footPrintScenicIds);
        return length == this.footPrintScenicIds.size();
    }


    @Override
    protected void onRequestFailed(long requestId) {

    }

    @Override
    protected void onRequestResult(long requestId, Intent data) {
        super.onRequestResult(requestId, data);
        if (requestId == this.requestId) {
            // Only scenicList is guarded below; the extra is assumed to hold a ScenicResponseData
            // with a non-null rspBody.
            Scenic.ScenicResponseData responseData = (Scenic.ScenicResponseData) data.getSerializableExtra("EXTRA_RETURN_DATA");

            if (responseData.rspBody.scenicList == null) {
                // A null list becomes an empty one, so contains() works and stored ids can still
                // be appended.
                responseData.rspBody.scenicList = new ArrayList<>();
            }
            List<String> scenicIds = new ArrayList<>();
            //获取返回数据中没有的景区id
            for (String scenicId : footPrintScenicIds) {
                // A probe Scenic holding only the id is used for the lookup. It matches only if
                // Scenic.equals treats two objects with the same scenicId as equal.
                Scenic scenic = new Scenic();
                scenic.scenicId = scenicId;
                if (!responseData.rspBody.scenicList.contains(scenic)) {
                    scenicIds.add(scenicId);
                }
            }
            //在缓存中查找这些景区id信息，去服务器请求不在缓存中的这些景区id信息
            ScenicsMoreHelper scenicsMoreHelper = new ScenicsMoreHelper(getApplicationContext());
            ScenicsAttHelper scenicsAttHelper = new ScenicsAttHelper(getApplicationContext());
            for (String scenicId : scenicIds) {
                // The ScenicsMoreHelper cache is checked before the ScenicsAttHelper cache, and
                // the first hit wins.
                Scenic scenic = scenicsMoreHelper.findById(scenicId);
                if (scenic == null) scenic = scenicsAttHelper.findById(scenicId);

                if (scenic == null) {
                    LogUtil.getInstance().debug("在缓存中没有找到景区" + scenicId + "信息，向服务器请求数据");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("scenicId", scenicId);
                    // Each uncached id gets its own request. The returned id is recorded so the
                    // else-if branch below can recognise the reply.
                    long pendingRequestId = ServiceHelper.getInstance(getApplicationContext()).requestCode8003(params);
                    pendingRequestIds.add(pendingRequestId);
                } else {
                    //缓存中找到的景区加入列表，显示在界面
                    responseData.rspBody.scenicList.add(scenic);
                }
            }

            // The list is empty only when the server returned nothing and every stored id had to
            // be requested; a later pending reply can still make the list visible.
            if (responseData.rspBody.scenicList.size() == 0) {
                mListView.setVisibility(View.GONE);
                tv_des.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                tv_des.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
            }
            footprintsAdapter.setItems(responseData.rspBody.scenicList);
        } else if (pendingRequestIds.contains(requestId)) {
            pendingRequestIds.remove(requestId);
            // This changes the adapter's list in place and then notifies the adapter, which relies
            // on getItems returning the list the adapter actually displays.
            List<Scenic> scenicList = footprintsAdapter.getItems();
            ViewSpot.ViewSpotResponseData responseData = (ViewSpot.ViewSpotResponseData)
                    data.getSerializableExtra("EXTRA_RETURN_DATA");
            Scenic scenic = new Scenic();
            scenic.scenicId = responseData.rspBody.scenicId;
            // This skips a scenic that is already listed, for example when the same id was
            // requested twice across repeated list results.
            if (!scenicList.contains(scenic)) {
                scenic.scenicDsc = responseData.rspBody.scenicDsc;
                scenic.scenicName = responseData.rspBody.scenicName;
                scenic.scenicPic = responseData.rspBody.scenicPic;
                scenicList.add(scenic);
                footprintsAdapter.notifyDataSetChanged();
                mListView.setVisibility(View.VISIBLE);
                tv_des.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.title_left_back)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.title_left)
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * A static nested class that holds the activity explicitly. Tapping a scenic opens
     * FootprintsListActivity with that scenic's id under "scenicId".
     */
    static class FootprintsClickListener implements MyFootprintsAdapter.ListBtnClick {
        final MyFootPrintsActivity activity;

        FootprintsClickListener(MyFootPrintsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScenicClick(Scenic scenic) {
            Intent intent = new Intent(activity, FootprintsListActivity.class);
            intent.putExtra("scenicId", scenic.scenicId);
            activity.startActivity(intent);
        }
    }
}
