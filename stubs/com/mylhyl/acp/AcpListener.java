// Stand-in for the unavailable library com.mylhyl.acp (runtime permissions): the outcome of a request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    /** 全部权限已授予 */
    void onGranted();

    /** 被拒绝的权限 */
    void onDenied(List<String> permissions);
}
