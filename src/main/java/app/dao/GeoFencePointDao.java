/*
 * Stores fences (GeoFencePoints rows tagged with project and city) and points (GeoFencePoint rows
 * tied to a fence through fenceId) in the database opened from the supplied config. Fences found
 * by findFencesByProjectAndCity supply the ids that findPointsByFenceIds matches against fenceId.
 * Each delete clears one table for a project, so clearing both kinds needs both calls. Methods are
 * synchronized and print DbException instead of throwing.
 */
package app.dao;

import com.norbetec.capi.bean.GeoFencePoint;
import com.norbetec.capi.bean.GeoFencePoints;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class GeoFencePointDao {

    private DbManager db;

    public GeoFencePointDao(DbManager.DaoConfig config) {
        db = x.getDb(config);
    }

    /**
     * Only the GeoFencePoint table is touched; the project's fence rows stay until
     * deleteFencesByProjectId runs.
     */
    public synchronized void deletePointsByProjectId(int projectId) {
        try {
            db.delete(GeoFencePoint.class,
                    WhereBuilder.b("projectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteFencesByProjectId(int projectId) {
        try {
            db.delete(GeoFencePoints.class,
                    WhereBuilder.b("projectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * No orderBy is applied, so points come back in whatever order the database yields; a null
     * from findAll becomes an empty list.
     */
    public synchronized List findPointsByFenceIds(List ids) {
        List<GeoFencePoint> points = null;
        try {
            points = db.selector(GeoFencePoint.class).where("fenceId", "IN", ids).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (points == null) {
            points = new ArrayList<>();
        }
        return points;
    }

    /**
     * Both project and city must match exactly.
     */
    public synchronized List findFencesByProjectAndCity(int projectId, String cityCode) {
        List<GeoFencePoints> fences = null;
        try {
            fences = db.selector(GeoFencePoints.class)
                    .where("projectId", "=", projectId)
                    .and("cityCode", "=", cityCode)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (fences == null) {
            fences = new ArrayList<>();
        }

        return fences;
    }

    /**
     * Plain insert of the whole list; existing rows are not replaced.
     */
    public synchronized void savePoints(List points) {
        try {
            db.save(points);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveFences(List fences) {
        try {
            db.save(fences);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
