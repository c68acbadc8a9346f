// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: EventBus event asking the recorder to capture again after a replay.
package com.xiaoyi.intentsdklibrary.Bean;

public class ShowRecordBean {
    public ShowRecordBean() {
    }
}
