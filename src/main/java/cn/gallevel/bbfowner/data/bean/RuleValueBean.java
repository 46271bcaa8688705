/*
 * Only url is declared, so Gson skips ID and Name while parsing.
 */
package cn.gallevel.bbfowner.data.bean;

/**
 * The RuleValue JSON string of a notice, {"ID":…,"Name":…,"url":…}, read with Gson for its url.
 */
public class RuleValueBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
