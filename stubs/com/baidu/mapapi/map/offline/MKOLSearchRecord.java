/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.offline.MKOLSearchRecord (SDK not
 * served): one city in the offline package list.
 */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public ArrayList<MKOLSearchRecord> childCities;
}
