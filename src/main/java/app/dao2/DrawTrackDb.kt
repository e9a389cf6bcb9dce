/*
 * Wraps an xUtils DbManager to save, query and delete DrawTrackInfo rows keyed by community ID and
 * project ID. Each method is synchronized on the instance, so calls through one DrawTrackDb never
 * overlap. Each also catches DbException and prints it rather than rethrowing.
 */
package app.dao2

import com.norbetec.capi.draw.been.DrawTrackInfo
import org.xutils.DbManager
import org.xutils.db.sqlite.WhereBuilder
import org.xutils.ex.DbException
import org.xutils.x

/**
 * 轨迹数据数据库操作
 */
class DrawTrackDb(config: DbManager.DaoConfig) {

    private var db: DbManager

    /**
     * The manager is fetched once from the given config and shared by every method.
     */
    init {
        this.db = x.getDb(config)
    }

    /**
     * 删除轨迹数据
     * @param communityId
     * *              社区ID
     */
    @Synchronized
    fun deleteTrackInfos(communityId: String, projectId: Int) {
        try {
            // Only rows matching both the community and the project are removed.
            db.delete(DrawTrackInfo::class.java, WhereBuilder.b("communityId", "=", communityId)
                    .and("projectId", "=", projectId))
        } catch (e: DbException) {
            e.printStackTrace()
        }

    }

    /**
     * 查询轨迹数据
     * @param communityId
     * *               社区ID
     */
    @Synchronized
    fun findTrackInfos(communityId: String, projectId: Int): List<DrawTrackInfo> {
        var result: List<DrawTrackInfo>? = null
        try {
            result = db.selector(DrawTrackInfo::class.java)
                    .where("communityId", "=", communityId)
                    .and("projectId", "=", projectId)
                    .findAll()
        } catch (e: DbException) {
            e.printStackTrace()
        }

        // When the query throws or yields null, an empty list is returned instead, so callers
        // never get null.
        if (result == null) result = ArrayList<DrawTrackInfo>()
        return result
    }

    /**
     * 添加轨迹数据
     * @param infos
     * *              轨迹数据
     */
    @Synchronized
    fun saveTrackInfos(infos: List<DrawTrackInfo>) {
        try {
            // All entries go to a single save call.
            db.save(infos)
        } catch (e: DbException) {
            e.printStackTrace()
        }

    }
}
