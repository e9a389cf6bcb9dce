package dao;

import android.content.Context;

import com.norbetec.capi.bean.WalkTrack;

import org.xutils.DbManager;

import app.dao.WalkTrackDao;

/**
 * Keeps a location fix as a walk-track row of CAPI.db; the upload service posts the rows not yet
 * uploaded (PostGps).
 */
public class LocationUploader {
    private final WalkTrackDao trackStore;

    public LocationUploader(DbManager.DaoConfig config, Context context) {
        this.trackStore = new WalkTrackDao(config, context);
    }

    public void upload(WalkTrack track) {
        trackStore.saveTrack(track);
    }
}
