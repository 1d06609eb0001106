/*
 * Holds five notification counters as ints, and each one is read and written only through its own
 * getter and setter.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

/**
 * Because the counters are int, one that was never set reads as 0, so a missing value cannot be
 * told apart from a real zero. A total across categories is the plain sum of the five, for example
 * 2+0+1+0+3 = 6.
 */
public class NotificationNumberBean  implements Serializable{
    private int comment_nums;
    private int dig_nums;
    private int reveal_nums;
    private int follow_nums;
    private int system_nums;
    public int getSystem_nums() {
        return system_nums;
    }
    public void setSystem_nums(int system_nums) {
        this.system_nums = system_nums;
    }

    public int getComment_nums() {
        return comment_nums;
    }

    public void setComment_nums(int comment_nums) {
        this.comment_nums = comment_nums;
    }

    public int getDig_nums() {
        return dig_nums;
    }

    public void setDig_nums(int dig_nums) {
        this.dig_nums = dig_nums;
    }

    public int getReveal_nums() {
        return reveal_nums;
    }

    public void setReveal_nums(int reveal_nums) {
        this.reveal_nums = reveal_nums;
    }

    public int getFollow_nums() {
        return follow_nums;
    }

    public void setFollow_nums(int follow_nums) {
        this.follow_nums = follow_nums;
    }
}
