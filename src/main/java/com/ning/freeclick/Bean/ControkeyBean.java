package com.ning.freeclick.Bean;

/**
 * 按键事件，keyValue 如 cutDownVolumeLongPress、addVolumeClick
 */
public class ControkeyBean {
    private String keyValue;

    public ControkeyBean(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getKeyValue() {
        return keyValue;
    }
}
