/*
 * Reads and writes offline survey samples (Data rows) arranged as a tree: PSid holds the parent's
 * Sid, and a null PSid marks a top-level sample. Most queries and updates are limited to the
 * current user and project. The user guid is read once in the constructor, while the project id is
 * fetched from AppPrefs on every call, so a project switch takes effect at once but the user stays
 * fixed for the life of the instance. Status changes can set uploadStatus to Upload, which the
 * upload queries select on and markUploadSuccess later overwrites. Every method holds the instance
 * lock and swallows DbException, returning an empty list, null or zero.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.enumm.EmSampleStatus;
import com.norbetec.capi.bean.enumm.EmUploadStatus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

/**
 * 离线样点数据
 */
public class SampleDataDao {
    private DbManager db;
    /**
     * Captured once at construction, and every user-limited query below compares against it. The
     * exception is findPendingVice, whose parameter of the same name shadows this field.
     */
    private String userGuid;
    private Context context;

    public SampleDataDao(DbManager.DaoConfig config, Context context) {
        userGuid = AppPrefs.getUserGuid(context);
        this.context = context;
        this.db = x.getDb(config);
    }

    /**
     * 修改状态, 状态变更则上传状态置为需要上传
     * @param sid    样点编号
     * @param status 状态
     */
    public synchronized void updateStatusAndMarkUpload(String sid, int status) {

        // Both columns change in the same UPDATE, so any status change made here also queues the
        // sample for findUploadedChildren and for findByUploadStatus with the Upload value.
        KeyValue key1 = new KeyValue("status", status);
        KeyValue key2 = new KeyValue("uploadStatus", EmUploadStatus.Upload.value);

        try {
            db.update(Data.class, WhereBuilder.b("Sid", "=", sid).and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("UserGuid", "=", userGuid), key1, key2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记为上传成功
     *
     * @param datas data
     */
    public synchronized void markUploadSuccess(List datas) {
        KeyValue key = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value);

        try {
            // Matches rows whose id equals one of the elements of datas, so the list is used as a
            // list of id values.
            db.update(Data.class, WhereBuilder.b("id", "IN", datas), key);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据
     *
     * @param datas data
     */
    public synchronized void deleteList(List datas) {
        try {
            // xUtils deletes each entity by its id rather than by a where clause, so the objects
            // need the ids they were stored with.
            db.delete(datas);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找顶层节点数据
     *
     * @return List
     */
    public synchronized List<Data> findTopLevel() {
        List datas = new ArrayList();
        try {

            // With a null value, xUtils writes an IS NULL test, so only top-level samples are
            // returned. They come back in ascending Status order.
            datas = db.selector(Data.class)
                    .where("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("PSid", "=", null)
                    .orderBy("Status")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (datas == null) {
            datas = new ArrayList();
        }

        return datas;
    }

    /**
     * 查询未完成且未取消的子样点
     * @param personalSid 父Sid
     * @param userGuid 用户Guid
     * @return List
     */
    public synchronized List<Data> findPendingVice(String personalSid,String userGuid) {
        List datas = new ArrayList();
        try {

            // A child qualifies when all of these hold: UserEmailVice is null, empty, or starts
            // with the guid (LIKE guid%); its status is neither Finish nor Cancel; and it belongs
            // to personalSid in the current project. Results run from the highest Sid down,
            // because the true flag sorts descending.
            datas = db.selector(Data.class)
                    .where("UserGuid", "=", userGuid)
                    .and(
                            WhereBuilder.b("UserEmailVice","=",null)
                                    .or("UserEmailVice","=","")
                                    .or("UserEmailVice","like",userGuid+"%")
                    )
                    .and("status", "!=", EmSampleStatus.Finish.value)
                    .and("status", "!=", EmSampleStatus.Cancel.value)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("PSid", "=", personalSid)
                    .orderBy("Sid", true)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (datas == null) {
            datas = new ArrayList();
        }

        return datas;
    }


    /**
     * 查询已完成且DIY为PERSONAL的样点
     *
     * @return List
     */
    public synchronized List<Data> findFinished() {
        List<Data> datas = null;
        try {

            // There is no PSid filter, so finished samples at any depth of the tree are returned,
            // as long as DIY equals the literal PERSONAL.
            datas = db.selector(Data.class)
                    .where("UserGuid", "=", userGuid)
                    .and("status", "=", EmSampleStatus.Finish.value)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("DIY","=", "PERSONAL")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (datas == null) {
            datas = new ArrayList<>();
        }

        return datas;
    }

    /**
     * 按照上传状态查询
     *
     * @param uploadStatus 上传状态
     */
    public synchronized List findByUploadStatus(int uploadStatus) {
        List datas = null;
        try {
            // No user or project filter is applied, so matching rows of every user and project are
            // returned, in no fixed order.
            datas = db.selector(Data.class)
                    .where("uploadStatus", "=", uploadStatus)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (datas == null) {
            datas = new ArrayList();
        }
        return datas;
    }

    /**
     * 查询顶层需要调图的样点
     *
     * @return List
     */
    public synchronized List findChangedSamples() {
        List datas = new ArrayList();
        try {
            // Only top-level samples of the current user and project whose status equals
            // ChangeSample qualify.
            datas = db.selector(Data.class)
                    .where("UserGuid", "=", userGuid)
                    .and("PSid", "=", null) // 必须是顶层的父类
                    .and("status", "=", EmSampleStatus.ChangeSample.value)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (datas == null) {
            datas = new ArrayList();
        }
        return datas;
    }

    /**
     * 查询对应的经纬度的图斑列表
     *
     * @param lat 纬度
     * @param lng 经度
     * @return List
     */
    public synchronized List findByLocation(double lat, double lng) {
        List datas = new ArrayList();
        try {
            // Coordinates are compared with exact equality on doubles. A point is found only if it
            // matches the stored values exactly.
            datas = db.selector(Data.class)
                    .where("Lat", "=", lat)
                    .and("Lng", "=", lng)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("UserGuid", "=", userGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // 没查询到
        if (datas == null) {
            datas = new ArrayList();
        }
        return datas;
    }

    /**
     * 查询所有子节点
     *
     * @param psid 父Sid
     * @return List
     */
    public synchronized List<Data> findByParentOrdered(String psid) {
        List datas = new ArrayList();
        try {
            // Sorts by OrderBy descending, then by Sid descending, with ascending id as the last
            // tie-break. Each true flag reverses its key.
            datas = db.selector(Data.class)
                    .where("PSid", "=", psid)
                    .and("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .orderBy("OrderBy", true)
                    .orderBy("Sid", true)
                    .orderBy("id")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (datas == null) {
            datas = new ArrayList();
        }
        return datas;
    }

    /**
     * 子节点按Sid排序
     *
     * @param pSid     父标识
     * @param finished 是否完成
     * @return List
     */
    public synchronized List<Data> findChildren(String pSid, boolean finished) {
        List datas = new ArrayList();
        try {
            // If finished is true the query selects Finish, otherwise UnFinish. Children in any
            // other status, such as Cancel, are returned by neither branch.
            if (finished) {
                datas = db.selector(Data.class)
                        .where("PSid", "=", pSid)
                        .and("status", "=", EmSampleStatus.Finish.value)
                        .and("ProjectId", "=", AppPrefs.getProjectId(context))
                        .and("UserGuid", "=", userGuid)
                        .orderBy("Sid", true)
                        .findAll();

            } else {
                datas = db.selector(Data.class)
                        .where("PSid", "=", pSid)
                        .and("status", "=", EmSampleStatus.UnFinish.value)
                        .and("ProjectId", "=", AppPrefs.getProjectId(context))
                        .and("UserGuid", "=", userGuid)
                        .orderBy("Sid", true)
                        .findAll();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (datas == null) {
            datas = new ArrayList();
        }
        return datas;
    }


    /**
     * 不同状态数量
     *
     * @param psid   父Sid
     * @param status 状态
     * @return long
     */
    public synchronized long countByStatus(String psid, int status) {

        long count = 0;
        try {
            // A failed query leaves the count at 0, which the caller cannot tell apart from having
            // no matching children.
            count = db.selector(Data.class)
                    .where("PSid", "=", psid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("UserGuid", "=", userGuid)
                    .and("status", "=", status)
                    .count();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 查询状态不为11的子数据
     *
     * @param psid 父Sid
     * @return List
     */
    public synchronized List findActiveChildren(String psid) {
        List list = new ArrayList();
        try {
            // Returns every child of psid in the current project and user except those with status
            // 11. The results have no ordering.
            list = db.selector(Data.class).where("PSid", "=", psid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("Status", "!=", 11)
                    .and("UserGuid", "=", userGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }


    /**
     * 查询需要上传的子样点
     *
     * @param psid 父Sid
     * @return List
     */
    public synchronized List<Data> findUploadedChildren(String psid) {
        List list = new ArrayList();
        try {
            // Selects children whose uploadStatus still equals Upload, that is, those marked by
            // updateStatusAndMarkUpload and not yet set to UploadSuccess.
            list = db.selector(Data.class).where("PSid", "=", psid)
                    .and("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("uploadStatus", "=", EmUploadStatus.Upload.value)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }


    /**
     * 查询属性数据
     *
     * @param sid 样点编号
     * @return Data
     */
    public synchronized Data findBySid(String sid) {
        Data data = null;
        try {
            // findFirst returns null when no sample with this Sid exists for the current project
            // and user, and also when the query fails.
            data = db.selector(Data.class).where("Sid", "=", sid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("UserGuid", "=", userGuid)
                    .findFirst();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 根据状态查询顶层
     *
     * @param status 状态
     * @return List
     */
    public synchronized List findTopLevelByStatus(int status) {
        List dataList = new ArrayList();
        try {
            // Returns top-level samples with this status, sorted by OrderBy descending and then by
            // SampleType and Sid ascending.
            dataList = db.selector(Data.class)
                    .where("status", "=", status)
                    .and("UserGuid", "=", userGuid)
                    .and("PSid", "=", null)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context)) // 项目
                    .orderBy("OrderBy", true)
                    .orderBy("SampleType")
                    .orderBy("Sid")
                    .findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }

        if (dataList == null) {
            dataList = new ArrayList();
        }
        return dataList;
    }

    /**
     * 查询状态为1的顶层样点(HasPersonal为0, 或isPersonSuccess与HasPersonal均为1)
     *
     * @return List
     */
    public synchronized List<Data> findSortedPersonal() {
        List dataList = new ArrayList();
        try {
            // Both OR branches require status 1: either HasPersonal is 0, or HasPersonal and
            // isPersonSuccess are both 1. For example, a row with status 1, HasPersonal 1 and
            // isPersonSuccess 0 is left out here and returned by findPendingPersonal instead.
            // Sorting is by OrderBy and UpdateTime descending, then SampleType and Sid ascending.
            dataList = db.selector(Data.class).where("UserGuid", "=", userGuid)
                    .and(
                            WhereBuilder.b("status", "=", 1).and("HasPersonal", "=", 0)
                                    .or(
                                            WhereBuilder.b("status", "=", 1)
                                                    .and("isPersonSuccess", "=", 1)
                                                    .and("HasPersonal", "=", 1)
                                    )
                    )
                    .and("PSid", "=", null)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .orderBy("OrderBy", true)
                    .orderBy("UpdateTime", true)
                    .orderBy("SampleType")
                    .orderBy("Sid")
                    .findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }

        if (dataList == null) {
            dataList = new ArrayList();
        }
        return dataList;
    }

    /**
     * 查询状态为0, 或状态为1且isPersonSuccess为0、HasPersonal为1的顶层样点
     *
     * @return List
     */
    public synchronized List<Data> findPendingPersonal() {
        List dataList = new ArrayList();
        try {
            // Takes every status 0 row whatever its personal flags are, plus status 1 rows with
            // HasPersonal 1 and isPersonSuccess 0. Status 1 rows with HasPersonal 0 belong to
            // findSortedPersonal instead. Every sort key here is descending.
            dataList = db.selector(Data.class).where("UserGuid", "=", userGuid)
                    .and(
                            WhereBuilder.b("status", "=", 0)
                                    .or(
                                            WhereBuilder.b("status", "=", 1)
                                                    .and("isPersonSuccess", "=", 0)
                                                    .and("HasPersonal", "=", 1)
                                    )
                    )
                    .and("PSid", "=", null)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .orderBy("OrderBy", true)
                    .orderBy("UpdateTime", true)
                    .orderBy("SampleType", true)
                    .orderBy("status", true)
                    .orderBy("Sid", true)
                    .findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }

        if (dataList == null) {
            dataList = new ArrayList();
        }
        return dataList;
    }

    /**
     * 保存列表
     */
    public synchronized void saveAll(List<Data> list) {

        try {
            // save inserts new rows, whereas saveOrUpdateAll below updates rows whose id already
            // exists.
            db.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新数据
     */
    public synchronized void saveOrUpdateAll(List<Data> dataList) {
        try {
            // Rows whose id already exists are updated and the others are inserted, all in a
            // single call for the whole list.
            db.saveOrUpdate(dataList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新单条数据
     */
    public synchronized void saveOrUpdateSample(Data sample) {
        try {
            db.saveOrUpdate(sample);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置状态为0的顶层样点的点入方式
     */
    public synchronized void resetEntryType(int type){
        KeyValue value = new KeyValue("EntryType", type);

        try {
            // Sets EntryType only on top-level samples of the current user and project whose
            // status is 0. The nested status builder is joined with AND like the other conditions.
            db.update(Data.class,
                    WhereBuilder.b("UserGuid", "=", userGuid)
                            .and(WhereBuilder.b("status", "=", 0))
                            .and("ProjectId","=",AppPrefs.getProjectId(context))
                            .and("PSid","=",null),
                    value);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改排序值
     * @param sid 样点编号
     */
    public synchronized void updateOrderBy(String sid,String orderBy) {

        // OrderBy is written as a string, and several queries above sort by this column.
        KeyValue key1 = new KeyValue("OrderBy", orderBy);
        try {
            // SQLite column names ignore case, so sid here names the same column as Sid elsewhere.
            db.update(Data.class,
                    WhereBuilder.b("UserGuid","=",userGuid).and("sid", "=", sid)
                            .and("ProjectId", "=", AppPrefs.getProjectId(context)),
                            key1);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改样点备注信息
     *
     * @param sid    样点编号
     * @param remark 备注信息
     * @param tag    标识
     */
    public synchronized void updateRemarkAndTag(String sid, String remark, String tag) {

        KeyValue key1 = new KeyValue("Remark", remark); // 备注信息
        KeyValue key2 = new KeyValue("Tag", tag); // 标识
        try {
            // Remark and Tag change in a single UPDATE statement, so either both are written or
            // neither is.
            db.update(Data.class,
                    WhereBuilder.b("UserGuid","=",userGuid).and("sid", "=", sid)
                            .and("ProjectId", "=", AppPrefs.getProjectId(context)),
                    key1, key2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改个人备注信息
     *
     * @param sid    样点编号
     * @param remark 备注信息
     */
    public synchronized void updateMyRemark(String sid, String remark) {

        // myRemark is a different column from the Remark written by updateRemarkAndTag.
        KeyValue key1 = new KeyValue("myRemark", remark); // 备注信息
        try {
            db.update(Data.class,
                    WhereBuilder.b("UserGuid","=",userGuid).and("sid", "=", sid)
                            .and("ProjectId", "=", AppPrefs.getProjectId(context)),
                    key1);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改样点服务器状态
     *
     * @param sid          样点编号
     * @param serverStatus 服务器标识
     */
    public synchronized void updateServerStatus(String sid, int serverStatus) {

        KeyValue key1 = new KeyValue("ServerStatus", serverStatus); // 服务器标识
        try {
            db.update(Data.class, WhereBuilder.b("Sid", "=", sid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("UserGuid","=",userGuid),
                    key1);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改样点状态
     *
     * @param sid    样点编号
     * @param status 状态
     */
    public synchronized void updateStatus(String sid, int status) {

        KeyValue key1 = new KeyValue("status", status);

        try {
            // Changes only status and leaves uploadStatus alone. Unlike updateStatusAndMarkUpload,
            // this does not queue the sample for upload.
            db.update(Data.class, WhereBuilder.b("Sid", "=", sid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("UserGuid", "=", userGuid), key1);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改样点状态和个人备注
     *
     * @param sid    样点编号
     * @param remark 个人备注
     * @param status 状态
     */
    public synchronized void updateStatusAndRemark(String sid, String remark, int status) {

        KeyValue key1 = new KeyValue("status", status);
        KeyValue key2 = new KeyValue("myRemark", remark);

        try {
            // status and myRemark change in one statement, again without marking the sample for
            // upload.
            db.update(Data.class, WhereBuilder.b("Sid", "=", sid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("UserGuid", "=", userGuid), key1, key2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
