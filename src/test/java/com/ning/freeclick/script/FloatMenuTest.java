/*
 * Checks that MainActivity shows the floating menu only after overlay permission is granted and
 * the activity passes through pause and resume. It then checks the menu's entries: the list button
 * toggles the list float, the add button swaps the menu for the editor and cancel swaps back, and
 * the record button shows the record float, whose click hides the menu.
 */
package com.ning.freeclick.script;

import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FloatMenuTest extends ScriptTestCase {

    @Test
    public void menuShownOnResumeWithOverlayPermissionAndItsEntriesWork() throws Exception {
        startServer();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(menu());
        grantPermissions();
        // The menu check happens on resume, so pausing and resuming after the grant is what brings
        // the menu up.
        main.pause().resume();
        assertTrue(showing(ShowFloatUtil.TAG_MENU));

        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_list);
        assertTrue(showing(ShowFloatUtil.TAG_LIST));
        // A second click on the same entry closes the list again.
        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_list);
        assertFalse(showing(ShowFloatUtil.TAG_LIST));

        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_add);
        assertTrue(showing(ShowFloatUtil.TAG_EDIT));
        assertFalse(showing(ShowFloatUtil.TAG_MENU));
        clickFloat(ShowFloatUtil.TAG_EDIT, R.id.id_cancel);
        assertNull(floatView(ShowFloatUtil.TAG_EDIT));
        assertTrue(showing(ShowFloatUtil.TAG_MENU));

        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_record);
        assertTrue(showing("floatViewRecord"));
        floatView("floatViewRecord").performClick();
        idle();
        assertFalse(showing(ShowFloatUtil.TAG_MENU));
    }
}
