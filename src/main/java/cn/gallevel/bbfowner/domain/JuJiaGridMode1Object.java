/*
 * Mutable holder that pairs an int image resource value with a title string. The constructor sets
 * both, and each can be read or replaced later through its getter and setter.
 */
package cn.gallevel.bbfowner.domain;

public class JuJiaGridMode1Object {
    private int btnImageRes;
    private String btnTitle;
    public JuJiaGridMode1Object(int btnImageRes, String btnTitle) {
        this.btnImageRes = btnImageRes;
        this.btnTitle = btnTitle;
    }
    public int getBtnImageRes() {
        return btnImageRes;
    }
    public void setBtnImageRes(int btnImageRes) {
        this.btnImageRes = btnImageRes;
    }
    public String getBtnTitle() {
        return btnTitle;
    }
    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }
}
