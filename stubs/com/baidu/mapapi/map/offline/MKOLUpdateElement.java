/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.offline.MKOLUpdateElement (SDK not
 * served): the download state of one city's offline package.
 */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public boolean update;
}
