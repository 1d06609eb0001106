/*
 * One shared set of three selected-item indices, read through getInstance and replaced together by
 * reset.
 */
package cn.quavavio.quavavio.bean;

public class Level3FilterBean {
    private static volatile Level3FilterBean level3FilterBean;
    /**
     * All three start at -1 until reset first runs.
     */
    private int group1CheckItem = -1;
    private int group2CheckItem = -1;
    private int group3CheckItem = -1;

    public int getGroup1CheckItem() {
        return group1CheckItem;
    }

    public int getGroup2CheckItem() {
        return group2CheckItem;
    }

    public int getGroup3CheckItem() {
        return group3CheckItem;
    }

    private Level3FilterBean() {

    }

    /**
     * The volatile field lets the unlocked null check see a fully built instance. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static Level3FilterBean getInstance() {
        if (level3FilterBean == null) {
            synchronized (Level3FilterBean.class) {
                if (level3FilterBean == null)
                    level3FilterBean = new Level3FilterBean();
            }
        }
        return level3FilterBean;
    }

    public void reset(int group1CheckItem, int group2CheckItem, int group3CheckItem) {
        this.group1CheckItem = group1CheckItem;
        this.group2CheckItem = group2CheckItem;
        this.group3CheckItem = group3CheckItem;
    }
}
