/*
 * Shows a product-specification picker dialog for one SalesDetailItemNewEntity: first the product
 * image, price range and total inventory, then the price and stock of the matching variant once
 * every specification item has a value. Choices are read from flags on the entry objects of the
 * passed-in data, joined with "、" and compared position by position with each variant's values.
 * Confirm needs a full match and positive stock, then passes the variant's productId to the
 * listener or opens LoginActivity. dismiss and the selection helpers rely on initData, called at
 * the end of onCreate, having loaded the specification list.
 */
package com.example.vanchun.vanchundealder.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.ConEvent.EntriesEntity;
import com.example.vanchun.vanchundealder.ConEvent.SalesDetailItemNewEntity;
import com.example.vanchun.vanchundealder.ConEvent.SalesProductPriceList;
import com.example.vanchun.vanchundealder.ConEvent.SpecificationItemsEntity;
import com.example.vanchun.vanchundealder.ConEvent.SpecificationValuesEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.LoginActivity;
import com.example.vanchun.vanchundealder.ui.dialog.BaseBanParentDialog;

import java.util.LinkedList;
import java.util.List;

public class SalesDialog extends BaseBanParentDialog implements View.OnClickListener {


    private static final String TAG = "SalesDialog";
    /**
     * Only the value 2 lets a confirmed selection by a logged-in user reach onSelectPdIdListener.
     */
    private int isBuy;
    private Context context;
    private TextView selectproductpric;
    /**
     * Holds one value per specification item in list order, e.g. "红色、XL"; empty means nothing is
     * chosen.
     */
    private String selectStr = "";
    private ListView listView;
    private List<Integer> selectId;
    private String goodId = "";
    private String goodsName = "";
    private SalesDetailItemNewEntity salesDetailData = null;
    private  TextView tvSelected;
    private ImageView btnCancel;
    private TextView btnMakeSure;
    /**
     * Holds the total inventory at first, then the matched variant's stock; confirm refuses when
     * it is zero or below.
     */
    private int stock = 0;
    private List<SpecificationItemsEntity> getSpecificationItems;
    private double price = 0;
    /**
     * Set together with price from the matched variant; this is the id the listener receives.
     */
    private int productId = 0;
    private ImageView productIcon;
    private TextView sumCount;

    // 是否可以向下进行
    private boolean isOKNext = false;
    private List<SalesProductPriceList> okDataById;

    /**
     * Null when the four-argument constructor is used, so confirm then only closes the dialog.
     */
    private OnSelectPdIdListener onSelectPdIdListener = null;

    /**
     * 回调获取产品pdId
     */
    public interface OnSelectPdIdListener {
        void getPdId(int pdId);
    }

    public SalesDialog(Context context, int themeResId, int isBuy, SalesDetailItemNewEntity
            salesDetailItemEntity) {
        super(context, themeResId);
        this.context = context;
        this.isBuy = isBuy;
        this.salesDetailData = salesDetailItemEntity;
    }

    public SalesDialog(Context context, int themeResId, int isBuy, SalesDetailItemNewEntity
            salesDetailItemEntity, OnSelectPdIdListener onSelectPdIdListener) {
        super(context, themeResId);
        this.context = context;
        this.isBuy = isBuy;
        this.salesDetailData = salesDetailItemEntity;
        this.onSelectPdIdListener = onSelectPdIdListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before init runs, since every findViewById there looks in this
        // view.
        View view = getLayoutInflater().inflate(R.layout.rent_dialog2, null);
        setContentView(view);
        init();
        // Listeners are attached only after init has found the buttons, and initData runs last to
        // load the specification list.
        btnCancel.setOnClickListener(this);
        btnMakeSure.setOnClickListener(this);
        initData();
    }

