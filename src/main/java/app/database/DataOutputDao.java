/*
 * Manages DataOutPut rows keyed by Sid through an xUtils DbManager, where one Sid also covers rows
 * whose Sid is that value followed by "A" and any suffix. The query never returns null, and
 * database errors are printed rather than thrown.
 */
package app.database;

import android.content.Context;

import com.gardedex.bean.DataOutPut;

import app.device.DbConfigFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @Description: 数据库（附加输出项） 查询，写入辅助类
 */
public class DataOutputDao {
    private DbManager db;

    public DataOutputDao(Context context) {
        super();
        db = x.getDb(DbConfigFactory.createDaoConfig(context));
    }

    /**
     * 根据Sid和问题名删除数据
     * @param Sid
     * @param questionName
     */
    public void deleteByQuestionName(String Sid, String questionName){
        try {
            // The Sid checks sit in their own builder so the OR stays grouped inside them; e.g.
            // Sid "S1" and name "Q" deletes rows named Q with Sid "S1" or "S1A2", but not "S10".
            db.delete(DataOutPut.class, WhereBuilder.b("QuestionName", "=", questionName).and(WhereBuilder.b("Sid", "=", Sid).or("Sid", "like", Sid + "A%")));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据SID查询数据
     * @param Sid
     * @return
     */
    public synchronized List<DataOutPut> queryBySid(String Sid){
        List<DataOutPut> dataOutPuts = null;
        try {
            dataOutPuts = db.selector(DataOutPut.class).where("Sid", "like", Sid + "A%").or("Sid", "=", Sid ).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // A DbException leaves the list null, so an empty list is returned in its place.
        if (dataOutPuts == null) {
            return new ArrayList<DataOutPut>();
        } else {
            return dataOutPuts;
        }
    }

    /**
     * 批量保存
     * @param list
     */
    public void saveAll(List<DataOutPut> list){
        try {
            db.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
