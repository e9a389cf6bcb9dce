/*
 * A plain, unpersisted holder that pairs a BuildingsDetailInfo with an int group position and a
 * first-item flag; with no table or column annotations, it lives only in memory.
 */
package com.norbetec.capi.draw.been;

public class DragBean {

    private BuildingsDetailInfo buildingsDetailInfo;
    private int GroupPosition;
    /**
     * Exposed through isFirst() and setFirst(), the JavaBean boolean pattern.
     */
    private boolean isFirst;

    public BuildingsDetailInfo getBuildingsDetailInfo() {
        return buildingsDetailInfo;
    }

    public int getGroupPosition() {
        return GroupPosition;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setBuildingsDetailInfo(BuildingsDetailInfo buildingsDetailInfo) {
        this.buildingsDetailInfo = buildingsDetailInfo;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setGroupPosition(int value) {
        this.GroupPosition = value;
    }

}
