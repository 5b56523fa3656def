/*
 * Drives the shopping-cart list, and each row shows a thumbnail, an optional badge, the name, the
 * price, the spec and a quantity, along with a selection tick and plus/minus buttons. Selection
 * taps keep list_pos, a list of one-entry maps keyed "position", and share it through
 * Constants.listmap. When the user is logged in, a quantity tap changes the row entity first and
 * posts the new count to the cart-modify endpoint, restoring the old count if the call fails. When
 * logged out, the quantity is written into the cart JSON kept in SPUtils through upData. The
 * refresh and update listeners are called without null checks, so the host must set them before
 * any row is tapped.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarItemNewEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarNullEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarNullItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.CartInfo;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.CartIteminfo;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarListAdapter extends CommonAdapter<ShopCarItemNewEntity> {

    private static final String TAG = "ShopCarListAdapter";
    /**
     * Only the logged-out decrement sets this, to the row total: for 3 items at 12.5 it becomes
     * 37.5.
     */
    private double toTolPrice = 0.0d;//计算的金额
    /**
     * These public request parameters are rebuilt on every setShopCarDataNumChange call, so they
     * always hold the values of the latest request.
     */
    public OkHttpClientUtils.Param paramMemberId;
    public OkHttpClientUtils.Param param_sign;
    public OkHttpClientUtils.Param paramGoodsNumber;
    public OkHttpClientUtils.Param paramGoodsId;
    public OkHttpClientUtils.Param paramSkuId;
    public String paramUrl;
    private String md51, md52;
    private OkHttpClientUtils.Param param_osType, param_timeStamp, param_Version;
    public static double payPrice=0.00d;
    /**
     * Position of the row whose logged-in quantity change is in flight; the response callback
     * reads it, and a second tap before the reply overwrites it.
     */
    private int postion;

    /**
     * Called with a row position after each selection toggle, after each cached quantity write in
     * upData, and after a successful server change.
     */
    public interface OnRefreshUIListenter {
        void onClick(int position);
    }

    private Context mContext;
    /**
     * Each entry is a map whose only key is "position". An entry is appended when a row is
     * selected, and entries with that position are removed when it is deselected.
     */
    public List<Map<String, Integer>> list_pos;

    public void setOnRefreshUIListener(OnRefreshUIListenter onRefreshUIListener) {
        this.onRefreshUIListener = onRefreshUIListener;
    }

    private OnRefreshUIListenter onRefreshUIListener;

    /**
     * Fired with the row position when the row's arrow is tapped.
     */
    public interface OnUpateDataListenter {
        void onClick(int position);
    }

    private OnUpateDataListenter onUpdateDataListener;

    public void setOnUpdateDataListener(OnUpateDataListenter onUpdateDataListener) {
        this.onUpdateDataListener = onUpdateDataListener;
    }

    public interface OnNoLoginListeneter {
        void onClick(double price);
    }

    private OnNoLoginListeneter onNoLoginListenter;

    public void setOnNoLoginListeneter(OnNoLoginListeneter onNoLoginListentere) {
        this.onNoLoginListenter = onNoLoginListentere;

    }

    //删除时
    public interface OnDelDataListenter {
        void onClick(List<Map<String, Integer>> list);
    }

    private OnDelDataListenter onDelDataListenter;

    public void setOnDelDataListenter(OnDelDataListenter onDelDataListenter) {
        this.onDelDataListenter = onDelDataListenter;
    }

    /**
     * 添加、减、输入增加商品数量请求返回解析对象
     */
    private ShopCarNullEntity entity;

    /**
     * The osType, version and timeStamp parameters are built once here, so the NetClient.timeStamp
     * value read at construction goes out with every request this adapter makes.
     */
    public ShopCarListAdapter(Context context, int layoutId, List<ShopCarItemNewEntity> datas) {
        super(context, layoutId, datas);
        mContext = context;
        list_pos = new ArrayList<>();
        md51 = MD5Utils32.getMD5Str("SIGN_SALT_1_PLACEHOLDER");
        md52 = MD5Utils32.getMD5Str(md51 + "SIGN_SALT_2_PLACEHOLDER");
        param_osType = new OkHttpClientUtils.Param("osType", "1");
        param_Version = new OkHttpClientUtils.Param("version", Constants.getVersion(context));
        param_timeStamp = new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp);

    }

    @Override
    public void bindData4View(ViewHolder holder, final ShopCarItemNewEntity data, final int pos) {
        // The thumbnail path is appended to a fixed host prefix, and the launcher icon shows until
        // the image loads.
        Glide.with(mContext).load("http://www.shop.example" + mDatas.get(pos).getThumb()).placeholder(R.mipmap.ic_launcher).into((ImageView) holder.getView(R.id.iv_goods_image));
        // The badge is hidden when its URL is null; a non-null badge URL is loaded as given, with
        // no host prefix.
        if (mDatas.get(pos).getSubscript() == null) {
            holder.getView(R.id.img_subscript).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.img_subscript).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mDatas.get(pos).getSubscript()).placeholder(R.mipmap.ic_launcher).into((ImageView) holder.getView(R.id.img_subscript));
        }
        Log.e("编辑状态名称", data.getGoods_name());
        holder.setText(R.id.tv_goods_name, data.getGoods_name())
                .setText(R.id.tv_goods_price, Constants.getPrice(Double.valueOf(data.getPrice())))
                .setText(R.id.tv_goods_content, data.getCombination());
        // The shown quantity is capped by stock (count) and then by the purchase limit, where "0"
        // means no limit. For example, goods_number 5 with count 3 shows 3, and goods_number 5
        // with count 10 and purchase 4 shows 4. Only the text is capped; the entity keeps its
        // value.
        if (Integer.valueOf(data.getGoods_number()) > Integer.valueOf(data.getCount())) {

            holder.setText(R.id.tv_goods_num, data.getCount());
        } else {

            if (data.getPurchase().equals("0")) {
                holder.setText(R.id.tv_goods_num, data.getGoods_number());
            } else {
                if (Integer.parseInt(data.getGoods_number()) >= Integer.parseInt(data.getPurchase())) {
                    holder.setText(R.id.tv_goods_num, data.getPurchase());
                } else {
                    holder.setText(R.id.tv_goods_num, data.getGoods_number());
                }
            }

        }
        if (data.isSelect()) {
            holder.setImageResource(R.id.iv_select, R.mipmap.shop_car_selected);
        } else {
            holder.setImageResource(R.id.iv_select, R.mipmap.shop_car_unselect);
        }
        if (data.isEditStatus()) {
            holder.getView(R.id.tv_goods_name).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_goods_name).setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void bindListener4View(ViewHolder holder, final ShopCarItemNewEntity data, final int pos) {

        holder.setLis(R.id.iv_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateDataListener.onClick(pos);
            }
        });
        // The quantity on screen, which may be capped, is copied into the entity before toggling,
        // so the selected item carries what the user saw.
        holder.setLis(R.id.iv_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Integer> map = new HashMap<String, Integer>();
                TextView view = (TextView) holder.getView(R.id.tv_goods_num);
                data.setGoods_number(view.getText().toString());
                data.setSelect(!data.isSelect());
                if (data.isSelect()) {
                    map.put("position", pos);
                    list_pos.add(map);

                } else {
                    // Removes the entries whose stored position equals this row's position.
                    for (int i = 0; i < list_pos.size(); i++) {
                        int selectedPos = list_pos.get(i).get("position");
                        if (selectedPos == pos) {
                            list_pos.remove(i);
                        }
                    }
                }
                Log.e("list______", list_pos.toString());
                // This shares the list instance itself, so later changes to list_pos also show
                // through Constants.listmap.
                Constants.listmap = list_pos;
                onRefreshUIListener.onClick(pos);
                // Rebinding redraws the tick image from the new isSelect value.
                notifyDataSetChanged();
            }
        });


        //数量减
        holder.setLis(R.id.ll_goods_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (SPUtils.getInstance(mContext).getIsLogin()) {
                    if (Integer.valueOf(data.getGoods_number()) > 1) {
                        data.setGoods_number(String.valueOf(Integer.valueOf(data.getGoods_number()) - 1));
                        Dialogs.shows(mContext, "请稍候.....");
                        postion = pos;
                        Log.e("Goods_number()-------->", data.getGoods_number());
                        setShopCarDataNumChange(data, data.getGoods_number(), 1);
                    }
                } else {
                    //分析数目减少的情况
                    TextView textView = (TextView) holder.getView(R.id.tv_goods_num);
                    int num = Integer.parseInt(textView.getText().toString());
                    if (num > 1) {
                        num--;
                        holder.setText(R.id.tv_goods_num, String.valueOf(num));
                        Log.e("sum--------", String.valueOf(num * Double.valueOf(data.getPrice()).doubleValue()));
                        toTolPrice = num * Double.valueOf(data.getPrice());

                        data.setGoods_number("" + num);
                        //修改缓存数据
                        upData(pos, num);

                    } else {

                        // At 1 the count stays 1 but is still written to the entity and the cache,
                        // so the refresh listener still fires.
                        Toast.makeText(mContext, "不能少于一件", Toast.LENGTH_SHORT).show();
                        data.setGoods_number("" + num);
                        upData(pos, num);//再次修改数据
                        //修改缓存数据;
                    }
                }
            }
        });
        //数量加
        holder.setLis(R.id.ll_goods_plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (SPUtils.getInstance(mContext).getIsLogin()) {
                    // Logged in: at 99 or more the tap does nothing. Below that, a quantity
                    // already at or above stock only closes the wait dialog, and the request is
                    // sent only when the purchase limit is "0" or not yet reached. With purchase 2
                    // and goods_number 2, the limit toast is shown instead.
                    if (Integer.valueOf(data.getGoods_number()) < 99) {
                        Dialogs.shows(mContext, "请稍候.....");
                        postion = pos;

                        int number = Integer.parseInt(data.getGoods_number());
                        Log.e("Goods_number()-------->", data.getGoods_number());
                        //判断是否是限购
                        if (Integer.parseInt(data.getGoods_number()) >= Integer.parseInt(data.getCount())) {
                            //不请求数据
                            Dialogs.dismis();
                        } else {
                            if (data.getPurchase().equals("0")) {
                                number = number + 1;
                                data.setGoods_number(String.valueOf(number));
                                setShopCarDataNumChange(data, String.valueOf(number), 2);
                            } else {
                                if (number < Integer.parseInt(data.getPurchase())) {
                                    number = Integer.parseInt(data.getGoods_number()) + 1;
                                    data.setGoods_number(String.valueOf(number));
                                    setShopCarDataNumChange(data, String.valueOf(number), 2);
                                } else {
                                    Toast.makeText(getContext(), "亲，限购商品只能购买" + data.getPurchase() + "件", Toast.LENGTH_SHORT).show();
                                    //此处不发数据
                                    Dialogs.dismis();
                                }
                            }
                        }


                    }

                } else {

                    //分析数目加的情况
                    TextView textView = (TextView) holder.getView(R.id.tv_goods_num);
                    // Logged out: at or above stock, the text, entity and cache all snap to the
                    // stock value. With count 5 and 5 shown, the tap leaves 5 and shows the toast.
                    int num = Integer.parseInt(textView.getText().toString());
                    if (num >= Integer.parseInt(data.getCount())) {
                        Toast.makeText(mContext, "不能在增加了", Toast.LENGTH_SHORT).show();
                        holder.setText(R.id.tv_goods_num, String.valueOf(data.getCount()));
                        data.setGoods_number(data.getCount());
                        upData(pos, Integer.parseInt(data.getCount()));
                    } else {
                        if (data.getPurchase().equals("0")) {
                            num++;
                            holder.setText(R.id.tv_goods_num, String.valueOf(num));
                            data.setGoods_number("" + num);
                            //缓存
                            upData(pos, num);
                            Log.e("sum--------", String.valueOf(num * Double.valueOf(data.getPrice()).doubleValue()));
                        } else {
                            if (num < Integer.parseInt(data.getPurchase())) {
                                num++;
                                holder.setText(R.id.tv_goods_num, String.valueOf(num));
                                data.setGoods_number("" + num);
                                //缓存
                                upData(pos, num);
                                Log.e("sum--------", String.valueOf(num * Double.valueOf(data.getPrice()).doubleValue()));
                            } else {
                                // At the purchase limit, the entity and the cache are set to the
                                // limit while the row text stays as it was.
                                data.setGoods_number(data.getPurchase());
                                //缓存
                                upData(pos, Integer.parseInt(data.getPurchase()));
                                Toast.makeText(getContext(), "亲，限购商品只能购买" + data.getPurchase() + "件", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                }
            }
        });

    }

    /**
     * Parses the stored cart JSON as CartInfo and sets goods_number on the entry at index pos,
     * which relies on adapter positions following the cart_info order. When the stored string is
     * null or empty, nothing is written, but the refresh listener still fires.
     */
    private void upData(int pos, int count) {
        //修改数据
        String dataValue = SPUtils.getInstance(getContext()).getShopCarData();
        if (dataValue != null && dataValue.length() > 0) {
            Gson gson = new Gson();
            CartInfo entity = gson.fromJson(dataValue, CartInfo.class);
            List<CartIteminfo> cartList = entity.getCart_info();
            CartIteminfo iteminfo = cartList.get(pos);
            iteminfo.setGoods_number(String.valueOf(count));
            //转换回去
            String info = new Gson().toJson(entity);
            Log.e("info", info);
            SPUtils.getInstance(getContext()).putShopCarData(info);

        }
        onRefreshUIListener.onClick(pos);
    }

    /**
     * @param type 1.减少数量，   2.添加
     */
    private void setShopCarDataNumChange(final ShopCarItemNewEntity mData, final String sum, final int type) {
        paramUrl = "https://www.shop.example/Api/Cart/modifyCart";
        paramGoodsId = new OkHttpClientUtils.Param("goods_id", mData.getGoods_id());
        paramGoodsNumber = new OkHttpClientUtils.Param("goods_number", sum);
        paramMemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(mContext).getMemberId());
        paramSkuId = new OkHttpClientUtils.Param("sku_id", mData.getSku_id());
        // The signature is taken as-is from NetClient.MD5.
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        // the quantity before the tap, put back when the change fails
        final String before = String.valueOf(Integer.parseInt(sum) + (type == 1 ? 1 : -1));
        // Both callbacks close the wait dialog opened by the tap handler. A network error restores
        // the previous count on the entity.
        OkHttpClientUtils.postAsyn(paramUrl, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Dialogs.dismis();
                mData.setGoods_number(before);
                Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Dialogs.dismis();
                Log.e("setShopCarDataNumChange", response);
                //解析json数据
                Gson gson = new Gson();
                entity = gson.fromJson(response, ShopCarNullEntity.class);
                // On code "200" the row is rebound to show the new count. The toasts then mark the
                // limits: a decrement reaching 1, or an increment reaching the count the server
                // returns (for example sum 5 and count 5).
                if (entity.getCode().equals("200")) {//修改成功
                    onRefreshUIListener.onClick(postion);
                    notifyDataSetChanged();
                    ShopCarNullItemEntity itemEntity = entity.getData();
                    if (type == 1) {
                        if (Integer.parseInt(sum) <= 1) {
                            Toast.makeText(mContext, "不能继续减少", Toast.LENGTH_SHORT).show();
                        }

                    } else if (type == 2) {
                        if (Integer.parseInt(sum) >= Integer.parseInt(itemEntity.getCount())) {
                            Toast.makeText(mContext, "不能继续添加", Toast.LENGTH_SHORT).show();
                        }

                    }

                } else {
                    //提示
                    mData.setGoods_number(before);
                    Toast.makeText(mContext, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, paramGoodsId, paramGoodsNumber, paramMemberId, paramSkuId, param_sign, param_osType, param_Version, param_timeStamp);
    }


    /**
     * 服务器接口所需格式数组json数据
     */
    private String getScIdJson(String scId, String productId, int num) {
        String json = "[{\"scId\":" + scId + ",\"pdId\":" + productId + ",\"pdNum\":" + num + "}]";
        Log.e(TAG, "getScIdJson=" + json);
        return json;
    }
}
