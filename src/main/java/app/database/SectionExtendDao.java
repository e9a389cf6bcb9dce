/*
 * Reads and writes SectionExtend rows through an xUtils DbManager built from the shared config,
 * looking sections up by DBGuid and by section name, saving single or batched records, updating
 * them, and flagging batches as uploaded. Database errors are printed and swallowed; the list
 * query returns an empty list and the single lookup returns null in their place.
 */
package app.database;

import android.content.Context;

import com.gardedex.bean.SectionExtend;

import app.device.DbConfigFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @Description: sectionExtend表格 查询，写入辅助类
 */
public class SectionExtendDao {
    private DbManager db;

    public SectionExtendDao(Context context) {
        super();
        db = x.getDb(DbConfigFactory.createDaoConfig(context));
    }

    /**
     * 根据DBGuid查询数据
     * @param DBGuid
     * @return
     */
    public List<SectionExtend> listByGuid(String DBGuid){
        // If findAll throws, this empty list is kept; if it returns null, the check below
        // substitutes a new one, so callers never get null.
        List<SectionExtend> sectionExtends = new ArrayList<SectionExtend>();
        try {
            sectionExtends = db.selector(SectionExtend.class).where("DBGuid", "=", DBGuid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (sectionExtends == null) {
            return new ArrayList<>();
        } else {
            return sectionExtends;
        }
    }

    /**
     * 根据DBGuid、sectionName获取数据
     * @param DBGuid
     * @param sectionName
     * @return
     */
    public SectionExtend findByGuidAndName(String DBGuid, String sectionName){
        SectionExtend sectionExtend = null;
        try {
            // Needs both DBGuid and Name to match; findFirst gives null when nothing does.
            sectionExtend = db.selector(SectionExtend.class).where("DBGuid", "=", DBGuid).and("Name", "=", sectionName).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sectionExtend;
    }

    public void save(SectionExtend sectionExtend){
        try {
            db.save(sectionExtend);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 批量保存
     * @param list
     */
    public void saveAll(List<SectionExtend> list){
        try {
            db.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void update(SectionExtend sectionExtend){
        try {
            db.update(sectionExtend);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置已上传
     * @param ids
     */
    public synchronized void markUploaded(List<?> ids){
        // Sets UploadStatus to 1 for each row whose Id is in ids, as a single update; e.g. ids [4,
        // 5] flag those two sections.
        KeyValue whereValue = new KeyValue("UploadStatus",1);

        try {
            db.update(SectionExtend.class, WhereBuilder.b("Id", "IN", ids), whereValue);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
}
