package cn.quavavio.quavavio.bean;

/**
 * The extra JSON of a push notification: what it is about (type), the item's id, and for orders
 * which side the user is on (role "customer" or the provider).
 */
public class JPushBean {

    private String type;
    private String document_id;
    private String role;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
