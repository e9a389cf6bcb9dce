/*
 * Keeps TrainFile rows per project through an xUtils DbManager built from the given config.
 * Lookups sort by FileType and then by Title, both ascending, and return an empty list when
 * nothing matches or the query fails. Every DbException is printed and swallowed. Deleting by
 * project removes all of that project's files, for any user.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.TrainFile;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class TrainFileDao {

    private Context context;
    private DbManager db;

    public TrainFileDao(DbManager.DaoConfig config, Context context) {
        this.context = context;
        db = x.getDb(config);
    }

    public synchronized void deleteByProjectId(int projectId) {
        try {
            db.delete(TrainFile.class, WhereBuilder.b("ProjectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<TrainFile> findByProjectId(int projectId) {
        List trainFiles = new ArrayList();
        try {
            // The sort keys apply in the order given: FileType first, then Title only among rows
            // with the same FileType. Files of the same type therefore come out together, in title
            // order.
            trainFiles = db.selector(TrainFile.class).where("ProjectId", "=", projectId)
                    .orderBy("FileType")
                    .orderBy("Title")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (trainFiles == null) {
            return new ArrayList();
        }
        return trainFiles;
    }

    /**
     * Same as findByProjectId but limited to one FileType, so the result is in effect ordered by
     * Title.
     */
    public synchronized List<TrainFile> findByProjectIdAndFileType(int projectId, String fileType) {
        List trainFiles = new ArrayList();
        try {
            trainFiles = db.selector(TrainFile.class).where("ProjectId", "=", projectId)
                    .and("FileType", "=", fileType)
                    .orderBy("FileType")
                    .orderBy("Title")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (trainFiles == null) {
            return new ArrayList();
        }
        return trainFiles;
    }

    public synchronized void saveAll(List trainFiles) {
        try {
            db.save(trainFiles);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
