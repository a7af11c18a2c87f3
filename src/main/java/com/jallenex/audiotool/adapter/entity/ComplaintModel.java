/*
 * Holds one report category from the server config; ApiService.getBaseConfig fills a list of these
 * with Gson from the "complaintModels" array.
 */
package com.jallenex.audiotool.adapter.entity;

import java.util.List;

/**
 * 举报类型 (服务器配置下发): 编号从 1 开始, 标题和可选的标签
 */
public class ComplaintModel {
    private int id;
    private String title;
    private List<String> complaintLable;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getComplaintLable() {
        return complaintLable;
    }
}
