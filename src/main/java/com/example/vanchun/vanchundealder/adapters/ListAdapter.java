/*
 * Shows one row per attribute group, each with a tag flow of options, and keeps every option's
 * state in ShopGuigeState objects shared with the caller. From those states it disables options
 * that only occur in out-of-stock SKUs and shows the price of the fully selected combination. The
 * constructor splits each SKU's comma-separated id path into an out-of-stock list or an in-stock
 * list. getView builds each row's TagAdapter once and appends it to adapterList. A tag click runs
 * setData, which selects the option within its row, and then getList, which enables or disables
 * options by stock and looks up the price. Redraws go through notifyDataChanged on the affected
 * row adapters.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopGuigeSKU;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopGuigeState;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.dialog.ShopDialog;
import com.example.vanchun.vanchundealder.widgets.FlowLayout;
import com.example.vanchun.vanchundealder.widgets.TagAdapter;
import com.example.vanchun.vanchundealder.widgets.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Name:ListAdapter
 * Package:com.example.vanchun.vanchundealder.adapters
 */

public class ListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Layout inflated for every row; it must contain the rent_dialog2_name and flowView views.
     */
    private int resId;
    /**
     * Row titles, read by row position, so they are expected to line up with list_sta.
     */
    private List<String> stringList;
    /**
     * Options per row, as read by selectStat: ischeck false means disabled, and among enabled
     * options sta 1 means selected and any other value means unselected.
     */
    private List<List<ShopGuigeState>> list_sta;
    /**
     * Each SKU carries a comma-separated path of option ids, a stock count and a price.
     */
    private List<ShopGuigeSKU> skuList;
    /**
     * Caller-supplied view that receives the price once a full combination matches a SKU.
     */
    private TextView selectproductpric;
    //保存每一行的TagAdapter
    private List<TagAdapter> adapterList = new ArrayList<>();
    private Map<String, String> map = new HashMap<>();
    /**
     * Id paths of SKUs whose count is exactly the string "0".
     */
    private List<List<String>> skuList_no = new ArrayList<>();
    /**
     * Id paths of every other SKU, including any count text other than "0".
     */
    private List<List<String>> skuList_is = new ArrayList<>();

    public ListAdapter(Context context, int ResId, List<String> list, List<List<ShopGuigeState>> list_sta, List<ShopGuigeSKU> skuList, TextView selectproductpric) {
        this.context = context;
        this.resId = ResId;
        this.stringList = list;
        this.list_sta = list_sta;
        this.skuList = skuList;
        this.selectproductpric=selectproductpric;


        // Example: a path "12,34" with count "0" becomes ["12","34"] in skuList_no; with count "5"
        // the same list goes to skuList_is.
        for (int i = 0; i < skuList.size(); i++) {
            String attr_symbol_path = skuList.get(i).getAttr_symbol_path();
            if(skuList.get(i).getCount().equals("0")){
                String[] split = attr_symbol_path.split(",");
                List<String> list2 = new ArrayList<>();
                for (int h = 0; h < split.length; h++) {
                    list2.add(split[h]);
                }
                skuList_no.add(list2);

            }else {
                String[] split = attr_symbol_path.split(",");
                List<String> list2 = new ArrayList<>();
                for (int h = 0; h < split.length; h++) {
                    list2.add(split[h]);
                }
                skuList_is.add(list2);

            }

            Log.e("tag---111",skuList_is.toString()+"--"+skuList_no.toString());
        }


    }

    @Override
    public int getCount() {
        return list_sta.size();
    }

    @Override
    public Object getItem(int position) {
        return list_sta.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // At least one view type is reported, so an empty list still yields a valid value of 1.
        return Math.max(1, list_sta.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Each row is its own type, so ListView hands a row back only its own recycled view.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are bound only at creation; each row is its own view type, so a recycled convertView
        // is always the one built for this row.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resId, parent, false);//创建行布局
            holder.tv_name = convertView.findViewById(R.id.rent_dialog2_name);
            // The title is set only when the row is created.
            holder.tv_name.setText(stringList.get(position));
            holder.tagFlowLayout = convertView.findViewById(R.id.flowView);
            // Captures the row number, because the inner getView's position parameter shadows the
            // outer one.
            final int index = position;
            final TagAdapter<ShopGuigeState> tagAdapter = new TagAdapter<ShopGuigeState>(list_sta.get(position)) {

                @Override
                public View getView(FlowLayout parent, final int position, ShopGuigeState o) {
                    TextView textView = new TextView(context);
                    textView.setText(o.getName());
                    // Minimum sizes are in pixels.
                    textView.setMinimumWidth(200);
                    textView.setMinHeight(100);
                    textView.setGravity(Gravity.CENTER);
                    // Styling is read from the current state every time the tag adapter redraws,
                    // so notifyDataChanged is enough to show state changes.
                    selectStat(list_sta.get(index).get(position), textView);
                    return textView;
                }
            };
            //添加到adapterList
            adapterList.add(tagAdapter);
            holder.tagFlowLayout.setAdapter(tagAdapter);
            // Limits the flow layout to one selected tag per row.
            holder.tagFlowLayout.setMaxSelectCount(1);
            holder.tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                }
            });
            holder.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Each tag click resets ShopDialog's static count fields and its count text to
                    // "0" before the selection is applied.
                    ShopDialog.count = 0;
                    ShopDialog.num = 0;
                    ShopDialog.tv_goods_num.setText("0");
                    // Passes the clicked option's id and this row's number.
                    setData(list_sta.get(index).get(position).getId(),index);
                    return true;
                }
            });
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }


    /**
     * 选择状态
     *
     * @param shopGuigeState
     * @param textView
     */
    private void selectStat(ShopGuigeState shopGuigeState, TextView textView) {
        // Enabled and selected options get white text on the blue border. Enabled but unselected
        // options get the grey background. Disabled options are made unclickable, with light text
        // on the grey background.
        if (shopGuigeState.ischeck()) {
            if (shopGuigeState.getSta() == 1) {
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.blue_border_shape2);
            } else {
                textView.setBackgroundResource(R.drawable.shape_e5e5e5);
            }
        } else {
            textView.setEnabled(false);
            textView.setTextColor(context.getResources().getColor(R.color.E8E8E8));
            textView.setBackgroundResource(R.drawable.shape_e5e5e5);
        }
    }

    private void setData(String id, int index) {
        // Selects every option in any row whose id equals id, so ids are expected to be unique
        // across rows.
        for (int i = 0; i < list_sta.size(); i++) {
            for (int j = 0; j < list_sta.get(i).size(); j++) {
                if (list_sta.get(i).get(j).getId().equals(id)) {
                    final int inex = i;
                    final int p = j;
                    //选中操作 将当前状态变为选中
                    list_sta.get(i).get(j).setIscheck(true);
                    list_sta.get(i).get(j).setSta(1);
                    //选中后该行不是选中的变为 灰色
                    for (int h = 0; h < list_sta.get(inex).size(); h++) {
                        if (h == p) {

                        } else {
                            if (list_sta.get(inex).get(h).ischeck()) {
                                list_sta.get(inex).get(h).setSta(2);
                                list_sta.get(inex).get(h).setIscheck(true);
                            }
                        }
                    }
                    // Refreshes adapterList by row number, which relies on row views having been
                    // created in row order; only the clicked row is redrawn here, and getList
                    // redraws the others.
                    adapterList.get(index).notifyDataChanged();
                }



            }
        }


        List<String> string_id =new ArrayList<>();
        for (int i = 0; i < list_sta.size(); i++) {
            for (int j = 0; j < list_sta.get(i).size(); j++) {
                if (list_sta.get(i).get(j).ischeck()){
                    if (list_sta.get(i).get(j).getSta()==1){
                        string_id.add(list_sta.get(i).get(j).getId());
                    }
                }
            }
        }
        getList(id);


    }

    /**
     * Sorts both lists in place, so callers' lists are reordered. Lists of different sizes return
     * false without sorting. Example: ["b","a"] and ["a","b"] both become ["a","b"] and return
     * true.
     */
    public static <T extends Comparable<T>> boolean compare(List<T> list1, List<T> list2) {
        if (list1.size() == list2.size()) {
            Collections.sort(list1);
            Collections.sort(list2);
            for (int i = 0; i < list1.size(); i++) {
                if (!list1.get(i).equals(list2.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Collects the ids that appear together with the clicked id in out-of-stock SKUs, leaving out
     * the clicked id itself.
     */
    private void getList(String id) {
        List<String> list_no = new ArrayList<>();
        for (int i = 0; i < skuList_no.size(); i++) {
            for (int j = 0; j < skuList_no.get(i).size(); j++) {
                if (skuList_no.get(i).get(j).equals(id)) {
                    final int index = i;
                    final int p = j;

                    for (int h = 0; h < skuList_no.get(index).size(); h++) {
                        if (h == p) {

                        } else {
                            list_no.add(skuList_no.get(index).get(h));

                        }
                    }

                }
            }
        }


        List<String> list_is = new ArrayList<>();

        // Collects the ids that appear together with the clicked id in in-stock SKUs. A single-id
        // SKU contributes the clicked id itself.
        for (int i = 0; i < skuList_is.size(); i++) {
            for (int j = 0; j < skuList_is.get(i).size(); j++) {
                if (skuList_is.get(i).get(j).equals(id)) {
                    final int index = i;
                    final int p = j;

                    if (skuList_is.get(index).size()>1){
                        for (int h = 0; h < skuList_is.get(index).size(); h++) {
                            if (h == p) {

                            } else {
                                list_is .add(skuList_is.get(index).get(h));

                            }
                        }
                    }else {
                        list_is .add(skuList_is.get(index).get(0));
                    }


                }
            }
        }
        Log.e("tag-0-0-",list_is.toString());

        // Ids that also occur with the clicked id in at least one in-stock SKU are kept enabled.
        // Example: SKUs "a,x" with count "0" and "a,y" with count "3"; clicking a gives list_no
        // [x] and list_is [y], so only x gets disabled.
        if (list_no.size() > 0 || list_is.size() > 0) {
            list_no.removeAll(list_is);
        }


        // Disabling also sets sta to 2, so a selected option in a dead combination loses its
        // selection.
        if (list_no.size()>0){
            for (int a = 0; a < list_no.size(); a++) {
                for (int i = 0; i < list_sta.size(); i++) {
                    for (int j = 0; j < list_sta.get(i).size(); j++) {
                        if (list_sta.get(i).get(j).getId().equals(list_no.get(a))) {
                            if (list_sta.get(i).get(j).getSta() == 1) {
                                list_sta.get(i).get(j).setIscheck(false);
                                list_sta.get(i).get(j).setSta(2);
                                adapterList.get(i).notifyDataChanged();
                            } else {
                                list_sta.get(i).get(j).setIscheck(false);
                                list_sta.get(i).get(j).setSta(2);
                                adapterList.get(i).notifyDataChanged();
                            }
                        }
                    }
                }
            }
        }else {
            // With nothing to disable, every option in every row is enabled again, and sta is left
            // as it was.
            for (int i = 0; i < list_sta.size(); i++) {
                for (int j = 0; j < list_sta.get(i).size(); j++) {
                        list_sta.get(i).get(j).setIscheck(true);
                        adapterList.get(i).notifyDataChanged();
                }
            }
        }


        // Price lookup runs only when the clicked id occurs in some in-stock SKU.
        if (list_is.size()>0){
            for (int a = 0; a < list_is.size(); a++) {
                for (int i = 0; i < list_sta.size(); i++) {
                    for (int j = 0; j < list_sta.get(i).size(); j++) {
                        if (list_sta.get(i).get(j).getId().equals(list_is.get(a))) {
                            list_sta.get(i).get(j).setIscheck(true);
                            adapterList.get(i).notifyDataChanged();
                        }
                    }
                }
            }
            // Gathers the selected options in row order, then by position within the row.
            List<ShopGuigeState> string_id =new ArrayList<>();
            for (int i = 0; i < list_sta.size(); i++) {
                for (int j = 0; j < list_sta.get(i).size(); j++) {
                    if (list_sta.get(i).get(j).ischeck()){
                        if (list_sta.get(i).get(j).getSta()==1){
                            string_id.add(list_sta.get(i).get(j));
                        }
                    }
                }
            }
            // Joins the ids with commas, for example "12,34", with no trailing comma.
            StringBuffer id_str=new StringBuffer();
            for (int i = 0; i <string_id.size() ; i++) {
                if (i==string_id.size()-1){
                    id_str.append(string_id.get(i).getId());
                }else {
                    id_str.append(string_id.get(i).getId()+",");
                }
            }
            Log.e("id-->",id_str.toString());
            // The price shows only when a SKU path equals that string exactly, in the same order;
            // otherwise the price text keeps its previous value.
            for (int i = 0; i < skuList.size(); i++) {
                if (skuList.get(i).getAttr_symbol_path().equals(id_str.toString())){
                    Log.e("id-->pri--->",skuList.get(i).getPrice());
                    selectproductpric.setText("¥"+skuList.get(i).getPrice());
                }

            }

        }



    }

    /**
     * Caches the row title and its tag flow layout, and is stored as the row view's tag.
     */
    class ViewHolder {
        private TextView tv_name;
        private TagFlowLayout tagFlowLayout;
    }


}
