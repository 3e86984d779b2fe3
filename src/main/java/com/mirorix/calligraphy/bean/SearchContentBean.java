/*
 * Adds no members: each item is a PlateAllDataBean.ListBean under another name.
 */
package com.mirorix.calligraphy.bean;

/** 搜索结果：一页课程卡片，与板块列表中的卡片相同 */
public class SearchContentBean extends BaseListBean<SearchContentBean.ListBean> {

    public static class ListBean extends PlateAllDataBean.ListBean {
    }
}
