/*
 * House node returned by a lookup keyed by house id and precinct id; APICode is fixed when the
 * object is constructed.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class BAccountAddressChoose extends BBase {
    public String HouseName;

    public int HouseID;

    public int Level;

    public String RoomStatus;

    public String RoomStatusName;

    public boolean DeepestNode;

    public boolean SecDeepestNode;

    public String ResName;

    public int Reskind;

    public BAccountAddressChoose() {
        APICode = "8024";
    }

    public HashMap<String, String> getReqData(int houseID, int precinctId) {
        HashMap<String, String> map = super.getReqData();
        map.put("HouseID", Integer.toString(houseID));
        // The precinct passed in replaces the PrecinctID the base map took from the local store.
        map.remove("PrecinctID");
        map.put("PrecinctID", Integer.toString(precinctId));
        return map;
    }
}
