// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: a physical key event seen by the accessibility service.
package com.xiaoyi.intentsdklibrary;

public class KeyClickBean {

    public enum KeyClickType {
        Volume_Down_Action_Down, Volume_Down_Action_Up,
        Volume_Up_Action_Down, Volume_Up_Action_Up,
        Home_Action_Down, Home_Action_Up,
        Back_Action_Down, Back_Action_Up,
        Recent_Action_Down, Recent_Action_Up,
        BackLongClick, HomeLongClick, RecentLongClick
    }

    private KeyClickType keyClickType;

    public KeyClickBean(KeyClickType keyClickType) {
        this.keyClickType = keyClickType;
    }

    public KeyClickType getKeyClickType() {
        return keyClickType;
    }
}
