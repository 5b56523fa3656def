package com.example.vanchun.vanchundealder.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 页面标题
     */
    public abstract String getFragmentTitle();
}
