/*
 * xUtils database entity mapped to the DrawTrackInfo table, using the integer id column as primary
 * key, an integer project id and nullable text columns for address, name, sid and community.
 */
package com.norbetec.capi.draw.been

import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

@Table(name = "DrawTrackInfo")
class DrawTrackInfo {
    @Column(name = "id", isId = true)
    var id: Int = 0

    @Column(name = "address")
    var address: String? = null

    @Column(name = "name")
    var name: String? = null

    @Column(name = "projectId")
    var projectId: Int = 0

    @Column(name = "sid")
    var sid: String? = null

    /**
     * 所属小区id
     */
    @Column(name = "communityId")
    var communityId: String? = null
}