    private void init() {

        selectId = new LinkedList<>();
        okDataById = new LinkedList<>();
        selectproductpric = (TextView) findViewById(R.id.select_product_pric);
        btnCancel = (ImageView) findViewById(R.id.rent_dialog2_cancel);
        btnMakeSure = (TextView) findViewById(R.id.rent_dialog2_makeSure);
        listView = (ListView) findViewById(R.id.rent_dialog2_tag_linear);
        tvSelected = (TextView) findViewById(R.id.tv_selected);
        productIcon = (ImageView) findViewById(R.id.rent_dialog2_product_icon);
        sumCount = (TextView) findViewById(R.id.select_product_num);

        // The range and total stay on screen until getRentPrice narrows them to one variant.
        reSetInitData();
        //加载商品图片
        Glide.with(getContext()).load(salesDetailData.getThumbnail()).placeholder(R.mipmap.ic_launcher).into(productIcon);
    }

    /**
     * 设置初始数据
     */
    private void reSetInitData() {
        // 初始化价格
        selectproductpric.setText(Constants.getPrice(salesDetailData.getMinInitPrice()) + "-" + Constants.getPriceNoSign(salesDetailData.getMaxInitPrice()));

        //增加商品库存
        stock = salesDetailData.getInventoryNum();
        sumCount.setText("库存 " + stock + " 件");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets bisSelect on every entry after closing, leaving isSelected and isSelectable as
        // they are; the entries belong to salesDetailData, so the reset changes that shared data.
        for (int i = 0; i < getSpecificationItems.size(); i++) {
            SpecificationItemsEntity specificationItemsEntity = getSpecificationItems.get(i);
            for (int j = 0; j < specificationItemsEntity.getEntries().size(); j++) {
                specificationItemsEntity.getEntries().get(j).setBisSelect(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rent_dialog2_cancel:
                // Clears the choice and makes every entry selectable again, then falls through to
                // cancel() below, so this button also closes the dialog.
                selectStr = "";
                selectId.clear();
                initAble();
                break;
            case R.id.rent_dialog2_makeSure:
                // These early returns skip cancel(), so the dialog stays open after the toast.
                if (!isOKNext) {
                    Toast.makeText(getContext(), "请选择规格参数！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (stock <= 0) {
                    Toast.makeText(getContext(), "抱歉，无库存！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("TXJ#######", "price=" + price + " productId=" + productId);
                // Both a logged-in user and one sent to LoginActivity end at cancel() below; only
                // isBuy 2 with a listener passes the productId on.
                if (SPUtils.newInstance(getContext()).getIsLogin()) {
                    if (isBuy == 2) {
                        if (onSelectPdIdListener != null) {
                            onSelectPdIdListener.getPdId(productId);
                        }
                    }
                } else {
                    Intent toLogin = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(toLogin);
                }
                break;

        }
        // Dialog.cancel() closes the dialog, which runs the dismiss override above.
        cancel();

    }

    public void initData() {

        getSpecificationItems = salesDetailData.getSpecificationItems();
    }

    // 刚开始使各项选项可点
    private void initAble() {
        for (int i = 0; i < getSpecificationItems.size(); i++) {
            SpecificationItemsEntity specificationItemsEntity = getSpecificationItems.get(i);
            for (int j = 0; j < specificationItemsEntity.getEntries().size(); j++) {
                specificationItemsEntity.getEntries().get(j).setIsSelectable(true);
            }
        }
    }


    // 是否在okDatabyId同时存在
    private boolean isExist(int valueId) {
        // Returns true as soon as any value id of any stored variant equals valueId, and false
        // when okDataById is empty.
        for (int i = 0; i < okDataById.size(); i++) {
            List<SpecificationValuesEntity> tempData = okDataById.get(i).getSpecificationValues();
            for (int j = 0; j < tempData.size(); j++) {
                if (tempData.get(j).getId() == valueId) {
                    return true;
                }
            }
        }
        return false;
    }

    // 获取价格
    private void getRentPrice() {
        // Example: "红色、XL" splits into two strings, which counts as complete when there are two
        // specification items.
        String[] strings = selectStr.split("、");
        // 保证都选中了
        if (strings.length != getSpecificationItems.size()) {
            // An incomplete choice blocks confirm and leaves price, productId and stock as they
            // were.
            isOKNext = false;
            return;
        } else {
            isOKNext = true;
        }
        // Takes the first variant whose values equal the strings position by position: [红色, XL]
        // matches the example, while [红色, L] breaks at j = 1, so j never reaches the size.
        for (int i = 0; i < salesDetailData.getSalesProductList().size(); i++) {
            SalesProductPriceList data = salesDetailData.getSalesProductList().get(i);
            int j = 0;
            for (j = 0; j < data.getSpecificationValues().size(); j++) {
                if (!strings[j].equals(data.getSpecificationValues().get(j).getValue())) {
                    break;
                }
            }
            if (j == data.getSpecificationValues().size()) {
                price = salesDetailData.getSalesProductList().get(i).getPrice();
                productId = salesDetailData.getSalesProductList().get(i).getProductId();
                // The single variant price replaces the range set by reSetInitData.
                selectproductpric.setText(Constants.getPrice(price));
                stock = salesDetailData.getSalesProductList().get(i).getStock();
                sumCount.setText("库存 " + salesDetailData.getSalesProductList().get(i).getStock() + " 件");
                return;
            }
        }

    }

    // 选择规格时拼接数据
    private void selectStrMake() {

        selectStr = "";
        boolean isFrist = true;
        for (int i = 0; i < getSpecificationItems.size(); i++) {
            SpecificationItemsEntity specificationItemsEntity = getSpecificationItems.get(i);
            for (int j = 0; j < specificationItemsEntity.getEntries().size(); j++) {
                // For each specification item only the first entry that is both isSelected and
                // isBisSelect counts; break then moves on to the next item.
                if (specificationItemsEntity.getEntries().get(j).isSelected() && specificationItemsEntity.getEntries().get(j).isBisSelect()) {
                    if (isFrist)
                        selectStr += specificationItemsEntity.getEntries().get(j).getValue();
                    else
                        selectStr += "、" + specificationItemsEntity.getEntries().get(j).getValue();
                    isFrist = false;
                    break;
                }
            }
        }

        // Example: if only 红色 is picked among two items, the label shows "红色" and getRentPrice
        // clears isOKNext because one string is fewer than two items.
        tvSelected.setText(selectStr);
        if (!"".equals(selectStr)) {
            getRentPrice();
        } else {
            tvSelected.setText("请选择规格");
        }

    }


    /**
     * 转换规格数据通讯格式
     */
    public static String changeArrayDateToJson(List<SpecificationItemsEntity> dataList) {
        // Builds one {...} object per specification item holding the id and quoted value of its
        // entries whose bisSelect is true, or {} for an item with none. For example, 红色 with id 5
        // and XL with id 9 give [{"id":5,"value":"红色"},{"id":9,"value":"XL"}], and an empty list
        // gives [].
        String allSpecification = "[";

        for (int i = 0; i < dataList.size(); i++) {
            allSpecification += "{";
            SpecificationItemsEntity specification = dataList.get(i);
            for (int j = 0; j < specification.getEntries().size(); j++) {
                EntriesEntity item = specification.getEntries().get(j);
                if (specification.getEntries().get(j).isBisSelect()) {
                    allSpecification += "\"id\":" + item.getId() + "," + "\"value\":" + "\""
                            + item.getValue() + "\"";
                }
            }
            allSpecification += "},";
        }
        // 去掉末尾多余的逗号
        if (allSpecification.endsWith(",")) {
            // Only the comma after the last object is cut; for an empty list the string is just
            // "[" and nothing is cut.
            allSpecification = allSpecification.substring(0, allSpecification.length() - 1);
        }
        allSpecification += "]";
        return allSpecification;
    }


}
