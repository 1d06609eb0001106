/*
 * Holds one page of a comment listing as plain data: paging and status values at the top level,
 * and a list of comment entries that may carry nested author objects. Nothing is computed here.
 * Each field is written through its setter and read back unchanged through its getter. All
 * top-level values are kept as text, page size, page numbers and counts included, so any
 * arithmetic on them needs a parse first.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class implements Serializable, while the three nested entry classes declare no
 * interface.
 */
public class NewsCommentsBean implements Serializable {

    /**
     * The status is a String, so a check against it has to use equals on text rather than an int
     * comparison.
     */
    private String statusCode;
    /**
     * pagesize, maxPage, counts and currentPage are all text. To decide whether another page
     * exists, a caller must parse currentPage and maxPage: "2" and "3" give 2 < 3, so one more
     * page remains. A null value stays null and would make Integer.parseInt throw
     * NumberFormatException.
     */
    private String pagesize;
    private String maxPage;
    /**
     * The list is null until setList is called. The setter stores the given reference and getList
     * returns that same reference, so a change made through either one is seen by both.
     */
    private List<ListEntity> list;
    private String counts;
    private String currentPage;
    private String statusInfo;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setMaxPage(String maxPage) {
        this.maxPage = maxPage;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getMaxPage() {
        return maxPage;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public String getCounts() {
        return counts;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Represents one comment entry. Its nickname, gravatar and is_vip exist both here and inside
     * UserEntity. The two copies are separate fields, and nothing in this class keeps them in
     * step.
     */
    public static class ListEntity {
        private String uid;
        /**
         * buser holds a BuserEntity and user holds a UserEntity. Either one is null when its
         * setter was never called, so callers must check before reading through it.
         */
        private BuserEntity buser;
        private String content_id;
        private UserEntity user;
        private String document_id;
        private String created_at;
        private String buid;
        private String comment;
        /**
         * father_id is stored as raw text with no check, and this class does not link entries to
         * one another by it.
         */
        private String father_id;
        private String gravatar;
        private String is_vip;
        private String nickname;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setBuser(BuserEntity buser) {
            this.buser = buser;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public void setFather_id(String father_id) {
            this.father_id = father_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setBuid(String buid) {
            this.buid = buid;
        }

        /**
         * The comment text is stored exactly as given, with no trimming or length limit applied
         * here.
         */
        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public String getUid() {
            return uid;
        }

        public BuserEntity getBuser() {
            return buser;
        }

        public String getContent_id() {
            return content_id;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDocument_id() {
            return document_id;
        }

        public String getGravatar() {
            return gravatar;
        }

        public String getFather_id() {
            return father_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getBuid() {
            return buid;
        }

        public String getComment() {
            return comment;
        }

        public UserEntity getUser() {
            return user;
        }

        /**
         * Wraps a single by_nickname value. A null buser on the entry means there is no such value
         * to read.
         */
        public static class BuserEntity {
            private String by_nickname;

            public void setBy_nickname(String by_nickname) {
                this.by_nickname = by_nickname;
            }

            public String getBy_nickname() {
                return by_nickname;
            }
        }

        /**
         * Carries the same three field names as the enclosing entry's is_vip, nickname and
         * gravatar, all as text. The values are set independently of the entry's own copies.
         */
        public static class UserEntity {
            private String is_vip;
            private String nickname;
            private String gravatar;

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setGravatar(String gravatar) {
                this.gravatar = gravatar;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getNickname() {
                return nickname;
            }

            public String getGravatar() {
                return gravatar;
            }
        }
    }
}
