/*
 * Plain holder for a house and the precinct it belongs to, with getters, setters and a toString
 * for logging.
 */
package cn.gallevel.bbfowner.data.bean;

/**
 * Description: 我的房子
 **/
public class MyHouseBean {

    /**
     * houseId is a long like LocalStoreSingleton.HouseID, and the three-argument
     * updateChoosePrecinct takes it together with a precinct ID and name of the same types as
     * precinctId and precinctName.
     */
    private long houseId;
    private String houseShortName;
    private int precinctId;
    private String precinctName;

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getHouseShortName() {
        return houseShortName;
    }

    public void setHouseShortName(String houseShortName) {
        this.houseShortName = houseShortName;
    }

    public int getPrecinctId() {
        return precinctId;
    }

    public void setPrecinctId(int precinctId) {
        this.precinctId = precinctId;
    }

    public String getPrecinctName() {
        return precinctName;
    }

    public void setPrecinctName(String precinctName) {
        this.precinctName = precinctName;
    }

    @Override
    public String toString() {
        return "MyHouseBean{" +
                "houseId=" + houseId +
                ", houseShortName='" + houseShortName + '\'' +
                ", precinctId=" + precinctId +
                ", precinctName='" + precinctName + '\'' +
                '}';
    }
}
