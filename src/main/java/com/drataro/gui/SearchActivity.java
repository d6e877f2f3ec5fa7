/*
 * Lets the user pick a destination place: with an empty search box it lists saved history plus
 * server recommendations, and as text is typed it lists server suggestions instead. The chosen POI
 * is returned to the caller. mPOIList is the only list bound to the adapter, and the two response
 * listeners and the text watcher clear and refill it, then notify the adapter. History is a map
 * from usage-code ordinal to a list of POIs. It is read from a private app file by Java
 * serialization before the intent is examined, and written back after a pick. onCreate binds the
 * list, loads history and the usage code, then requests recommendations.
 */
package com.drataro.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.model.DriverAccount;
import com.drataro.model.POI;
import com.drataro.model.RecommendPOIs;
import com.drataro.model.SuggestionPOIs;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.adaption.SearchPOIListAdapter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SearchActivity extends RawActivity {

    /**
     * Marks where a listed POI came from; each producer calls setFetchType with one of these
     * before adding the POI.
     */
    public enum SearchSource {
        /** 历史列表中获取 */
        HISTORY,
        /** 推荐列表中获取 */
        RECOMMAN,
        /** 搜索列表中获取 */
        SEARCH,
    }

    /**
     * The ordinal is both the int read from the "SearchUsageCode" intent extra and the key into
     * the saved history map, so reordering constants would mismatch callers and stored files.
     */
    public enum SearchUsageCode {
        /** 拼车下一个目的地 */
        FREERIDE_DEST,
        /** 空车回到目的地 */
        EMPTY_CAR_DEST,
        /** 改目的地 */
        ON_BOARD_DEST,
    }

    // 搜索历史文件名
    private static final String SEARCH_HISTORY_FILE_NAME = "SearchHistoryNew";
    /**
     * The adapter holds this exact list from onCreate, so it is only ever cleared and refilled in
     * place, never reassigned.
     */
    private List<POI> mPOIList = new ArrayList<POI>();// 输入返回的结果
    private ListView mSearchListView;
    private EditText mSearchEditText;
    private SearchPOIListAdapter mSearchPOIListAdapter;
    /**
     * Replaced wholesale by readSearchHistory and serialized whole by saveSearchHistory; the entry
     * for the current code is the same object as mHistoryPOIList.
     */
    private HashMap<Integer, List<POI>> mHistoryResult = new HashMap<Integer, List<POI>>();
    // 历史记录集合
    private List<POI> mHistoryPOIList;
    // 推荐列表
    private List<POI> mRecommendPOIList = new ArrayList<POI>();
    // 历史记录的最大数量
    private int mHistoryPOIMaxNum = 5;
    private LinearLayout mBackImageButton;
    private SearchUsageCode mCurSearchUsageCode;// 当前Activity的状态码，用于确定是哪个状态码做的搜索
    /**
     * Defaults to 1; onCreate changes it to 0 for FREERIDE_DEST before the recommendation request
     * uses it.
     */
    private int mQueryType = 1;// 查询范围的值
    private LinearLayout mSearchNoResult;
    /**
     * Stays null when no driver account is stored; it is passed as-is to the suggestion request.
     */
    private String mDriverCityName;

    // listener
    private ResponseListener<SuggestionPOIs> mSearchListener = new ResponseListener<SuggestionPOIs>() {

        @Override
        public void onReceiveResponse(SuggestionPOIs result) {
            // A response arriving after the box was emptied is dropped, so it cannot overwrite the
            // history and recommendation view.
            if (TextUtil.isEmpty(mSearchEditText.getText().toString())) {
                return;
            }
            if (result.isAvailable()) {
                mPOIList.clear();
                if (result.poiList == null || result.poiList.isEmpty()) {
                    mSearchNoResult.setVisibility(View.VISIBLE);// 没有搜索到数据
                } else {
                    ArrayList<POI> tempList = new ArrayList<POI>();
                    for (POI poi : result.poiList) {
                        // Entries with a zero latitude or longitude are skipped; for example, a
                        // suggestion at latitude 0 never reaches the list.
                        if (poi != null && poi.getLatitude() != 0 && poi.getLongitude() != 0) {
                            poi.setFetchType(SearchSource.SEARCH);
                            tempList.add(poi);
                        }
                    }
                    mPOIList.addAll(tempList);
                    mSearchNoResult.setVisibility(View.GONE);
                }
                mSearchPOIListAdapter.notifyDataSetChanged();
            } else {
                ToastHelper.getInstance().showShort(result.getShowMsg());
                mPOIList.clear();
                mSearchPOIListAdapter.notifyDataSetChanged();
                mSearchNoResult.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (TextUtil.isEmpty(mSearchEditText.getText().toString())) {
                return;
            }
            // Only shows the no-result panel; the previous suggestions stay in the list
            // underneath.
            mSearchNoResult.setVisibility(View.VISIBLE);
        }
    };
    private ResponseListener<RecommendPOIs> mRecommendListener = new ResponseListener<RecommendPOIs>() {

        // Failures are ignored, leaving whatever the list already shows.
        @Override
        public void onError(int errorCode, String errorMsg) {
        }

        @Override
        public void onReceiveResponse(RecommendPOIs result) {
            if (result.isAvailable()) {
                mRecommendPOIList.clear();
                if (result.poiList == null || result.poiList.isEmpty()) {
                } else {
                    ArrayList<POI> tempList = new ArrayList<POI>();
                    for (POI poi : result.poiList) {
                        // Same coordinate filter as suggestions, but tagged as recommendations.
                        if (poi != null && poi.getLatitude() != 0 && poi.getLongitude() != 0) {
                            poi.setFetchType(SearchSource.RECOMMAN);
                            tempList.add(poi);
                        }
                    }
                    mRecommendPOIList.addAll(tempList);
                }
                // While the user is typing, recommendations are only cached for the text watcher
                // to use once the box is cleared again.
                if (TextUtil.isEmpty(mSearchEditText.getText().toString())) {
                    // 用户输入框没有数据
                    mPOIList.clear();
                    // filterSamePOI runs first so a place in both lists appears once, taken from
                    // recommendations. Free-ride shows recommendations before history; other codes
                    // show history first.
                    if (mCurSearchUsageCode == SearchUsageCode.FREERIDE_DEST) {
                        filterSamePOI();
                        mPOIList.addAll(mRecommendPOIList);
                        if (mHistoryPOIList != null) {
                            mPOIList.addAll(mHistoryPOIList);
                        }
                    } else {
                        filterSamePOI();
                        if (mHistoryPOIList != null) {
                            mPOIList.addAll(mHistoryPOIList);
                        }
                        mPOIList.addAll(mRecommendPOIList);
                    }
                }
                mSearchPOIListAdapter.notifyDataSetChanged();
            } else {
                ToastHelper.getInstance().showShort(result.getShowMsg());
                if (TextUtil.isEmpty(mSearchEditText.getText().toString())) {
                    mPOIList.clear();
                    mSearchPOIListAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (!TextUtil.isEmpty(content)) {
                // Every non-empty edit sends a request; results arrive in mSearchListener, which
                // ignores them if the box has been emptied since.
                WalleRequestManager.doPlaceSuggestion(mSearchListener, content, mDriverCityName, false);
            } else {
                // 输入框没有数据
                mPOIList.clear();
                // 如果推荐列表不为空，则直接显示
                if (mRecommendPOIList.size() > 0) {
                    // Cached recommendations are placed before history here regardless of usage
                    // code.
                    mPOIList.addAll(mRecommendPOIList);
                    if (mHistoryPOIList != null) {
                        mPOIList.addAll(mHistoryPOIList);
                    }
                } else {
                    // 否则请求推荐列表并显示
                    boolean isFreeRide = false;
                    if (mCurSearchUsageCode == SearchUsageCode.FREERIDE_DEST) {
                        isFreeRide = true;// 自由行
                    }
                    // With nothing cached the list is shown empty until mRecommendListener fills
                    // it.
                    WalleRequestManager.doPlaceRecommend(mRecommendListener, mQueryType, isFreeRide);
                }
                mSearchPOIListAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowTitleBar = false;
        setContentView(R.layout.activity_search);
        mSearchPOIListAdapter = new SearchPOIListAdapter(this);
        // The adapter must hold mPOIList before init attaches it to the ListView.
        mSearchPOIListAdapter.setPOIList(mPOIList);
        DriverAccount driverAccount = DriverInfoPref.getInstance().getDriverAccount();
        if (driverAccount != null) {
            mDriverCityName = driverAccount.cityName;
        }
        init();
        // initData reads saved history before resolving the usage code, so the history lookup can
        // find the stored list.
        initData();

        // When the intent had no usage code, it defaults to ON_BOARD_DEST here, after initData. No
        // history is loaded for it, and mHistoryPOIList stays null until the first pick.
        boolean isFreeRide = false;
        if (mCurSearchUsageCode != null) {
            if (mCurSearchUsageCode == SearchUsageCode.FREERIDE_DEST) {
                // Free-ride recommendations use query type 0 and the free-ride flag.
                mQueryType = 0;
                isFreeRide = true;// 自由行
            }
        } else {
            mCurSearchUsageCode = SearchUsageCode.ON_BOARD_DEST;
        }
        WalleRequestManager.doPlaceRecommend(mRecommendListener, mQueryType, isFreeRide);// 从网络获取推荐列表
    }

    public void init() {
        mSearchListView = (ListView) findViewById(R.id.search_lv_suggest);
        mSearchListView.setAdapter(mSearchPOIListAdapter);
        mSearchListView.setOnItemClickListener(mSearchListItemClickListener);

        mSearchEditText = (EditText) findViewById(R.id.search_et);
        mSearchEditText.addTextChangedListener(mTextWatcher);

        mBackImageButton = (LinearLayout) findViewById(R.id.layout_top_back);
        mSearchNoResult = (LinearLayout) findViewById(R.id.search_no_result);

        mBackImageButton.setOnClickListener(mBackClickListener);
        // Passing a null listener still makes the panel clickable in Android, so taps on it are
        // consumed instead of reaching views beneath.
        mSearchNoResult.setOnClickListener(null);
    }

    public void initData() {
        // If the file is missing or unreadable the map stays empty and no history is shown.
        readSearchHistory();
        Intent intent = getIntent();// 获取当前用户点击的类型
        if (intent != null && intent.hasExtra("SearchUsageCode")) {
            int code = getIntent().getIntExtra("SearchUsageCode", -1);
            // The extra is used as a SearchUsageCode ordinal. The history list fetched next is
            // shared with the map, so later edits to it change what gets saved.
            mCurSearchUsageCode = SearchUsageCode.values()[code];
            // 获得历史记录
            mHistoryPOIList = mHistoryResult.get(mCurSearchUsageCode.ordinal());
            if (mHistoryPOIList != null) {
                mPOIList.addAll(mHistoryPOIList);
                mSearchPOIListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 如果推荐列表的结果和历史列表的结果有相同的，则删除历史列表中的相同结果
     */
    private void filterSamePOI() {
        // For each recommendation, removes at most one matching history entry, found with
        // AppUtils.isSamePOI; recommendations are never removed. Because the history list is
        // shared with mHistoryResult, the removals also reach the saved file.
        if (mHistoryPOIList != null) {
            Iterator<POI> iterate = mRecommendPOIList.iterator();
            while (iterate.hasNext()) {
                POI recommandPoi = iterate.next();
                if (recommandPoi != null) {
                    Iterator<POI> iterateHistory = mHistoryPOIList.iterator();
                    while (iterateHistory.hasNext()) {
                        POI historyPoi = iterateHistory.next();
                        if (historyPoi != null && AppUtils.isSamePOI(historyPoi, recommandPoi)) {
                            iterateHistory.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    /** 将选择的位置加入历史记录 */
    private void putHistoryResult(int code, POI poi) {
        // First pick for a code with no stored history starts a fresh list.
        if (mHistoryPOIList == null) {
            mHistoryPOIList = new ArrayList<POI>();
        }
        // The tag is set before the duplicate check, so a POI already in history is still marked
        // HISTORY.
        poi.setFetchType(SearchSource.HISTORY);
        Iterator<POI> iterateHistory = mHistoryPOIList.iterator();
        while (iterateHistory.hasNext()) {
            POI historyPOI = iterateHistory.next();
            // A duplicate returns early: it keeps its old position, and the map is not touched.
            if (AppUtils.isSamePOI(historyPOI, poi)) {
                return;
            }
        }
        mHistoryPOIList.add(poi);
        // 删除之前的记录，只保留5条记录
        while (mHistoryPOIList.size() > mHistoryPOIMaxNum) {
            // Oldest entries sit at index 0. With five stored and a sixth added, size 6 exceeds 5,
            // so index 0 is removed, leaving five.
            mHistoryPOIList.remove(0);
        }
        // 更新hashMap
        mHistoryResult.put(code, mHistoryPOIList);
    }

    // 写入
    private void saveSearchHistory() {
        // With an empty map nothing is written, so an existing file keeps its earlier content.
        if (mHistoryResult.size() > 0) {
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE replaces the file, so each save overwrites the whole history for
                // all codes.
                fos = BaseApplication.getAppContext().openFileOutput(SEARCH_HISTORY_FILE_NAME, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return;
            }
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(fos);
                // Succeeds only if every stored POI is serializable; any IOException is just
                // printed, and the in-memory history is kept.
                oos.writeObject(mHistoryResult);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed in finally so the file handle is released even when
                // writing fails.
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 读取
    @SuppressWarnings("unchecked")
    private void readSearchHistory() {
        FileInputStream fis = null;
        try {
            // A missing file, as on first run, is not an error state: history simply stays empty.
            fis = BaseApplication.getAppContext().openFileInput(SEARCH_HISTORY_FILE_NAME);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(fis);
            // The unchecked cast trusts the file to hold this map type. On any read failure
            // mHistoryResult keeps its initial empty map.
            mHistoryResult = (HashMap<Integer, List<POI>>) ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private AdapterView.OnItemClickListener mSearchListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mPOIList directly, which is valid because the adapter displays
            // that same list.
            POI poi = mPOIList.get(position);
            if (mCurSearchUsageCode != null) {
                // History is updated and saved before finishing, so the next opening of this
                // screen shows the pick.
                putHistoryResult(mCurSearchUsageCode.ordinal(), poi);
                saveSearchHistory();
            }

            Intent intent = new Intent();
            // The caller reads the chosen place from the "params_poi" extra along with RESULT_OK.
            intent.putExtra("params_poi", poi);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private View.OnClickListener mBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller
            // receives no POI.
            finish();
        }
    };
}
