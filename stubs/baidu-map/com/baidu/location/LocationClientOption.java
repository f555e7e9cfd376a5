// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: no registry serves it.
package com.baidu.location;

/** What a {@link LocationClient} is asked for. */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean isNeedAddress;
    private boolean openGps;
    private boolean isNeedLocationPoiList;
    private boolean isNeedLocationDescribe;
    private boolean isNeedAltitude;

    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public LocationMode getLocationMode() { return locationMode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public String getCoorType() { return coorType; }
    /** Milliseconds between fixes; below 1000 means one fix per start or request. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }
    public void setIsNeedAddress(boolean need) { this.isNeedAddress = need; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public boolean isOpenGps() { return openGps; }
    public void setIsNeedLocationPoiList(boolean need) { this.isNeedLocationPoiList = need; }
    public void setIsNeedLocationDescribe(boolean need) { this.isNeedLocationDescribe = need; }
    public void setIsNeedAltitude(boolean need) { this.isNeedAltitude = need; }

    /** A fix as this option asks for it: without address parts, POIs or description unless asked. */
    BDLocation shape(BDLocation fix) {
        BDLocation out = new BDLocation(fix);
        if (!isNeedAddress) {
            out.setAddress(null, null, null, null, null, null);
        }
        if (!isNeedLocationPoiList) {
            out.setPoiList(null);
        }
        if (!isNeedLocationDescribe) {
            out.setLocationDescribe(null);
        }
        return out;
    }
}
