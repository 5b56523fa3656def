/*
 * Holds one list of BannerItemEntity; the getter returns the stored list itself, which is null
 * until set.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import java.util.List;

public class FragmentSyEntity {

    private List<BannerItemEntity> banners;


    public List<BannerItemEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItemEntity> banners) {
        this.banners = banners;
    }
}
