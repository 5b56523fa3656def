package com.example.vanchun.vanchundealder.ConEvent.SearchEnent;

/**
 * One goods item of a goods list.
 */
public class SearchItemDataEntity {

    private String id;
    /**
     * "1" for a rush-buy (抢购) item, "0" for a normal one.
     */
    private String dz;
    private String goods_name;
    private String x_price;
    /**
     * Old price; may be null.
     */
    private String y_price;
    /**
     * Full URL of the corner badge image; may be null.
     */
    private String subscript;
    /**
     * Image path, relative to the host.
     */
    private String thumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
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

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
