/*
 * Keeps OldSample rows per project in the database opened from the supplied config:
 * deleteByProjectId clears a project's rows, saveAll inserts a batch, and
 * findByCommunityAndProject reads those of one community. Methods are synchronized and print
 * DbException instead of throwing.
 */
package app.dao;

import com.norbetec.capi.bean.OldSample;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class OldSampleDao {
    private DbManager db;

    public OldSampleDao(DbManager.DaoConfig config) {
        db = x.getDb(config);
    }

    public synchronized void deleteByProjectId(int projectId) {
        try {
            db.delete(OldSample.class, WhereBuilder.b("ProjectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public synchronized void saveAll(List samples) {
        try {
            db.save(samples);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Community and project must both match exactly; a failed query or a null from findAll yields
     * an empty list.
     */
    public synchronized List<OldSample> findByCommunityAndProject(String communityId, int projectId) {
        List<OldSample> samples = new ArrayList<>();
        try {
            samples = db.selector(OldSample.class)
                    .where("CommunityId", "=", communityId)
                    .and("ProjectId", "=", projectId)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (samples == null) {
            samples = new ArrayList<>();
        }
        return samples;
    }
}
