/*
 * Shows a selectable list of countries with their dialing codes and returns the chosen code to the
 * caller. initData reads international.json from assets as one string, takes its "city" array, and
 * converts it with Gson into InternationnalModel.Data items for CountryAdapter. Tapping a row sets
 * result code 2 with a "country_code" extra and finishes. The back view just calls onBackPressed.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.InternationnalModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryActivity extends BaseSearchActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;


    CountryAdapter adapter;
    List<InternationnalModel.Data> countries = new ArrayList<>();
    @Override
    public int getContentView() {
        return R.layout.activity_country;
    }

    @Override
    public void initClick() {

    }

    /**
     * Joins the asset's lines with no separators. If opening or reading fails, it returns whatever
     * was read so far, possibly an empty string.
     */
    public String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void initData() {
        // An unreadable file makes new JSONObject throw, and the catch below then leaves the list
        // without an adapter.
        String jsonData = getJson("international.json", context);
        JSONObject object;
        try {
            object = new JSONObject(jsonData);
            JSONArray jsonArray = object.getJSONArray("city");
            String city = jsonArray.toString();
            System.out.println("city:" + city);
            Gson gson = new Gson();
            Type userListType = new TypeToken<List<InternationnalModel.Data>>() {
            }.getType();
            // The field is replaced with the parsed list, and the click listener below reads from
            // this same list by position.
            countries = gson.fromJson(city, userListType);
            adapter = new CountryAdapter(countries);
            adapter.setEnableLoadMore(true);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("country_code", countries.get(position).code);
                    // Result code 2 is the value the caller has to check for to receive
                    // "country_code".
                    setResult(2, intent);
                    finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initView() {


    }

    class CountryAdapter extends BaseItemDraggableAdapter {
        public CountryAdapter(List data) {
            super(R.layout.item_country, data);
        }

        protected void bindCountry(BaseViewHolder helper, final InternationnalModel.Data data) {
            // Each row shows the zh name and the code with a "+" prefix.
            helper.setText(R.id.tv_countryName, data.zh);
            helper.setText(R.id.tv_phone, "+"+data.code);

        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindCountry(helper, (InternationnalModel.Data) item);
        }

    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
