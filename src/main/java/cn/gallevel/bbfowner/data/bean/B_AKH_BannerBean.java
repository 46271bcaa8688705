/*
 * Plain holder filled by reflection from the reply; it has only getters, and a field missing from
 * the reply stays null, or 0 for Flag.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.List;

/**
 * Reply of the AKH activity list (Gson, field names as sent): Flag 1 means success, Msg the
 * message, Vdata the activities shown in the banner.
 */
public class B_AKH_BannerBean {
    private int Flag;
    private String Msg;
    private List<VdataBean> Vdata;

    public int getFlag() {
        return Flag;
    }

    public String getMsg() {
        return Msg;
    }

    public List<VdataBean> getVdata() {
        return Vdata;
    }

    /**
     * One banner entry: link, image and title, each null if the reply leaves it out.
     */
    public static class VdataBean {
        private String ActiveHref;
        private String ActiveImg;
        private String ActiveTitle;

        public String getActiveHref() {
            return ActiveHref;
        }

        public String getActiveImg() {
            return ActiveImg;
        }

        public String getActiveTitle() {
            return ActiveTitle;
        }
    }
}
