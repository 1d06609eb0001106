package cn.quavavio.quavavio.bean;

/**
 * One tab of a list of types (practice tabs): the type id and its name.
 */
public class NewsTypeBean {
    private int tid;
    private String tname;

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public int getTid() {
        return tid;
    }

    public String getTname() {
        return tname;
    }
}
