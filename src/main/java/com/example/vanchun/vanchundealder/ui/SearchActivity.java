/*
 * Product search screen. On startup it fetches hot-search keywords into a grid and keeps a
 * comma-separated keyword history in preferences. Searches started from a hot keyword and from
 * typed text both post to the same search endpoint and share the paging state (pageNum, SumPage,
 * isLoading). Each search path records itself in name, so the load-more callback in setRefresh can
 * repeat whichever search ran last with the next page. Results collect in mdata, which backs the
 * result list: page 1 replaces its contents and later pages append. The text watcher and the
 * operation label switch the screen between the history panel, the hot grid and the results.
 */
package com.example.vanchun.vanchundealder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.CommodityEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchHotEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchHotItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemDataEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.GridviewSearchAdapter;
import com.example.vanchun.vanchundealder.adapters.SearchResultAdapter;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.SwipeRefreshUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener{

    private static final String TAG = "SearchActivity";
    EditText mKeywordEt;
    ListView listView;
    private SPUtils spUtils;
    private ArrayAdapter<String> mArrAdapter;
    private List<String> mHistoryKeywords;
    private List<SearchItemDataEntity> mdata;
    private String[] mHistoryArr;
    TextView mOperationTv;
    LinearLayout mSearchHistoryLl;
    ListView resultList;
    TextView tvSearchNull;
    SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;
    private GridView gv_leibie;
    private SearchHotEntity entity;
    private ImageView imgBack;
    private List<SearchHotItemEntity> itemEntity;
    private SearchEntity searchEntity;
    private SearchItemEntity searchitemEntity;
    private int index=3;
    private SearchResultAdapter sAdapter;
    private String md51;
    private String md52;
    private int pageNum=1;
    /**
     * Reset to false before each typed search; while it is false, onLoad may request more pages,
     * and the no-more-data toast appears only when it is true.
     */
    private boolean isLoadFinish = false;
    /**
     * True from the moment onLoad issues a next-page request until that request's callback runs;
     * it blocks overlapping page loads and tells onError to undo the page increment.
     */
    private boolean isLoading = false;
    private String url_data;
    private String data_list="";
    /**
     * When true, tapping the operation label closes the screen instead of searching; it is set
     * when the field is emptied or after a typed search returns.
     */
    private boolean isClose=false;
    private int flag=1;
    private int someMode;
    /**
     * Page count from the last search response; starting at 1 makes onLoad do nothing before any
     * search has answered.
     */
    private int SumPage =1;
    /**
     * Marker of the last search path, compared by onLoad to pick which method to call again; the
     * strings must match exactly those assigned in setDataFromHot and EditTextSetData.
     */
    private String name="";
    /**
     * Grid position of the last tapped hot keyword, reused when loading further pages.
     */
    private int Pos=0;
    private List<CommodityEntity> list_Commdity;
    private LinearLayout llSearch;
    /**
     * Keyword of the last typed search, reused by onLoad for further pages.
     */
    private String stringType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);
        spUtils = SPUtils.newInstance(getApplicationContext());
        mHistoryKeywords = new ArrayList<>();
        mdata = new ArrayList<>();
        mOperationTv = (TextView)findViewById(R.id.content_main_search_cancel);
        mKeywordEt = (EditText)findViewById(R.id.main_search_edit);
        listView = (ListView)findViewById(R.id.content_main_search_historyList);
        mSearchHistoryLl = (LinearLayout)findViewById(R.id.content_main_search_historyLinear);
        resultList = (ListView)findViewById(R.id.search_result);
        tvSearchNull = (TextView)findViewById(R.id.tv_search_null);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.search_swipeLayout);
        gv_leibie = (GridView)findViewById(R.id.search_gridView);
        imgBack = (ImageView)findViewById(R.id.img_back);
        url_data = "https://www.mall.example/Api/Search/search";
        llSearch = (LinearLayout)findViewById(R.id.ll_Search);
        // The callbacks only clear and refill this same mdata instance before notifying the
        // adapter, so the list passed here stays the one that is updated.
        sAdapter = new SearchResultAdapter(this,mdata);
        resultList.setAdapter(sAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this,ShopDetailActivity.class);
                // Passes the tapped good's id and its dz value to the detail screen under the
                // extra keys id and BaseUrl.
                intent.putExtra("id",mdata.get(position).getId());
                intent.putExtra("BaseUrl",mdata.get(position).getDz());
                startActivity(intent);
            }
        });
        // Order matters: initEvent creates list_Commdity before setListener installs the text
        // watcher that clears it, and setListener builds the history adapter that save() later
        // notifies.
        initEvent();
        setListener();
        setRefresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initEvent() {
        list_Commdity = new LinkedList<>();
        md51 = MD5Utils32.getMD5Str("YOUR_SIGN_KEY");
        md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT");
        String url_hot = "https://www.mall.example/Api/Search/hotSearch";
        // The hot-search request sends only the shared sign, osType, version and timeStamp values,
        // with no keyword or page.
        OkHttpClientUtils.Param param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        OkHttpClientUtils.postAsyn(url_hot, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("hotResulr------------->",response);
                entity = new Gson().fromJson(response, SearchHotEntity.class);
                // Only code "200" fills the grid; any other code shows the server message, and
                // onError does nothing, so in both cases the grid stays empty.
                if(entity.getCode().equals("200")){
                    itemEntity = entity.getData();
                    gv_leibie.setAdapter(new GridviewSearchAdapter(SearchActivity.this,itemEntity));
                    gv_leibie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A hot keyword always starts again from page 1, and Pos is kept so
                            // later pages ask for the same title.
                            pageNum=1;
                            Pos = position;
                            setDataFromHot(position);
                        }
                    });
                }else{
                    Toast.makeText(SearchActivity.this,entity.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        },param,new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }
    public void setDataFromHot(int position){
        Dialogs.dismis();
        // Recording the path here lets onLoad call this method again after it has already
        // incremented pageNum.
        name="setDataFromHot";
        gv_leibie.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        // The keyword sent is the title of the tapped grid item, looked up in itemEntity by its
        // position.
        String title = itemEntity.get(position).getTitle();
        OkHttpClientUtils.Param param_title = new OkHttpClientUtils.Param("title", title);
        OkHttpClientUtils.Param param_page = new OkHttpClientUtils.Param("page", String.valueOf(pageNum));
        OkHttpClientUtils.Param param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        OkHttpClientUtils.postAsyn(url_data, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // When a next-page request fails after onLoad has set isLoading, pageNum steps
                // back, so the next load-more asks for the same page again.
                if (isLoading) pageNum--;
                isLoading = false;
            }
            @Override
            public void onResponse(String response) {
                Log.e("hotdataResult",response);
                isLoading = false;
                llSearch.setVisibility(View.GONE);
                Dialogs.dismis();
                searchEntity = new Gson().fromJson(response,SearchEntity.class);
                if(searchEntity.getCode().equals("200")){
                    searchitemEntity = searchEntity.getData();
                    List<SearchItemDataEntity> list_data = searchitemEntity.getGoods();
                    // For example, with page_count "3", onLoad fetches pages 2 and 3; at pageNum 3
                    // the check 3 < 3 fails and no more requests go out.
                    SumPage = Integer.parseInt(searchitemEntity.getPage_count());
                    // Page 1 replaces the list and later pages append, so after page 2 of a search
                    // returning 10 goods per page, mdata holds 20 rows.
                    if (pageNum == 1) mdata.clear();
                    mdata.addAll(list_data);

                    sAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(SearchActivity.this,searchEntity.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        },param_title,param_page,param,new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

    }
    private void setRefresh() {
        swipeRefreshUtil = new SwipeRefreshUtil(swipeRefreshLayout, resultList, new SwipeRefreshUtil.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh is effectively off: the spinner is stopped at once and nothing
                // reloads.
                swipeRefreshLayout.setRefreshing(false);//不启动下拉加载
            }

            @Override
            public void onLoad() {
                if(!isLoadFinish){
                    // Load-more runs only when no page request is in flight and more pages remain.
                    // For example, with SumPage 4 and pageNum 2, pageNum becomes 3 and the last
                    // search is sent again for page 3. isLoading is set after the request is
                    // issued, and that request's callback clears it.
                    if( !isLoading && pageNum<SumPage) {
                        pageNum++;
                        if(name.equals("setDataFromHot")){
                            setDataFromHot(Pos);
                        }else if(name.equals("EditTextSetData")){
                            EditTextSetData(stringType);
                        }
                        isLoading = true;
                    }
                } else {
                    Toast.makeText(SearchActivity.this,
                            "没有更多数据!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        swipeRefreshLayout.setRefreshing(false);
    }

    private void setListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mKeywordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke clears list_Commdity and shows the hot grid again, and both
                // branches hide the result list until the next search.
                list_Commdity.clear();
                gv_leibie.setVisibility(View.VISIBLE);
                // Empty field: the screen returns to history mode, and the history is reread from
                // preferences, split on commas and shown through updateData when it has entries.
                if (s.length() == 0) {
                    isClose=true;
                    llSearch.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    tvSearchNull.setVisibility(View.GONE);
                    mOperationTv.setText("取消");
                    String history = spUtils.getSearchHistory();
                    if (!TextUtils.isEmpty(history)) {
                        List<String> list = new ArrayList<>();
                        for (String keyword : history.split(",")) {
                            list.add(keyword);
                        }
                        mHistoryKeywords = list;
                    }
                    if (mHistoryKeywords != null) {
                        if (mHistoryKeywords.size() > 0) {
                            Log.d("hahah", "aaaaa");
                            updateData();
                            mSearchHistoryLl.setVisibility(View.VISIBLE);
                        } else {
                            mSearchHistoryLl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Non-empty field: history and results are hidden and the label becomes a
                    // search action; nothing is requested until the label is tapped or the
                    // keyboard search key is pressed.
                    isClose = false;
                    llSearch.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    tvSearchNull.setVisibility(View.GONE);
                    mSearchHistoryLl.setVisibility(View.GONE);
                    mOperationTv.setText("搜索");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        mOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum=1;
                isLoadFinish=false;
                Editable text = mKeywordEt.getText();
                String s = text.toString();
                Log.e("TAG", "TAG:s=" + s);
                // isClose is set once a typed search returns, so tapping the label again closes
                // the screen instead of repeating the search; editing the text clears the flag.
                if(isClose || text.length() <= 0){
                    Constants.showSystemKeyBoard(SearchActivity.this, mKeywordEt, false);
                    finish();
                }else{
                    EditTextSetData(s);
                }
            }
        });
        // Must run after onCreate has created mHistoryKeywords, because it assigns mArrAdapter,
        // which save() and cleanHistory() notify.
        initSearchHistory();
        mKeywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled, and an empty field closes the
                // screen; returning false leaves the editor's default handling in place for every
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum=1;
                    isLoadFinish = false;
                    Editable text = mKeywordEt.getText();
                    String s = text.toString();
                    if (text.length() > 0) {
                       Dialogs.shows(SearchActivity.this, "请稍后...");
                        EditTextSetData(s);
                    }else{
                        Constants.showSystemKeyBoard(SearchActivity.this, mKeywordEt, false);
                        finish();
                    }

                }
                return false;
            }
        });
    }
    /**
     * Typed search: records the path and keyword for paging, stores the field's text into history
     * through save(), then requests the current pageNum. onLoad calls it again with stringType, so
     * save() also runs for each later page.
     */
    public void EditTextSetData(String s){
        Dialogs.dismis();
        name="EditTextSetData";
        stringType = s;
        save();
        gv_leibie.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        OkHttpClientUtils.Param param_title = new OkHttpClientUtils.Param("title", s);
        OkHttpClientUtils.Param param_num = new OkHttpClientUtils.Param("page", String.valueOf(pageNum));
        OkHttpClientUtils.Param param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        OkHttpClientUtils.postAsyn(url_data, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (isLoading) pageNum--;
                isLoading = false;
            }
            @Override
            public void onResponse(String response) {
                llSearch.setVisibility(View.GONE);
                Log.e("shuruResult---------",response);
                isLoading = false;
                // After any response the label reads as cancel and isClose is set, so the next tap
                // on it closes the screen.
                mOperationTv.setText("取消");
                isClose = true;
                searchEntity = new Gson().fromJson(response,SearchEntity.class);
                if(searchEntity.getCode().equals("200")){

                    searchitemEntity = searchEntity.getData();
                    List<SearchItemDataEntity> list_date = searchitemEntity.getGoods();
                    SumPage = Integer.parseInt(searchitemEntity.getPage_count());
                    if (pageNum == 1) mdata.clear();
                    mdata.addAll(list_date);

                    sAdapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(SearchActivity.this,searchEntity.getMessage(),Toast.LENGTH_SHORT).show();
                    mdata.clear();
                    sAdapter.notifyDataSetChanged();
                }

            }
        },param_sign,param_title,param_num,new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }
    /**
     * Loads the stored history into mHistoryKeywords and binds it to the history list. It is
     * called only from setListener, after onCreate has created mHistoryKeywords, so the null check
     * passes and mArrAdapter is assigned before the final notify.
     */
    public void initSearchHistory() {
        String history = spUtils.getSearchHistory();
        if (!TextUtils.isEmpty(history)) {
            List<String> list = new ArrayList<>();
            for (String keyword : history.split(",")) {
                list.add(keyword);
            }
            mHistoryKeywords = list;
        }
        if (mHistoryKeywords != null) {
            if (mHistoryKeywords.size() > 0) {

            } else {
                mSearchHistoryLl.setVisibility(View.GONE);
            }
            mArrAdapter = new ArrayAdapter<String>(this, R.layout.item_search_history, mHistoryKeywords);
            listView.setAdapter(mArrAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a history entry copies it into the field with the cursor at the end;
                    // the text watcher then switches to search mode, but no search is sent.
                    mKeywordEt.setText(mHistoryKeywords.get(position));
                    mKeywordEt.setSelection(mHistoryKeywords.get(position).length());
                    mSearchHistoryLl.setVisibility(View.GONE);
                }
            });
        }
        mArrAdapter.notifyDataSetChanged();
    }
    /**
     * 保存搜索记录
     */
    public void save() {

        // The keyword comes from the edit field, not from the argument passed to EditTextSetData.
        String text = mKeywordEt.getText().toString();
        String oldText = spUtils.getSearchHistory();
        // Duplicates are detected by a substring test on the whole stored string, so with history
        // "red shoes," the keyword "shoes" is not saved. New entries go to the front: starting
        // from empty history, "bag" is stored as "bag,", and split(",") later drops the trailing
        // empty piece.
        if (!TextUtils.isEmpty(text) && !oldText.contains(text)) {
            spUtils.putSearchHistory(text + "," + oldText);
            mHistoryKeywords.add(0,text);

        }
        mArrAdapter.notifyDataSetChanged();
    }

    /**
     * 清除所有的历史记录
     */
    public void cleanHistory() {
        spUtils.removeSearchHistory();
        mHistoryKeywords.clear();
        mArrAdapter.notifyDataSetChanged();
        mSearchHistoryLl.setVisibility(View.GONE);
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 刷新数据
     */
    public void updateData() {
        // Each call builds a new adapter over a fresh array split from preferences, replacing the
        // list-backed one. The history panel is only shown after the field is emptied, which calls
        // this again, so the panel reflects the stored string at that moment.
        mHistoryArr = spUtils.getSearchHistory().split(",");
        mArrAdapter = new ArrayAdapter<String>(this, R.layout.item_search_history, mHistoryArr);
        listView.setAdapter(mArrAdapter);
        mArrAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

      @Override
      public void onClick(View view){
          int view_id = view.getId();
      }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        spUtils = null;
    }

    /**
     * With text in the field, it only stores that text in history and the screen stays open; with
     * an empty field, it closes the screen.
     */
    public void BtnSySearchCancel(View view){
        if(mKeywordEt.getText().length()>0){
            save();
        }else{
            finish();
        }
    }

}
