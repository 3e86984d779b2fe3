// Stand-in for citypicker's JDCityPicker (com.github.crazyandcoder:citypicker, not served): picks a
// province, then a city, then a district (PRO_CITY_DIS, the show type the app asks for) in three androidx AlertDialogs with single-choice lists; tapping an item goes to the next
// list, the last tap calls onSelected. "取消" closes the picker. The data is the classpath resource
// china_city_data.json next to this class (2 provinces x 2 cities x 2 districts).
package com.lljjcoder.style.cityjd;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JDCityPicker {

    private Context context;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * In this stub the config is ignored and the picker always walks province, city and district,
     * whereas the library's picker reads the config it is given to set its show type.
     */
    public void setConfig(JDCityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final JSONArray provinces = loadData();
        choose("选择省份", provinces, new Chosen() {
            @Override
            public void chosen(final JSONObject province) {
                choose("选择城市", province.optJSONArray("cities"), new Chosen() {
                    @Override
                    public void chosen(final JSONObject city) {
                        choose("选择区县", city.optJSONArray("districts"), new Chosen() {
                            @Override
                            public void chosen(JSONObject district) {
                                done(province, city, district);
                            }
                        });
                    }
                });
            }
        });
    }

    private interface Chosen {
        void chosen(JSONObject item);
    }

    private void choose(String title, final JSONArray items, final Chosen chosen) {
        String[] names = new String[items.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.optJSONObject(i).optString("name");
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(names, -1, (dialog, which) -> {
                    dialog.dismiss();
                    chosen.chosen(items.optJSONObject(which));
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void done(JSONObject province, JSONObject city, JSONObject district) {
        if (listener != null) {
            listener.onSelected(new ProvinceBean(province.optString("name")), new CityBean(city.optString("name")),
                    new DistrictBean(district.optString("name")));
        }
    }

    private static JSONArray loadData() {
        try (InputStream in = JDCityPicker.class.getResourceAsStream("china_city_data.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("citypicker stand-in: can't read china_city_data.json", e);
        }
    }
}
