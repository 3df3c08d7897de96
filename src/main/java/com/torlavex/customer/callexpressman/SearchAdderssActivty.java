/*
 * Address picker backed by the Baidu map suggestion search. Every change to the keyword box issues
 * a request, and the SDK answers asynchronously in onGetSuggestionResult, which refills mList and
 * redraws the two-line list. mList backs the adapter and is also read by the click handler. A tap
 * returns that suggestion's city, address, name and coordinates as the activity result and closes
 * the screen. The search object is created once and destroyed together with the activity.
 */
package com.torlavex.customer.callexpressman;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索：在传入的城市（"cityText"）内按关键字（"keyText" 为初始值）联想地点，
 * 点选一项后把 city、address、name、longitude、latitude 带回给 AddAddress。
 */
public class SearchAdderssActivty extends BaseActivity implements OnGetSuggestionResultListener {
    private String cityText = "";
    private String keyText = "";
    private EditText et_search_key;
    private ListView lv_search_result;
    private TextView tv_search_empty;
    private SuggestionSearch mSuggestionSearch;
    private final List<SuggestionInfo> mList = new ArrayList<SuggestionInfo>();
    private ArrayAdapter<SuggestionInfo> adapter;

    @Override
    public void initData() {
        // Either extra may be absent and leave null; later code checks both with TextUtils.isEmpty
        // before use.
        cityText = getIntent().getStringExtra("cityText");
        keyText = getIntent().getStringExtra("keyText");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_address);
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        lv_search_result = (ListView) findViewById(R.id.lv_search_result);
        tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
    }

    @Override
    public void fillView() {
        head_title_tv.setText("搜索地址");
        // Initialises the map SDK ahead of creating the suggestion search below.
        SDKInitializer.initialize(this);
        // Guarded so that a repeated call of this hook keeps the existing search object and its
        // listener.
        if (mSuggestionSearch == null) {
            mSuggestionSearch = SuggestionSearch.newInstance();
            mSuggestionSearch.setOnGetSuggestionResultListener(this);
        }
        // Uses the stock two-line layout. getView overwrites both lines: text1, which ArrayAdapter
        // fills with the item's toString, gets the suggestion key instead, and text2 gets the city
        // followed by the address.
        adapter = new ArrayAdapter<SuggestionInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                SuggestionInfo info = getItem(position);
                ((TextView) v.findViewById(android.R.id.text1)).setText(info.key);
                ((TextView) v.findViewById(android.R.id.text2)).setText(info.city + info.address);
                return v;
            }
        };
        lv_search_result.setAdapter(adapter);
        // Prefills the box with the keyword passed in, or leaves it empty.
        et_search_key.setText(TextUtils.isEmpty(keyText) ? "" : keyText);
        // Moves the cursor to the end of the prefilled text so that typing extends it.
        et_search_key.setSelection(et_search_key.getText().length());
        // Runs the first search for the prefilled keyword without waiting for a text change.
        search(et_search_key.getText().toString());
    }

    @Override
    public void setListener() {
        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends a new request; its answer arrives in onGetSuggestionResult and
                // replaces the list.
                search(s.toString());
            }
        });
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mList is the adapter's backing list, so the clicked position indexes it
                // directly.
                SuggestionInfo info = mList.get(position);
                Intent data = new Intent();
                data.putExtra("city", info.city);
                data.putExtra("address", info.address);
                data.putExtra("name", info.key);
                // Coordinates travel as strings, so a longitude of 116.4 arrives as "116.4". The
                // filter in onGetSuggestionResult keeps pt non-null for every item in mList.
                data.putExtra("longitude", String.valueOf(info.pt.longitude));
                data.putExtra("latitude", String.valueOf(info.pt.latitude));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    /** 关键字为空时清空结果，否则在所选城市内联想 */
    private void search(String key) {
        // Input made only of whitespace counts as empty: the list is cleared and the empty hint is
        // hidden, since no search was made.
        if (TextUtils.isEmpty(key.trim())) {
            mList.clear();
            adapter.notifyDataSetChanged();
            tv_search_empty.setVisibility(View.GONE);
            return;
        }
        // The keyword is trimmed, so " mall " is sent as "mall". A missing city is sent as an
        // empty string.
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                .city(TextUtils.isEmpty(cityText) ? "" : cityText).keyword(key.trim()));
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // Each result replaces the previous list instead of appending to it, and a null result
        // leaves the list empty.
        mList.clear();
        if (result != null && result.getAllSuggestions() != null) {
            for (SuggestionInfo info : result.getAllSuggestions()) {
                // 没有坐标的联想项（如公交线路）不能作为地址
                if (info.pt != null && info.key != null) {
                    mList.add(info);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty hint shows only after a search that produced no usable suggestion.
        tv_search_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search object only if fillView created one.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
    }
}
