/*
 * Describes one product with ids, names, a status, three counters, a minimum and maximum for two
 * kinds of price, an activity flag, a detail array, two nested lists and a thumbnail. Every
 * accessor is a plain pass-through. Nothing here checks that a minimum is at most its maximum,
 * that counts are non-negative, or that the price list and specification list agree with each
 * other.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import java.util.List;

public class SalesDetailItemNewEntity {
    private String pdId;
    private String pdName;
    private String pdKeyWord;
    /**
     * Status is a raw int, and no set of allowed values is defined in this class; it reads 0 until
     * set.
     */
    private int pdStatus;
    private String brandId;
    private String pdImgPath;
    /**
     * The three counters are primitives, so an object that was never filled reports 0 sales, 0
     * comments and 0 inventory, not null.
     */
    private int salesNum;
    private int commentNum;
    private int inventoryNum;
    /**
     * Each price range is two independent doubles. Setting minInitPrice to 12.5 and maxInitPrice
     * to 9.9 is stored as given, so code that relies on min <= max must check it. Unset prices
     * read 0.0, which looks the same as a real price of zero.
     */
    private double minInitPrice;
    private double maxInitPrice;
    private double minActivityPrice;
    private double maxActivityPrice;
    /**
     * A primitive boolean, false unless setActivity(true) is called; its getter follows the
     * is-prefix form, isActivity.
     */
    private boolean activity;
    /**
     * getPdDetails hands out this same array, so writing into the returned array changes this
     * object.
     */
    private String[] pdDetails;
    /**
     * Both nested lists are null until set, so a caller that loops over them needs a null check
     * first.
     */
    private List<SalesProductPriceList> salesProductList;
    private List<SpecificationItemsEntity> specificationItems;
    private String thumbnail;

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getPdName() {
        return pdName;
    }

    public void setPdName(String pdName) {
        this.pdName = pdName;
    }

    public String getPdKeyWord() {
        return pdKeyWord;
    }

    public void setPdKeyWord(String pdKeyWord) {
        this.pdKeyWord = pdKeyWord;
    }

    public int getPdStatus() {
        return pdStatus;
    }

    public void setPdStatus(int pdStatus) {
        this.pdStatus = pdStatus;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getPdImgPath() {
        return pdImgPath;
    }

    public void setPdImgPath(String pdImgPath) {
        this.pdImgPath = pdImgPath;
    }

    public int getSalesNum() {
        return salesNum;
    }

    public void setSalesNum(int salesNum) {
        this.salesNum = salesNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getInventoryNum() {
        return inventoryNum;
    }

    public void setInventoryNum(int inventoryNum) {
        this.inventoryNum = inventoryNum;
    }

    public double getMinInitPrice() {
        return minInitPrice;
    }

    public void setMinInitPrice(double minInitPrice) {
        this.minInitPrice = minInitPrice;
    }

    public double getMaxInitPrice() {
        return maxInitPrice;
    }

    public void setMaxInitPrice(double maxInitPrice) {
        this.maxInitPrice = maxInitPrice;
    }

    public double getMinActivityPrice() {
        return minActivityPrice;
    }

    public void setMinActivityPrice(double minActivityPrice) {
        this.minActivityPrice = minActivityPrice;
    }

    public double getMaxActivityPrice() {
        return maxActivityPrice;
    }

    public void setMaxActivityPrice(double maxActivityPrice) {
        this.maxActivityPrice = maxActivityPrice;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    public String[] getPdDetails() {
        return pdDetails;
    }

    public void setPdDetails(String[] pdDetails) {
        this.pdDetails = pdDetails;
    }

    public List<SalesProductPriceList> getSalesProductList() {
        return salesProductList;
    }

    public void setSalesProductList(List<SalesProductPriceList> salesProductList) {
        this.salesProductList = salesProductList;
    }

    public List<SpecificationItemsEntity> getSpecificationItems() {
        return specificationItems;
    }

    public void setSpecificationItems(List<SpecificationItemsEntity> specificationItems) {
        this.specificationItems = specificationItems;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
