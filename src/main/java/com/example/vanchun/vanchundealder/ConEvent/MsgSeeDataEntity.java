/*
 * Holds two values of the same HDNews type, hd_news and xt_news. The getters return the stored
 * references, which are null until set.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import com.example.vanchun.vanchundealder.HDNews;

public class MsgSeeDataEntity {
   private HDNews hd_news;
   private HDNews xt_news;


    public HDNews getXt_news() {
        return xt_news;
    }

    public void setXt_news(HDNews xt_news) {
        this.xt_news = xt_news;
    }

    public HDNews getHd_news() {
        return hd_news;
    }

    public void setHd_news(HDNews hd_news) {
        this.hd_news = hd_news;
    }
}
