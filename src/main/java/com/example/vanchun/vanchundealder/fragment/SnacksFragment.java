package com.example.vanchun.vanchundealder.fragment;

/**
 * Page of the snacks category on the home tab.
 */
public class SnacksFragment extends BaseFragment {

    @Override
    public String getFragmentTitle() {
        return null;
    }
}
