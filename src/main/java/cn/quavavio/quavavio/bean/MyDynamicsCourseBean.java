/*
 * Holds one page of results: a status code and text, the current and maximum page, a timestamp and
 * a list of DynamicsHotBean.ItemsEntity elements, each field with a plain setter and getter and no
 * checks.
 */
package cn.quavavio.quavavio.bean;

import java.util.List;

public class MyDynamicsCourseBean {
    private int statusCode;
    private String statusInfo;
    private String currentPage;
    /**
     * Page values are text, so compare them only after parsing; as strings "10" orders before "9".
     */
    private String maxPage;
    private String timestamp;
    private List<DynamicsHotBean.ItemsEntity> items;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setMaxPage(String maxPage) {
        this.maxPage = maxPage;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Keeps the list reference as passed, so later changes to that list show through getItems(),
     * which returns null if never set.
     */
    public void setItems(List<DynamicsHotBean.ItemsEntity> items) {
        this.items = items;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getMaxPage() {
        return maxPage;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<DynamicsHotBean.ItemsEntity> getItems() {
        return items;
    }
}
