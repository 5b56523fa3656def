/*
 * Shows a bottom-sheet style picker in which the user chooses one value per product attribute and
 * a quantity, then either starts checkout (isBuy 1) or adds the item to a cart (isBuy 2). init
 * binds the views and pulls the attributes and SKUs out of the passed data. addData turns the
 * attributes into parallel name and state lists, which are shared with ListAdapter. Each button
 * press calls isAll, which rebuilds the selected SKU, its stock and its price from those states.
 * The cart path either merges into JSON kept through SPUtils when logged out, or posts to the cart
 * API when logged in.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarItemNewEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.CartInfo;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.CartIteminfo;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopCarLoginEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopCarLoginItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopGuigeAttr;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopGuigeAttrItem;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopGuigeSKU;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopGuigeState;
import com.example.vanchun.vanchundealder.ConEvent.ShopGuigeDataEntity;
import com.example.vanchun.vanchundealder.ConEvent.SpecificationItemsEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.ListAdapter;
import com.example.vanchun.vanchundealder.ui.LoginActivity;
import com.example.vanchun.vanchundealder.ui.SureConfirmDetailActivity;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.StringToJson;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every click is handled in onClick. The fields num, count, sku_id, tvPrice and Price are
 * refreshed by isAll and read by the button branches.
 */
public class ShopDialog extends BaseBanParentDialog implements View.OnClickListener {
    /**
     * These three fields are static, so one value is shared by every ShopDialog instance and
     * survives from one dialog to the next until a branch resets it.
     */
    public static TextView tv_goods_num;
    /**
     * The quantity the user has picked, from 0 up to count and, when PurChase is not "0", up to
     * that limit.
     */
    public static int num = 0;
    /**
     * The stock of the SKU that isAll last matched. It is 0 while the selection is incomplete and
     * gates the plus button and both confirm paths.
     */
    public static int count = 0;
    private LinearLayout llSp;
    private TextView selectproductpric;
    private ImageView btnCancel;
    private RelativeLayout ll_goods_plus;
    private RelativeLayout ll_goods_sub;
    private TextView btnMakeSure;
    private ListView listView;
    private ListAdapter listAdapter;
    private boolean isOKNext = false;
    private ShopGuigeDataEntity mData;
    private List<ShopGuigeAttr> list_arrt;
    private List<ShopGuigeSKU> list_sku;
    /**
     * Holds one list of value states per attribute, in the same order as the names in stringList.
     * Both lists are filled once by addData and handed to ListAdapter.
     */
    private List<List<ShopGuigeState>> stateList = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private List<SpecificationItemsEntity> getSpecificationItems;
    /**
     * Holds the matched SKU's id after isAll. If no SKU path matches, it holds the comma-joined
     * value ids instead.
     */
    private String sku_id;
    /**
     * A value of 1 means buy now and 2 means add to cart. Any other value keeps the layout's
     * button text, and confirming does nothing.
     */
    private int isBuy;
    /**
     * The unit price as text. isAll replaces it with the matched SKU's price, and it is parsed
     * with Double.valueOf whenever the total is recomputed.
     */
    private String tvPrice;
    private String tvName;
    private String imgUrl;
    /**
     * A per-person purchase limit as text. "0" means no limit; any other value must parse with
     * Integer.parseInt.
     */
    private String PurChase;
    private List<ShopCarItemNewEntity> list;
    private ShopCarItemNewEntity itemNewEntity;
    private ImageView productIcon;
    /**
     * The total for the current quantity, num times the unit price. For example, 3 × "12.5" gives
     * 37.5.
     */
    private double Price = 0.0;
    private ShopCarLoginEntity entity;            //用户添加购物车实体类
    private ShopCarLoginItemEntity itemEntity;
    private Context context;
    private int ResId;
    private TextView tvPurChase;
    private ContentInterface contentInterface;


    /**
     * Only this constructor sets mData, tvPrice, PurChase and the callback, all of which onCreate
     * reads. The theme id is kept in ResId, while the superclass receives only the context.
     */
    public ShopDialog(Context context, int themeResId, int isBuy, ShopGuigeDataEntity data, String tvPrice, String tvName, String imgUrl, String PurChase, ContentInterface contentInterface) {
        super(context);
        this.context = context;
        this.ResId = themeResId;
        this.isBuy = isBuy;
        this.mData = data;
        this.tvPrice = tvPrice;
        this.tvName = tvName;
        this.imgUrl = imgUrl;
        this.PurChase = PurChase;
        this.contentInterface = contentInterface;
        Log.e("tvPrice", tvPrice);

    }

