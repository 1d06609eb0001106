/*
 * Holds one message-list entry: a type text, an int count, an int creation time and a body text,
 * with plain setters, getters and a toString for logging.
 */
package cn.quavavio.quavavio.bean;

public class MessageListBean {

    private String type;
    private int nums;
    private int created_at;
    private String text;

    public void setType(String type) {
        this.type = type;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public int getNums() {
        return nums;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, so null fields print as null. For example, type "a",
        // nums 3 and text unset give MessageListBean{type='a', nums=3, created_at=0, text='null'}.
        return "MessageListBean{" +
                "type='" + type + '\'' +
                ", nums=" + nums +
                ", created_at=" + created_at +
                ", text='" + text + '\'' +
                '}';
    }
}
