/*
 * Turns off the bottom navigation bar's shifting layout by reflectively clearing the menu view's
 * private mShiftingMode flag, then turning shifting off on every item.
 */
package com.ning.freeclick.Activity;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

public class MainActivityHelper {
    public static void disableShiftMode(BottomNavigationView bottomNavigationView) {
        // Assumes the navigation view's first child is its menu view; any other child type makes
        // this cast throw.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        // A missing field or denied access is caught and ignored, leaving the bar's default
        // shifting behaviour in place.
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {
        }
    }
}
