/*
 * Groups one news string with six item lists (banners, pingtuan, haowus, likes, types, panicBuy)
 * for one payload. Each getter returns the same reference its setter stored, with no copy or
 * check, so a caller that changes a returned list changes this object. Every field is null until
 * its setter runs.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import java.util.List;

public class BannerEntity {
    private String news;
    private List<BannerItemEntity> banners;
    /**
     * pingtuan, haowus and likes all hold PTItemEntity elements, so one list can be passed
     * wherever another is expected without conversion.
     */
    private List<PTItemEntity> pingtuan;
    private List<PTItemEntity> haowus;
    private List<PTItemEntity> likes;
    private List<TypeItemEntity> types;
    private List<PanicBuyItemEntity> panicBuy;

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public List<PanicBuyItemEntity> getPanicBuy() {
        return panicBuy;
    }

    public void setPanicBuy(List<PanicBuyItemEntity> panicBuy) {
        this.panicBuy = panicBuy;
    }

    public List<BannerItemEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItemEntity> banners) {
        this.banners = banners;
    }

    public List<PTItemEntity> getPingtuan() {
        return pingtuan;
    }

    public void setPingtuan(List<PTItemEntity> pingtuan) {
        this.pingtuan = pingtuan;
    }

    public List<PTItemEntity> getHaowus() {
        return haowus;
    }

    public void setHaowus(List<PTItemEntity> haowus) {
        this.haowus = haowus;
    }

    public List<PTItemEntity> getLikes() {
        return likes;
    }

    public void setLikes(List<PTItemEntity> likes) {
        this.likes = likes;
    }

    public List<TypeItemEntity> getTypes() {
        return types;
    }

    public void setTypes(List<TypeItemEntity> types) {
        this.types = types;
    }
}
