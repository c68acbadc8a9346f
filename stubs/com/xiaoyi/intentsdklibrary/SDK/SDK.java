// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: the run state shared by the app and the gesture code.
package com.xiaoyi.intentsdklibrary.SDK;

public class SDK {
    /** 暂停中：手势在执行前等待 */
    public static volatile boolean pause;
    /** 脚本执行中：动作循环据此停止 */
    public static volatile boolean isRunning;
}
