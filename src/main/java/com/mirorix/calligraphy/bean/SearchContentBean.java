package com.mirorix.calligraphy.bean;

/** A search reply: one page of the same course cards as a plate lists. */
public class SearchContentBean extends BaseListBean<SearchContentBean.ListBean> {

    public static class ListBean extends PlateAllDataBean.ListBean {
    }
}
