/*
 * Stand-in for the refresh listener of com.cjj MaterialRefreshLayout, which no registry here
 * serves, under the name and package the app imports it by: callbacks for a pull-down refresh
 * and a pull-up load-more, doing nothing until overridden.
 */
package refresh;

import com.cjj.MaterialRefreshLayout;

public abstract class OnRefreshListener {

    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
    }

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
