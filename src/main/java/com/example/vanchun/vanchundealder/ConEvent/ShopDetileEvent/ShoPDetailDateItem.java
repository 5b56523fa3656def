/*
 * Holds the fields of one goods entry (name, two prices, sales, ids, flags, ship time, thumbnail
 * and a time difference) as mutable values with plain accessors and no logic. All fields but
 * time_difference are Strings, so prices and counts arrive as text and must be parsed by callers
 * before arithmetic. Unset Strings are null.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

public class ShoPDetailDateItem {

    private String goods_name;
    /**
     * Both prices are text. Which one is shown or compared is decided outside this class, since it
     * holds no logic.
     */
    private String x_price;
    private String y_price;
    private String dz;
    /**
     * Kept as text like the prices, so a value such as "12" needs parsing before it is added to or
     * compared with numbers.
     */
    private String sales;
    private String id;
    private String purchase;
    private String presale;
    private String ship_time;
    private String thumb;
    private String shelves;
    /**
     * The only numeric field. As a primitive long it reads 0 when never set, and its unit is not
     * fixed here.
     */
    private long time_difference;

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public long getTime_difference() {
        return time_difference;
    }

    public void setTime_difference(long time_difference) {
        this.time_difference = time_difference;
    }

    public String getShelves() {
        return shelves;
    }

    public void setShelves(String shelves) {
        this.shelves = shelves;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getX_price() {
        return x_price;
    }

    public void setX_price(String x_price) {
        this.x_price = x_price;
    }

    public String getY_price() {
        return y_price;
    }

    public void setY_price(String y_price) {
        this.y_price = y_price;
    }

    public String getPresale() {
        return presale;
    }

    public void setPresale(String presale) {
        this.presale = presale;
    }

    public String getShip_time() {
        return ship_time;
    }

    public void setShip_time(String ship_time) {
        this.ship_time = ship_time;
    }
}
