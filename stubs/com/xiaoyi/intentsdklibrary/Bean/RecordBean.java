// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: one action captured by RecordSDK (tap, swipe or key).
package com.xiaoyi.intentsdklibrary.Bean;

import java.util.List;

public class RecordBean {

    public enum RecordType {
        RECORD_LONGCLICK_XY, RECORD_SWIPE_XY, RECORD_CLICK_KEY_BACK, RECORD_CLICK_KEY_HOME, RECORD_CLICK_KEY_RECENT
    }

    private RecordType recordType;
    private List<PointBean> pointBeanList;
    private int duration;

    /**
     * @param pointBeanList 点击一个点，滑动为起点和终点，按键为空
     * @param duration      按下到抬起的毫秒数
     */
    public RecordBean(RecordType recordType, List<PointBean> pointBeanList, int duration) {
        this.recordType = recordType;
        this.pointBeanList = pointBeanList;
        this.duration = duration;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public List<PointBean> getPointBeanList() {
        return pointBeanList;
    }

    public int getDuration() {
        return duration;
    }
}
