package cn.quavavio.quavavio.bean;

import java.util.ArrayList;

/**
 * A page of a newer-style list: its items, the status code (200 on success) and the links to the
 * next page and to a refresh, as paths that BaseNewListLoadData appends to AppContent.ROOT. An empty
 * next link means everything is loaded.
 */
public abstract class BaseNewListBean<T extends BaseNewListItems> {

    private int statusCode;
    private LinksEntity links;

    public abstract ArrayList<T> getItems();

    public abstract void setItems(ArrayList<T> items);

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public LinksEntity getLinks() {
        return links;
    }

    public void setLinks(LinksEntity links) {
        this.links = links;
    }

    public static class LinksEntity {
        private String next;
        private String refresh;

        public String getNext() {
            return next;
        }

        public void setNext(String next) {
            this.next = next;
        }

        public String getRefresh() {
            return refresh;
        }

        public void setRefresh(String refresh) {
            this.refresh = refresh;
        }
    }
}
