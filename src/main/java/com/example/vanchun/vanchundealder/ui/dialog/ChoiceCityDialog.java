/*
 * Runs a three-level region picker. On create it posts type "1" to load the first list; a tap
 * there posts type "2" with that row's code to fill the second list, and a tap there posts type
 * "3" with its code to fill the third. Each tap records the row's name and id in fields and clears
 * the levels below it, and the submit button only goes through once all three names are set. All
 * three requests send the same member, token, sign, osType, version and timeStamp params, and only
 * type and code differ. Responses are parsed with Gson into ChoiceCityEntity, and only code "200"
 * fills a list.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceCityEntity;
import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceCityItemEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.ChoicePriveAdapter;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;

public class ChoiceCityDialog extends BaseBanParentDialog {
    /**
     * price shows the first level, City the second and country the third; each gets a new adapter
     * on every successful load.
     */
    private ListView price, City, country;
    private ImageView imgColse;
    private String url_city;
    private TextView tvSubmit;
    private ChoicePriveAdapter price_adapter, city_adapter, country_adapter;
    /**
     * Built once in init, except parame_type and param_code, which are replaced on every province
     * or city tap before the next request.
     */
    private OkHttpClientUtils.Param param_MemberId, param_MemberName, param_sign, param_Token, parame_type, param_code;
    private ChoiceCityEntity entity, entityCity, entityCountry;
    private List<ChoiceCityItemEntity> itemEntity, itemEntityCity, itemEntityCountry;
    private String md51;
    private String md52;
    private Context context;
    /**
     * Selection state: an empty string means that level is not picked; submit checks only the
     * three names, not the ids.
     */
    private String tvProice = "";
    private String tvCity = "";
    private String tvCountry = "";
    private String ProiceId = "";
    private String CityId = "";
    private String CountryId = "";
    private ContentInterface contentInterface;
    private String content="";

    public ChoiceCityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ChoiceCityDialog(Context context,ContentInterface contentInterface) {
        super(context);
        this.context = context;
        this.contentInterface=contentInterface;
    }

    protected ChoiceCityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.chocie_city_country_dialog, null);
        setContentView(view);
        init();
    }

    private void init() {
        md51 = MD5Utils32.getMD5Str("YOUR_MD5_KEY");
        md52 = MD5Utils32.getMD5Str(md51 + "YOUR_MD5_SALT");

        price = (ListView) this.findViewById(R.id.choice_privce);
        City = (ListView) this.findViewById(R.id.choice_city);
        country = (ListView) this.findViewById(R.id.choice_country);
        imgColse = (ImageView) this.findViewById(R.id.img_x);
        tvSubmit = (TextView) this.findViewById(R.id.btn_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked top-down, so only the highest missing level is reported; with nothing
                // picked the toast asks for the province.
                if (tvProice.equals("")) {
                    Toast.makeText(context, "请选择省份!", Toast.LENGTH_SHORT).show();
                } else if (tvCity.equals("")) {
                    Toast.makeText(context, "请选择城市!", Toast.LENGTH_SHORT).show();
                } else if (tvCountry.equals("")) {
                    Toast.makeText(context, "请选择区!", Toast.LENGTH_SHORT).show();
                } else {
                    // Names are joined with no separator: picks "A", "B" and "C" give "ABC", and
                    // the three ids go alongside in the same order.
                    content = tvProice+tvCity+tvCountry;
                    contentInterface.onContentClick(content, ProiceId, CityId, CountryId);
                    cancel();
                }
            }
        });
        imgColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing through the icon never calls the callback.
                cancel();
            }
        });
        // The same endpoint serves all three levels; the type param selects which one is returned.
        url_city = "https://www.mall.example/Api/Order/addrSelect";
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(context).getMemberId());
        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(context).getMemberName());
        param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(context).getToken());
        // Type "1" requests the top level and needs no code param.
        parame_type = new OkHttpClientUtils.Param("type", "1");
        OkHttpClientUtils.postAsyn(url_city, new OkHttpClientUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("EditAddressActivity--", response);
                entity = new Gson().fromJson(response, ChoiceCityEntity.class);
                // Any code other than "200" shows the server's message as a toast, and the first
                // list gets no adapter, so no province can be tapped.
                if (entity.getCode().equals("200")) {
                    itemEntity = entity.getData();
                    price_adapter = new ChoicePriveAdapter(context, itemEntity);
                    price.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    price.setAdapter(price_adapter);
                    // The listener reads the itemEntity field, which holds the list from this
                    // response.
                    price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // Tells the adapter which row is picked and redraws the list.
                            price_adapter.setCurSelectedIndex(position);
                            price_adapter.notifyDataSetChanged();
                            // Picking a new province clears the city and area picked under the
                            // previous one, so both must be picked again.
                            tvProice = itemEntity.get(position).getName();
                            ProiceId = itemEntity.get(position).getProvince_id();
                            tvCity = CityId = tvCountry = CountryId = "";
                            // Type "2" with the province's code asks for that province's cities;
                            // the reply replaces the second list and its adapter.
                            parame_type = new OkHttpClientUtils.Param("type", "2");
                            param_code = new OkHttpClientUtils.Param("code", itemEntity.get(position).getCode());
                            PostHttpDataCity(param_code, parame_type);

                        }
                    });
                } else {
                    Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, param_MemberId, param_MemberName, param_sign, param_Token, parame_type, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    /**
     * Loads the second level for the given code; its parameter param_code hides the field of the
     * same name.
     */
    private void PostHttpDataCity(OkHttpClientUtils.Param param_code, OkHttpClientUtils.Param parame) {
        OkHttpClientUtils.postAsyn(url_city, new OkHttpClientUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("City------>", response);
                entityCity = new Gson().fromJson(response, ChoiceCityEntity.class);
                // Same "200" check as the first level; on failure the second list keeps whatever
                // adapter it had before.
                if (entityCity.getCode().equals("200")) {
                    itemEntityCity = entityCity.getData();
                    city_adapter = new ChoicePriveAdapter(context, itemEntityCity);
                    City.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    City.setAdapter(city_adapter);
                    City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            city_adapter.setCurSelectedIndex(position);
                            city_adapter.notifyDataSetChanged();
                            tvCity = itemEntityCity.get(position).getName();
                            CityId = itemEntityCity.get(position).getCity_id();
                            // A new city invalidates the area picked before, so only the area is
                            // cleared while the province stays.
                            tvCountry = CountryId = "";
                            parame_type = new OkHttpClientUtils.Param("type", "3");
                            // Written through ChoiceCityDialog.this because the parameter
                            // param_code hides the field here; this keeps the field in step with
                            // the code just sent.
                            ChoiceCityDialog.this.param_code = new OkHttpClientUtils.Param("code", itemEntityCity.get(position).getCode());
                            PostHttpDataCountry(ChoiceCityDialog.this.param_code, parame_type);
                        }
                    });
                } else {
                    Toast.makeText(context, entityCity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, param_code, param_MemberId, param_MemberName, param_sign, param_Token, parame, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    /**
     * Loads the last level; its rows only record a pick and fire no further request.
     */
    private void PostHttpDataCountry(OkHttpClientUtils.Param param_code, OkHttpClientUtils.Param parame) {
        OkHttpClientUtils.postAsyn(url_city, new OkHttpClientUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("Country------>", response);
                entityCountry = new Gson().fromJson(response, ChoiceCityEntity.class);
                if (entityCountry.getCode().equals("200")) {
                    itemEntityCountry = entityCountry.getData();
                    country_adapter = new ChoicePriveAdapter(context, itemEntityCountry);
                    country.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    country.setAdapter(country_adapter);
                    country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            country_adapter.setCurSelectedIndex(position);
                            country_adapter.notifyDataSetChanged();
                            tvCountry = itemEntityCountry.get(position).getName();
                            // Areas take their id from getArea_id, where the upper levels use
                            // getProvince_id and getCity_id; this id becomes the fourth callback
                            // argument.
                            CountryId = itemEntityCountry.get(position).getArea_id();

                        }
                    });
                } else {
                    Toast.makeText(context, entityCountry.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, param_code, param_MemberId, param_MemberName, param_sign, param_Token, parame, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    /**
     * content is the joined names; the next three are the province, city and area ids in that
     * order, as stored by the list taps.
     */
    public interface ContentInterface {
        public void onContentClick(String content, String Fisrt, String Second, String Thrid);
    }
}
