/*
 * Reads and writes a flat SQLite table named address in the file address.db under the app's files
 * directory, where each row holds a province, municipality, county and state, each as an id and a
 * name. Every method builds the path itself, opens its own connection, runs one query or batch,
 * and then closes the connection, so no handle is kept between calls. A missing database file is
 * not treated as an error: readers return an empty list or empty string, and writers return
 * without doing anything. The grouped queries turn the flat rows into distinct provinces,
 * municipalities or states, and the filtered queries walk the hierarchy from state down to county.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norbetec.capi.bean.questionnary.AddressInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddressDatabase {

    /**
     * Used only to find the app's files directory, which the database file is resolved against on
     * every call.
     */
    private final Context context;

    public AddressDatabase(final Context context) {
        super();
        this.context = context;
    }

    /**
     * Removes every row from the address table but keeps the table, so a later saveAddresses
     * inserts into an empty table. The database is opened read-write because the delete changes
     * data; the method returns at once if the file does not exist.
     */
    public void clearAddresses() {
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        if (db.isOpen()) {
            db.execSQL("delete from address");
        }
        db.close();
    }

    /**
     * Returns one AddressInfo per table row, with only the municipality and county fields set.
     * There is no grouping, so a municipality appears once for each of its counties: two rows for
     * municipality M1, with counties C1 and C2, give two entries.
     */
    public List getMunicipalityCounties() {
        List dataList = new ArrayList<>();
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return dataList;
        String path = file.toString();
        // The flags are distinct bits, so adding them is the same as OR-ing them: the database
        // opens read-only and without the localized collator.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select MunicipalityId,MunicipalityName,CountyId,CountyName from address ", null);
            // The count check skips the loop on an empty result; the list then stays empty, but
            // the cursor and the database are still closed below.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AddressInfo addressInfo = new AddressInfo();
                    // getColumnIndex finds each column by name, so the order of columns in the
                    // select list does not matter.
                    addressInfo.setMunicipalityId(cursor.getString(cursor.getColumnIndex("MunicipalityId")));
                    addressInfo.setMunicipalityName(cursor.getString(cursor.getColumnIndex("MunicipalityName")));
                    addressInfo.setCountyId(cursor.getString(cursor.getColumnIndex("CountyId")));
                    addressInfo.setCountyName(cursor.getString(cursor.getColumnIndex("CountyName")));
                    dataList.add(addressInfo);
                }
            }
            // The cursor is closed before the database so the query's resources are released
            // first; both closes run only when the database actually opened.
            if (cursor != null) cursor.close();
            db.close();
        }
        return dataList;
    }

    /**
     * Lists each municipality once, paired with its province. Because the query groups by
     * MunicipalityId, SQLite takes the province columns from one row of each group. If rows for
     * the same municipality disagree on the province, only one of those values is returned.
     */
    public List getProvinceMunicipalities() {
        List dataList = new ArrayList<>();
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return dataList;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select ProvinceId,ProvinceName,MunicipalityId,MunicipalityName from address group by MunicipalityId", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.setProvinceId(cursor.getString(cursor.getColumnIndex("ProvinceId")));
                    addressInfo.setProvinceName(cursor.getString(cursor.getColumnIndex("ProvinceName")));
                    addressInfo.setMunicipalityId(cursor.getString(cursor.getColumnIndex("MunicipalityId")));
                    addressInfo.setMunicipalityName(cursor.getString(cursor.getColumnIndex("MunicipalityName")));
                    dataList.add(addressInfo);
                }
            }
            if (cursor != null) cursor.close();
            db.close();
        }
        return dataList;
    }

    /**
     * Lists each province once with its state, grouping by ProvinceId. For example, 30 rows that
     * share province P1 collapse to one entry, whose state fields come from one of those rows.
     */
    public List getProvinceStates() {
        List dataList = new ArrayList<>();
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return dataList;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select ProvinceId,ProvinceName,StateId,StateName from address group by ProvinceId", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.setProvinceId(cursor.getString(cursor.getColumnIndex("ProvinceId")));
                    addressInfo.setProvinceName(cursor.getString(cursor.getColumnIndex("ProvinceName")));
                    addressInfo.setStateId(cursor.getString(cursor.getColumnIndex("StateId")));
                    addressInfo.setStateName(cursor.getString(cursor.getColumnIndex("StateName")));
                    dataList.add(addressInfo);
                }
            }
            if (cursor != null) cursor.close();
            db.close();
        }
        return dataList;
    }

    /**
     * Returns the name from the first row whose CountyId matches, or an empty string when the file
     * is missing or nothing matches. A county repeated in several rows does no harm, since only
     * the first row is read.
     */
    public String getCountyNameById(String id) {
        String countyName = "";
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return countyName;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select CountyName from address where CountyId=? ", new String[] { id });
            if (cursor != null && cursor.getCount() > 0) {
                // With a positive count, the first move always succeeds and places the cursor on
                // row one before the value is read.
                cursor.moveToNext();
                countyName = cursor.getString(cursor.getColumnIndex("CountyName"));
            }
            if (cursor != null) cursor.close();
            db.close();
        }
        return countyName;
    }

    /**
     * Returns the counties of one municipality as AddressInfo objects with only the county fields
     * set. No grouping is applied, so a county stored in several rows for that municipality
     * appears once per row.
     */
    public ArrayList getCountiesByMunicipality(String municipalityId) {
        ArrayList countyList = new ArrayList();
        // Returns early on a null id because rawQuery does not accept a null bind argument.
        if (municipalityId == null) return countyList;
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return countyList;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select CountyId,CountyName from address where MunicipalityId=?", new String[] { municipalityId });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.setCountyId(cursor.getString(cursor.getColumnIndex("CountyId")));
                    addressInfo.setCountyName(cursor.getString(cursor.getColumnIndex("CountyName")));
                    countyList.add(addressInfo);
                }
            }
            if (cursor != null) cursor.close();
            db.close();
        }
        return countyList;
    }

    /**
     * Looks up a municipality's name the same way getCountyNameById looks up a county, returning
     * an empty string when nothing is found.
     */
    public String getMunicipalityNameById(String municipalityId) {
        String municipalityName = "";
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return municipalityName;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select MunicipalityName from address where MunicipalityId=? ", new String[] { municipalityId });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                municipalityName = cursor.getString(cursor.getColumnIndex("MunicipalityName"));
            }
            if (cursor != null) cursor.close();
            db.close();
        }
        return municipalityName;
    }

    /**
     * Lists the municipalities of one province, one entry each because of the grouping. The county
     * id and name attached to each entry come from just one of that municipality's rows, not from
     * all of them.
     */
    public ArrayList getMunicipalitiesByProvince(String provinceId) {
        ArrayList municipalityList = new ArrayList();
        if (provinceId == null) return municipalityList;
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return municipalityList;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select MunicipalityId,MunicipalityName,CountyId,CountyName from address where ProvinceId=? group by MunicipalityId", new String[] { provinceId });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.setMunicipalityId(cursor.getString(cursor.getColumnIndex("MunicipalityId")));
                    addressInfo.setMunicipalityName(cursor.getString(cursor.getColumnIndex("MunicipalityName")));
                    addressInfo.setCountyId(cursor.getString(cursor.getColumnIndex("CountyId")));
                    addressInfo.setCountyName(cursor.getString(cursor.getColumnIndex("CountyName")));
                    municipalityList.add(addressInfo);
                }
            }
            if (cursor != null) cursor.close();
            db.close();
        }
        return municipalityList;
    }

    /**
     * Returns the province name from the first matching row, or an empty string.
     */
    public String getProvinceNameById(String provinceId) {
        String provinceName = "";
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return provinceName;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select ProvinceName from address where ProvinceId=? ", new String[] { provinceId });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                provinceName = cursor.getString(cursor.getColumnIndex("ProvinceName"));
            }
            if (cursor != null) cursor.close();
            db.close();
        }
        return provinceName;
    }

    /**
     * Top level of the province lookup: each distinct ProvinceId with its name, and no other
     * fields set.
     */
    public ArrayList getProvinces() {
        ArrayList provinceList = new ArrayList();
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return provinceList;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select ProvinceId,ProvinceName from address group by ProvinceId", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.setProvinceId(cursor.getString(cursor.getColumnIndex("ProvinceId")));
                    addressInfo.setProvinceName(cursor.getString(cursor.getColumnIndex("ProvinceName")));
                    provinceList.add(addressInfo);
                }
            }
            if (cursor != null) cursor.close();
            db.close();
        }
        return provinceList;
    }

    /**
     * Lists the provinces of one state, one entry per ProvinceId, with the state fields taken from
     * the matched rows. A null state id gives an empty list without opening the database.
     */
    public ArrayList getProvincesByState(String stateId) {
        ArrayList provinceList = new ArrayList();
        if (stateId == null) return provinceList;
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return provinceList;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select ProvinceId,ProvinceName,StateId,StateName from address where StateId=? group by ProvinceId", new String[] { stateId });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.setProvinceId(cursor.getString(cursor.getColumnIndex("ProvinceId")));
                    addressInfo.setProvinceName(cursor.getString(cursor.getColumnIndex("ProvinceName")));
                    addressInfo.setStateId(cursor.getString(cursor.getColumnIndex("StateId")));
                    addressInfo.setStateName(cursor.getString(cursor.getColumnIndex("StateName")));
                    provinceList.add(addressInfo);
                }
            }
            if (cursor != null) cursor.close();
            db.close();
        }
        return provinceList;
    }

    /**
     * Each distinct state in the table, as one AddressInfo with only the id and name set.
     */
    public ArrayList getStates() {
        ArrayList stateList = new ArrayList();
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return stateList;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select StateId,StateName from address group by StateId", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.setStateId(cursor.getString(cursor.getColumnIndex("StateId")));
                    addressInfo.setStateName(cursor.getString(cursor.getColumnIndex("StateName")));
                    stateList.add(addressInfo);
                }
            }
            if (cursor != null) cursor.close();
            db.close();
        }
        return stateList;
    }

    /**
     * Inserts each AddressInfo in the list as one row. The file and its address table must already
     * exist: the method returns when the file is missing and never creates the table. A plain
     * INSERT does not replace existing rows, so clearAddresses is the way to empty the table
     * before a full reload.
     */
    public void saveAddresses(List addressInfos) {
        File file = new File(context.getFilesDir(), "address.db");
        if (!file.exists()) return;
        String path = file.toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // One transaction around the whole loop commits the batch once instead of once per row. If
        // setTransactionSuccessful is never reached, endTransaction rolls back every insert.
        db.beginTransaction();
        // Compiled once and reused for each element; the placeholders are bound by 1-based
        // position, matching the column list.
        SQLiteStatement statement = db.compileStatement("INSERT INTO address (ProvinceId,ProvinceName,MunicipalityId,MunicipalityName,CountyId,CountyName,StateId,StateName) Values (?,?,?,?,?,?,?,?)");
        for (int i = 0; i < addressInfos.size(); i++) {
            // bindString throws on null, so each of the eight getters must return a non-null
            // string for every element.
            statement.bindString(1, ((AddressInfo) addressInfos.get(i)).getProvinceId());
            statement.bindString(2, ((AddressInfo) addressInfos.get(i)).getProvinceName());
            statement.bindString(3, ((AddressInfo) addressInfos.get(i)).getMunicipalityId());
            statement.bindString(4, ((AddressInfo) addressInfos.get(i)).getMunicipalityName());
            statement.bindString(5, ((AddressInfo) addressInfos.get(i)).getCountyId());
            statement.bindString(6, ((AddressInfo) addressInfos.get(i)).getCountyName());
            statement.bindString(7, ((AddressInfo) addressInfos.get(i)).getStateId());
            statement.bindString(8, ((AddressInfo) addressInfos.get(i)).getStateName());
            statement.execute();
            // Clears the bound values so the next element starts from an empty set of parameters.
            statement.clearBindings();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }
}
