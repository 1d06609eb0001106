package cn.quavavio.quavavio.bean;

/**
 * Answer of PT_CUSTOMER_INFO: a private-coaching order seen by the student who placed it, read when
 * the order is opened from a message. privateTeach has the same shape as in PTCreaterInfo, the
 * coach's side of the same order.
 */
public class PTCustomerInfoBean {

    private int statusCode;
    private PTCreaterInfo.PrivateTeachEntity privateTeach;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public PTCreaterInfo.PrivateTeachEntity getPrivateTeach() {
        return privateTeach;
    }

    public void setPrivateTeach(PTCreaterInfo.PrivateTeachEntity privateTeach) {
        this.privateTeach = privateTeach;
    }
}
