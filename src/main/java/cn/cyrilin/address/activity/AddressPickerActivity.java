/*
 * Searches for places matching the typed keyword within one city and lets the user pick one as an
 * address. Each text change or Enter key calls launchSearchResult, which starts an asynchronous
 * city search. mOnGetPoiSearchResultListener rebuilds mSuggestionList from the result, and
 * SuggestionAdapter renders that list. Tapping an entry fills mAddress with its location,
 * coordinates and city, then hands off to checkInDistrict. The city comes from the selec_city
 * extra or from the current city setting.
 */
package cn.cyrilin.address.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.SearchEditTextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerActivity extends PickAddressActivity implements ListView.OnItemClickListener {
    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.empty)
    TextView empty;
    @Bind(R.id.action_bar)
    SearchEditTextView searchview;
    /**
     * Inner text field of searchview, used to read the query and to handle the Enter key.
     */
    EditText edit;
    protected SuggestionAdapter mSuggestionAdapter;

    private PoiSearch search;
    /**
     * True only when the latest search result kept at least one place; item clicks are ignored
     * otherwise.
     */
    private boolean hasResult;
    /**
     * Shared by the result listener, which rewrites it, and the adapter, which reads it.
     */
    protected List<PoiInfo> mSuggestionList = new ArrayList<PoiInfo>();

    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Searching after each edit shows results while the user types.
            launchSearchResult();
        }
    };
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_picker);
        ButterKnife.bind(this);
        // The default mode here is 10. It is only used in the analytics event sent on back.
        from = getIntent().getIntExtra("address_mode", 10);
        artisanId = getIntent().getStringExtra("artisanId");
        city = getIntent().getStringExtra("selec_city");
        // An empty or missing extra falls back to the current city.
        if (TextUtils.isEmpty(city)) {
            city = Utils.getCityByCode(Settings.getCurrentCityCode());
        }
        edit = searchview.getEdit();
        searchview.addTextChangedListener(mTextWatcher);
        searchview.getOperate().setText(R.string.canceloperate);
        searchview.getOperate().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        empty.setVisibility(View.GONE);
        mSuggestionAdapter = new SuggestionAdapter();
        list.setAdapter(mSuggestionAdapter);
        list.setOnItemClickListener(this);
        empty.setVisibility(View.GONE);
        list.setVisibility(View.GONE);


        edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the key-down half of Enter is handled, so the search runs once per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //执行搜索
                    launchSearchResult();
                    InputTools.HideKeyboard(edit);
                    result = true;
                    return result;
                }
                return result;
            }
        });
    }

    private void launchSearchResult() {

        // Being offline only shows a toast; the search is still attempted.
        if (!Utils.getNetState(this)) {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
        // A blank or whitespace-only query hides both the list and the empty text instead of
        // searching. The page size is 20, so at most 20 places come back before filtering.
        if (TextUtils.isEmpty(edit.getText().toString().trim())) {
            empty.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
        } else {
            LogUtils.log("AddressPickerActivity", "afterTextChanged, city is " + city);
            search.searchInCity(new PoiCitySearchOption().pageCapacity(20)
                    .city(city).keyword(edit.getText().toString()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (hasResult) {
            PoiInfo mPoiInfo = mSuggestionList.get(position);
            if (mAddress == null) {
                mAddress = new Address();
            }
            mAddress.location = (mPoiInfo.address + " " + mPoiInfo.name);
            // Degrees are scaled to millionths and truncated toward zero; for example, 39.915
            // becomes 39915000.
            mAddress.latitude = (long) (mPoiInfo.location.latitude * 1e6);
            mAddress.longitude = (long) (mPoiInfo.location.longitude * 1e6);

            // Both the city's region code and its name are stored.
            mAddress.city = Utils.getRegionCodeByCity(mPoiInfo.city);
            mAddress.cityName = mPoiInfo.city;
            checkInDistrict();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(this, "returnAddAddress" + from);
        super.onBackPressed();
    }

    protected OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult res) {
            // A null or not-found result warns the user, but the list is still cleared below so
            // stale entries disappear.
            if (res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Toast.makeText(AddressPickerActivity.this, R.string.no_available_address_prompt, Toast.LENGTH_LONG).show();
            }
            mSuggestionList.clear();
            hasResult = false;
            if (res != null && res.getAllPoi() != null) {
                empty.setVisibility(View.GONE);
                for (PoiInfo poi : res.getAllPoi()) {
                    // Keeps a place only if it has coordinates, its type's getInt() is 0 and its
                    // city name starts with the selected city. This lets onItemClick read location
                    // without a null check.
                    if (poi.location != null && (poi.type.getInt() == 0) && poi.city.startsWith(city) ) {
                        mSuggestionList.add(poi);
                        hasResult = true;
                    }
                }
            }
            // The query may have been cleared while the search ran, so visibility follows the
            // current text, not the result.
            if (TextUtils.isEmpty(edit.getText().toString().trim())) {
                empty.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
            } else {
                if (!hasResult) {
                    empty.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
                // The adapter is refreshed only for a non-empty query; with an empty one the list
                // stays hidden.
                mSuggestionAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }
    };


    private class SuggestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSuggestionList.size();
        }

        @Override
        public PoiInfo getItem(int position) {
            return mSuggestionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. onItemClick indexes mSuggestionList by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused, and both text lines are overwritten each time so no
            // earlier place shows through.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.address_list_item, parent, false);
            }
            TextView line1 = (TextView) convertView.findViewById(R.id.line1);
            TextView line2 = (TextView) convertView.findViewById(R.id.line2);
            PoiInfo info = mSuggestionList.get(position);
            line1.setText(info.name);
            line2.setText(info.address);
            return convertView;
        }
    }
}
