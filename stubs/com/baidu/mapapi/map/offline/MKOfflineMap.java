/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.offline.MKOfflineMap (SDK not
 * served). Searches answer from a small catalogue of provinces and cities with their ids (CATALOGUE):
 * a province comes back with its child cities, a city without any. There is no offline package
 * server here: a started download is listed at 0% (and reported once to the listener) until removed.
 */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    /** "name id", or a province "name id: city id, city id, ...". */
    private static final String[] CATALOGUE = {
            "北京市 131", "上海市 289", "天津市 332", "重庆市 132",
            "江苏省 16: 南京市 315, 无锡市 317, 苏州市 224",
            "浙江省 15: 杭州市 179, 宁波市 180",
            "广东省 7: 广州市 257, 深圳市 340",
    };

    private MKOfflineMapListener listener;
    private final ArrayList<MKOLUpdateElement> downloads = new ArrayList<>();

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    private static MKOLSearchRecord record(String nameAndId) {
        String[] parts = nameAndId.trim().split(" ");
        MKOLSearchRecord record = new MKOLSearchRecord();
        record.cityName = parts[0];
        record.cityID = Integer.parseInt(parts[1]);
        return record;
    }

    /** Every province or city of the catalogue. */
    private static ArrayList<MKOLSearchRecord> all() {
        ArrayList<MKOLSearchRecord> all = new ArrayList<>();
        for (String entry : CATALOGUE) {
            String[] parts = entry.split(":");
            MKOLSearchRecord record = record(parts[0]);
            all.add(record);
            if (parts.length > 1) {
                record.childCities = new ArrayList<>();
                for (String city : parts[1].split(",")) {
                    record.childCities.add(record(city));
                }
                all.addAll(record.childCities);
            }
        }
        return all;
    }

    /** The province or city of that name, with or without its 省/市. */
    public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<>();
        for (MKOLSearchRecord record : all()) {
            if (!cityName.isEmpty() && (record.cityName.equals(cityName)
                    || record.cityName.substring(0, record.cityName.length() - 1).equals(cityName))) {
                found.add(record);
            }
        }
        return found;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<>(downloads);
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        for (MKOLUpdateElement element : downloads) {
            if (element.cityID == cityId) {
                return element;
            }
        }
        return null;
    }

    /** Lists a catalogue city (not a province) as downloading. */
    public boolean start(int cityId) {
        if (getUpdateInfo(cityId) != null) {
            return true;
        }
        for (MKOLSearchRecord record : all()) {
            if (record.cityID == cityId && record.childCities == null) {
                MKOLUpdateElement element = new MKOLUpdateElement();
                element.cityID = cityId;
                element.cityName = record.cityName;
                downloads.add(element);
                if (listener != null) {
                    listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
                }
                return true;
            }
        }
        return false;
    }

    public boolean pause(int cityId) {
        return getUpdateInfo(cityId) != null;
    }

    public boolean remove(int cityId) {
        return downloads.remove(getUpdateInfo(cityId));
    }

    public void destroy() {
        listener = null;
    }
}
