/*
 * Links a productId to its price, its stock and the list of specification values that pick it out;
 * the fields are plain and unchecked.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import java.util.List;

/**
 * 一种规格组合的价格和库存
 */
public class SalesProductPriceList {
    /**
     * A double, unlike the String prices elsewhere, so it defaults to 0.0.
     */
    private double price;
    private int productId;
    /**
     * An int, so a new instance reads 0 stock until set.
     */
    private int stock;
    private List<SpecificationValuesEntity> specificationValues;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public List<SpecificationValuesEntity> getSpecificationValues() {
        return specificationValues;
    }

    public void setSpecificationValues(List<SpecificationValuesEntity> specificationValues) {
        this.specificationValues = specificationValues;
    }
}