    /**
     * The callback receives 1 after an item has been added to the cart, both locally and through
     * the server.
     */
    public interface ContentInterface {

        void onContentClick(int isContent);
    }

    /**
     * This constructor leaves mData, tvPrice and PurChase unset, yet init dereferences all three.
     */
    public ShopDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShopDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.rent_dialog2, null);

        setContentView(view);
        // init has to run before the listeners are attached and before initData, because it
        // assigns the views and list_arrt/list_sku that they use.
        init();
        btnCancel.setOnClickListener(this);
        btnMakeSure.setOnClickListener(this);
        ll_goods_plus.setOnClickListener(this);
        ll_goods_sub.setOnClickListener(this);

        initData();
    }

    private void initData() {
        Log.i("tag","-->"+list_sku.toString());

        // The name and state lists must be filled before the adapter is built, since the adapter
        // is handed these same list objects rather than copies made here.
        addData();
        listAdapter = new ListAdapter(getContext(), R.layout.item_rent_dialog2_list, stringList, stateList, list_sku, selectproductpric);
        listView.setAdapter(listAdapter);
    }

    private void init() {
        // tv_goods_num is static, so each new dialog rebinds it to its own view.
        ll_goods_plus = (RelativeLayout) findViewById(R.id.ll_goods_plus);
        ll_goods_sub = (RelativeLayout) findViewById(R.id.ll_goods_sub);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        selectproductpric = (TextView) findViewById(R.id.select_product_pric);
        btnCancel = (ImageView) findViewById(R.id.rent_dialog2_cancel);
        btnMakeSure = (TextView) findViewById(R.id.rent_dialog2_makeSure);
        listView = (ListView) findViewById(R.id.rent_dialog2_tag_linear);
        productIcon = (ImageView) findViewById(R.id.rent_dialog2_product_icon);
        tvPurChase = (TextView) findViewById(R.id.tv_xiangou);
        selectproductpric.setText("¥" + tvPrice);
        // The image address is the fixed host followed by imgUrl. The launcher icon shows until
        // the image loads.
        Glide.with(context).load("http://mall.example" + imgUrl).placeholder(R.mipmap.ic_launcher).into(productIcon);

        // The limit text is hidden when there is no limit ("0"). Otherwise it shows the limit
        // number.
        if (PurChase.equals("0")) {
            tvPurChase.setVisibility(View.GONE);
        } else {
            tvPurChase.setText("每人限购" + PurChase + "件");
        }
        Log.e("shopguige", mData + "");
        list_arrt = mData.getAttr();
        list_sku = mData.getSku();
        // The button label follows the mode; the same isBuy value picks the branch in onClick.
        if (isBuy == 1) {
            btnMakeSure.setText("确定购买");
        } else if (isBuy == 2) {
            btnMakeSure.setText("添加购物车");
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.rent_dialog2_cancel:
                cancel();
                break;
            case R.id.ll_goods_sub:
                // isAll is called first because it recomputes count, sku_id and tvPrice from the
                // current selection. If it fails, quantity and stock are both reset to 0.
                if (isAll()) {
                    // Quantity never drops below 0. For example, num 1 goes to 0, and num 0 stays
                    // at 0.
                    if (num > 1) {
                        num -= 1;
                        tv_goods_num.setText(num + "");
                        Price = num * Double.valueOf(tvPrice);
                    } else {
                        num = 0;
                        tv_goods_num.setText(num + "");
                        Price = num * Double.valueOf(tvPrice);
                    }
                } else {
                    num = 0;
                    count = 0;
                    tv_goods_num.setText(num + "");
                    Toast.makeText(getContext(), "请选择规格参数！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_goods_plus:
                if (isAll()) {
                    // With count 5 and PurChase "3", presses take num from 0 up to 3, then show
                    // the limit toast. With PurChase "0" they go up to 5.
                    if (num < count) {
                        if (PurChase.equals("0")) {
                            num += 1;
                            tv_goods_num.setText(num + "");
                            Price = num * Double.valueOf(tvPrice);
                        } else {
                            if (num < Integer.parseInt(PurChase)) {
                                num += 1;
                                tv_goods_num.setText(num + "");
                                Price = num * Double.valueOf(tvPrice);
                            } else {
                                Toast.makeText(context, "亲，限购商品只能购买" + PurChase + "件", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Once num reaches stock, it is clamped to count and a stock toast is
                        // shown.
                        num = count;
                        tv_goods_num.setText(count + "");
                        Price = num * Double.valueOf(tvPrice);

                        Toast.makeText(getContext(), "库存不足", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    num = 0;
                    count = 0;
                    tv_goods_num.setText(num + "");
                    Toast.makeText(getContext(), "请选择规格参数！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rent_dialog2_makeSure:
                // A fresh one-item list is built on every confirm press and passed whole to the
                // checkout screen.
                list = new ArrayList<>();
                itemNewEntity = new ShopCarItemNewEntity();
                if (isBuy == 1) {
                    //确定购买
                    SPUtils.getInstance(context).putActivityNameCls("ShopDetailActivity");
                    if (SPUtils.getInstance(context).getIsLogin()) {
                        if (isAll()) {
                            itemNewEntity.setGoods_number(num + "");
                            // The goods id is taken from the first value of the first attribute,
                            // so at least one attribute with one value is required.
                            itemNewEntity.setGoods_id(list_arrt.get(0).getAttr_val().get(0).getGoods_id());
                            // The price is copied from the label, so it keeps the "¥" prefix that
                            // init and isAll put there.
                            itemNewEntity.setPrice(selectproductpric.getText().toString());
                            itemNewEntity.setGoods_name(tvName);
                            itemNewEntity.setThumb(imgUrl);
                            itemNewEntity.setSku_id(sku_id);
                            list.add(itemNewEntity);
                            // The checks run in order: stock first, then quantity. Only when both
                            // are non-zero is checkout opened and the dialog closed.
                            if (count == 0) {
                                Toast.makeText(getContext(), "库存不足!", Toast.LENGTH_SHORT).show();
                            } else if (num == 0) {
                                Toast.makeText(getContext(), "选择商品数量", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(context, SureConfirmDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("arg", (Serializable) list);
                                Log.e("price",String.valueOf(Price));
                                // The total comes from Price as last set by isAll or the
                                // plus/minus buttons, formatted without the currency sign.
                                bundle.putString("price", Constants.getPriceNoSign(Price));
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                cancel();
                            }
                        } else {
                            num = 0;
                            count = 0;
                            tv_goods_num.setText(num + "");
                            Toast.makeText(getContext(), "请选择规格参数！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Not logged in: nothing is carried to the login screen.
                        if (!isAll()) {
                            num = 0;
                            count = 0;
                            tv_goods_num.setText(num + "");
                            Toast.makeText(getContext(), "请选择规格参数！", Toast.LENGTH_SHORT).show();
                        } else if (count == 0) {
                            Toast.makeText(getContext(), "库存不足!", Toast.LENGTH_SHORT).show();
                        } else if (num == 0) {
                            Toast.makeText(getContext(), "选择商品数量", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                } else if (isBuy == 2) {
                    //添加购物车
                    if (!SPUtils.getInstance(context).getIsLogin()) {//没有登录的状态下直接添加购物车
                        // The logged-out cart is a JSON string held through SPUtils. It may be
                        // null or empty when nothing has been stored yet.
                        String shop = SPUtils.getInstance(context).getShopCarData();
                        Log.e("shop", shop);
                        Gson gson = new Gson();
                        if (isAll()) {
                            if (count == 0) {
                                Toast.makeText(getContext(), "库存不足!", Toast.LENGTH_SHORT).show();
                            } else if (num == 0) {
                                Toast.makeText(getContext(), "选择商品数量", Toast.LENGTH_SHORT).show();
                            } else {
                                // A non-empty string is parsed and extended. A missing or empty
                                // string starts a new one-item cart in the else branch.
                                if (shop != null && (!(shop.equals("")))) {
                                    CartInfo cartInfo = gson.fromJson(shop, CartInfo.class);
                                    Log.e("tag", "---->" + cartInfo.toString());
                                    if (cartInfo != null) {
                                        List<CartIteminfo> list = cartInfo.getCart_info();
                                        CartIteminfo iteminfo = new CartIteminfo();
                                        iteminfo.setGoods_id(list_arrt.get(0).getAttr_val().get(0).getGoods_id());
                                        iteminfo.setGoods_number(String.valueOf(num));
                                        iteminfo.setSku_id(sku_id);
                                        // An entry with the same goods id and SKU id has its count
                                        // increased rather than being duplicated. For example, a
                                        // stored "2" plus num 3 becomes "5".
                                        if (isInfo(list, iteminfo)) {
                                            for (int i = 0; i < list.size(); i++) {
                                                CartIteminfo iteminfo1 = list.get(i);
                                                if ((iteminfo1.getGoods_id().equals(iteminfo.getGoods_id())) && (iteminfo1.getSku_id().equals(iteminfo.getSku_id())))
                                                {
                                                    // This local num shadows the static quantity field
                                                    // within the loop body.
                                                    String num = iteminfo1.getGoods_number();
                                                    iteminfo1.setGoods_number(Integer.parseInt(num) + Integer.parseInt(iteminfo.getGoods_number()) + "");
                                                }
                                            }
                                        } else {
                                            list.add(iteminfo);
                                        }
                                        // The whole cart is serialised again and stored, replacing
                                        // the previous string.
                                        String info = gson.toJson(cartInfo);
                                        SPUtils.getInstance(context).putShopCarData(info);
                                    } else {
                                        CartInfo cartinfo1 = new CartInfo();
                                        List<CartIteminfo> cartIteminfos = new ArrayList<>();
                                        CartIteminfo cartIteminfo = new CartIteminfo();
                                        cartIteminfo.setGoods_id(list_arrt.get(0).getAttr_val().get(0).getGoods_id());
                                        cartIteminfo.setGoods_number(String.valueOf(num));
                                        cartIteminfo.setSku_id(sku_id);
                                        cartIteminfos.add(cartIteminfo);
                                        cartinfo1.setCart_info(cartIteminfos);
                                        String cartinfo = gson.toJson(cartinfo1);
                                        Log.e("cartinfo..............1", cartinfo);

                                        SPUtils.getInstance(context).putShopCarData(cartinfo);
                                    }
                                } else {
                                    List<CartIteminfo> cartIteminfos = new ArrayList<>();
                                    CartIteminfo cartIteminfo = new CartIteminfo();
                                    cartIteminfo.setGoods_id(list_arrt.get(0).getAttr_val().get(0).getGoods_id());
                                    cartIteminfo.setGoods_number(String.valueOf(num));
                                    cartIteminfo.setSku_id(sku_id);
                                    cartIteminfos.add(cartIteminfo);
                                    CartInfo cartinfo1 = new CartInfo();
                                    cartinfo1.setCart_info(cartIteminfos);
                                    String cartinfo = gson.toJson(cartinfo1);
                                    SPUtils.getInstance(context).putShopCarData(cartinfo);
                                    Log.e("cartinfo..............0", cartinfo);
                                }
                                Toast.makeText(context, "添加购物车成功!", Toast.LENGTH_SHORT).show();
                                // The callback receives 1 before the dialog closes.
                                // contentInterface must be non-null here.
                                contentInterface.onContentClick(1);
                                cancel();
                            }
                        } else {
                            num = 0;
                            count = 0;
                            tv_goods_num.setText(num + "");
                            Toast.makeText(getContext(), "请选择规格参数！", Toast.LENGTH_SHORT).show();
                        }
                    } else {//已经登录的情况下
                        if (isAll()) {
                            if (count == 0) {
                                Toast.makeText(getContext(), "库存不足!", Toast.LENGTH_SHORT).show();
                            } else {
                                md51 = MD5Utils32.getMD5Str("YOUR_SIGN_KEY");
                                md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT");
                                String addCar_url = "https://mall.example/Api/Cart/addCart";
                                // The request carries sign, goods, quantity, SKU and member
                                // fields, plus osType "1", the app version and
                                // NetClient.timeStamp, all appended as extra Param arguments.
                                param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
                                param_GoodsId = new OkHttpClientUtils.Param("goods_id", list_arrt.get(0).getAttr_val().get(0).getGoods_id());
                                param_GoodsNumber = new OkHttpClientUtils.Param("goods_number", String.valueOf(num));
                                param_SkuId = new OkHttpClientUtils.Param("sku_id", sku_id);
                                param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(context).getMemberId());

                                OkHttpClientUtils.postAsyn(addCar_url, new OkHttpClientUtils.ResultCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.e("tag", response);
                                        // Success is a code of "200" read from the reply. Any
                                        // other code shows the message taken from the same reply.
                                        if (StringToJson.CodeFromJson(response).equals("200")) {
                                            if (num == 0) {

                                                Toast.makeText(getContext(), "选择商品数量", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // On success the reply is parsed into entity, the
                                                // callback gets 1, and the dialog closes.
                                                entity = new Gson().fromJson(response, ShopCarLoginEntity.class);
                                                Toast.makeText(context, "添加购物车成功!", Toast.LENGTH_SHORT).show();
                                                contentInterface.onContentClick(1);
                                                cancel();
                                            }
                                        } else {
                                            Toast.makeText(context, StringToJson.CodeFromJsonMsg(response), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, param_GoodsId, param_GoodsNumber, param_MemberId, param_sign, param_SkuId, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                            }
                        } else {
                            num = 0;
                            count = 0;
                            tv_goods_num.setText(num + "");
                            Toast.makeText(getContext(), "请选择规格参数！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }

    }

    /**
     * For each attribute, its name is appended to stringList and a list of value states to
     * stateList at the same index. Calling this twice would duplicate every entry.
     */
    private void addData() {
        for (int i = 0; i < list_arrt.size(); i++) {
            stringList.add(list_arrt.get(i).getAttr_name());
            List<ShopGuigeState> shopGuigeStateList = new ArrayList<>();
            for (int y = 0; y < list_arrt.get(i).getAttr_val().size(); y++) {
                ShopGuigeState shopGuigeState = new ShopGuigeState();
                shopGuigeState.setId(list_arrt.get(i).getAttr_val().get(y).getAttr_val_id());
                shopGuigeState.setName(list_arrt.get(i).getAttr_val().get(y).getAttr_val_name());
                // Every value starts with sta 2 and ischeck true. isAll counts a value as chosen
                // only when sta is 1, so nothing is chosen until a state is changed to 1.
                shopGuigeState.setSta(2);
                shopGuigeState.setIscheck(true);
                shopGuigeStateList.add(shopGuigeState);
            }
            stateList.add(shopGuigeStateList);
        }

    }

    /**
     * This check has side effects. It collects states that are checked with sta 1, and when their
     * number equals the attribute count, it joins their ids and looks for a SKU with that path. A
     * match sets sku_id, count, the price label, tvPrice and Price.
     */
    private boolean isAll() {
        boolean ok = false;
        List<ShopGuigeState> shopGuigeStateList = new ArrayList<>();
        for (int i = 0; i < stateList.size(); i++) {
            for (int y = 0; y < stateList.get(i).size(); y++) {
                if (stateList.get(i).get(y).ischeck() && stateList.get(i).get(y).getSta() == 1) {
                    shopGuigeStateList.add(stateList.get(i).get(y));
                }
            }
        }
        // Success here means the number of chosen values equals the number of attributes.
        // Otherwise it returns false and count becomes 0.
        if (shopGuigeStateList.size() == stringList.size()) {
            ok = true;
            List<String> list_st = new ArrayList<>();
            for (int i = 0; i < shopGuigeStateList.size(); i++) {
                list_st.add(shopGuigeStateList.get(i).getId());
            }
            // The ids are joined with commas in attribute order. For example, ids "5" and "9" give
            // "5,9", which is compared with each SKU's getAttr_symbol_path.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < list_st.size(); i++) {
                if (i == list_st.size() - 1) {
                    stringBuffer.append(list_st.get(i));
                } else {
                    stringBuffer.append(list_st.get(i) + ",");
                }
            }
            // This is a fallback value. If no SKU path matches, sku_id keeps the joined ids and
            // count keeps its previous value.
            sku_id = stringBuffer.toString();
            for (int i = 0; i < list_sku.size(); i++) {
                if (list_sku.get(i).getAttr_symbol_path().equals(stringBuffer.toString())) {
                    sku_id = list_sku.get(i).getSku_id();
                    // The SKU's stock text must parse with Integer.parseInt.
                    count = Integer.parseInt(list_sku.get(i).getCount());
                    selectproductpric.setText("¥" + list_sku.get(i).getPrice());
                    tvPrice = list_sku.get(i).getPrice();
                        // The total is recomputed at the new unit price for the current quantity.
                        // For example, num 2 at "30" gives 60.0.
                        Price = num * Double.valueOf(list_sku.get(i).getPrice());
                        Log.e("tag", "你选中的商品的价格"+list_sku.get(i).getPrice());

                    Log.i("tag", "你的选中的" + sku_id);
                    Log.i("tag", "count-->" + count);
                }
            }
        } else {
            count = 0;
        }
        return ok;
    }

    /**
     * Returns true as soon as a stored entry has both the same SKU id and the same goods id. An
     * empty list gives false.
     */
    private boolean isInfo(List<CartIteminfo> list, CartIteminfo cartIteminfo) {
        boolean b = false;
        for (int i = 0; i < list.size(); i++) {
            CartIteminfo iteminfo = list.get(i);
            if ((iteminfo.getSku_id().equals(cartIteminfo.getSku_id())) && (iteminfo.getGoods_id().equals(cartIteminfo.getGoods_id()))) {
                b = true;
                break;
            }
        }
        return b;
    }

    private String md51;
    private String md52;
    /**
     * These request parameters are rebuilt on every logged-in cart press and are passed to
     * OkHttpClientUtils.postAsyn.
     */
    private OkHttpClientUtils.Param param_sign;
    private OkHttpClientUtils.Param param_SkuId;
    private OkHttpClientUtils.Param param_MemberId;
    private OkHttpClientUtils.Param param_GoodsNumber;
    private OkHttpClientUtils.Param param_GoodsId;
}
