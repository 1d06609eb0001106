/*
 * Carries a numeric status code with its text, a nested activity summary and four price amounts,
 * each stored and returned unchanged through plain accessors. No arithmetic links the amounts:
 * total_amount, pay_price, need_pay_price and return_price are independent Strings. Any relation
 * between them must be worked out by the caller after parsing.
 */
package cn.quavavio.quavavio.bean;

public class MDReturnBean {
    /**
     * Unlike in GetUserInfoBean, this status code is an int, and it defaults to 0 when unset.
     */
    private int statusCode;
    private String statusInfo;
    /**
     * Null until setActivity runs, so callers must check it before reading the title or the
     * counts.
     */
    private ActivityEntity activity;
    private String total_amount;
    private String pay_price;
    private String need_pay_price;
    private String return_price;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setActivity(ActivityEntity activity) {
        this.activity = activity;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public void setNeed_pay_price(String need_pay_price) {
        this.need_pay_price = need_pay_price;
    }

    public void setReturn_price(String return_price) {
        this.return_price = return_price;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public ActivityEntity getActivity() {
        return activity;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getNeed_pay_price() {
        return need_pay_price;
    }

    public String getReturn_price() {
        return return_price;
    }

    /**
     * Summary of one activity. max_people and willnum are separate ints that default to 0, and
     * they are stored independently with no check between them.
     */
    public static class ActivityEntity {
        private String title;
        /**
         * Kept as text with no parsing, so its format is whatever the setter was given.
         */
        private String date_time;
        private String location_name;
        private int max_people;
        private int willnum;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public void setMax_people(int max_people) {
            this.max_people = max_people;
        }

        public void setWillnum(int willnum) {
            this.willnum = willnum;
        }

        public String getTitle() {
            return title;
        }

        public String getDate_time() {
            return date_time;
        }

        public String getLocation_name() {
            return location_name;
        }

        public int getMax_people() {
            return max_people;
        }

        public int getWillnum() {
            return willnum;
        }
    }
}
