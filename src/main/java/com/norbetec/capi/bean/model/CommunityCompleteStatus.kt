/*
 * Holds one community's id and name with its completed, changed and uncompleted counts.
 */
package com.norbetec.capi.bean.model

class CommunityCompleteStatus {
    var communityId: String? = null
    var communityName: String? = null
    var completeCount = 0
    var changeCount = 0
    var unCompleteCount = 0
}
