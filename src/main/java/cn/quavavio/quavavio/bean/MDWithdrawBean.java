/*
 * Wraps one withdrawal record under a numeric status code and status text, using plain getters and
 * setters with no logic. The nested DataEntity holds the payout channel and account details, the
 * amount, a status number and two timestamps. Each value is returned exactly as it was last set.
 */
package cn.quavavio.quavavio.bean;

public class MDWithdrawBean {
    /**
     * An int status code that is 0 until set. It is separate from DataEntity.status, which belongs
     * to the record itself.
     */
    private int statusCode;
    private String statusInfo;
    /**
     * Null until setData runs, so callers must check it before reading any record field.
     */
    private DataEntity data;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int id;
        private int uid;
        private String w_channels;
        private String w_account;
        private String w_realname;
        private String w_open_bank;
        /**
         * The amount is text, so sums or comparisons need a parse by the caller. An unparseable
         * value fails at that parse, not here.
         */
        private String amount;
        /**
         * An int that is 0 when never set, so a stored 0 cannot be told apart from an unset value.
         */
        private int status;
        /**
         * created_at and updated_at are longs, so values past the int range fit; this class does
         * not fix their unit.
         */
        private long created_at;
        private long updated_at;
        private String remark;

        public void setId(int id) {
            this.id = id;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setW_channels(String w_channels) {
            this.w_channels = w_channels;
        }

        public void setW_account(String w_account) {
            this.w_account = w_account;
        }

        public void setW_realname(String w_realname) {
            this.w_realname = w_realname;
        }

        public void setW_open_bank(String w_open_bank) {
            this.w_open_bank = w_open_bank;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(long updated_at) {
            this.updated_at = updated_at;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getW_channels() {
            return w_channels;
        }

        public String getW_account() {
            return w_account;
        }

        public String getW_realname() {
            return w_realname;
        }

        public String getW_open_bank() {
            return w_open_bank;
        }

        public String getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }

        public long getCreated_at() {
            return created_at;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public String getRemark() {
            return remark;
        }
    }
}
