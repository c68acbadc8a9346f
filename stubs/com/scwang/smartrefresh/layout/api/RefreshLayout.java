// Stand-in for the unavailable library com.scwang.smartrefresh.layout (SmartRefreshLayout): what a refresh listener may call.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** delayed 毫秒后收起刷新提示 */
    RefreshLayout finishRefresh(int delayed);
}
