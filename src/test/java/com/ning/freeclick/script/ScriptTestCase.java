package com.ning.freeclick.script;

import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.AppTestCase;
import com.ning.freeclick.R;
import com.ning.freeclick.Service.DoAutoService;
import com.yhao.floatwindow.FloatWindow;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** Helpers for the floating menu, script list and editor: the user's clicks on overlay windows and dialogs. */
abstract class ScriptTestCase extends AppTestCase {

    /** The service MyApp starts at launch (Robolectric does not create started services by itself). */
    protected DoAutoService startService() {
        return Robolectric.setupService(DoAutoService.class);
    }

    protected static boolean showing(String tag) {
        return FloatWindow.get(tag) != null && FloatWindow.get(tag).isShowing();
    }

    protected static void clickFloat(String tag, int id) {
        floatView(tag).findViewById(id).performClick();
        idle();
    }

    /** Row view of an adapter view, as the list draws it. */
    protected static View row(View root, int listId, int position) {
        AdapterView<?> list = root.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    protected static int count(View root, int listId) {
        return ((AdapterView<?>) root.findViewById(listId)).getAdapter().getCount();
    }

    /** Picks the entry with this name in the latest bottom menu. */
    protected static void menuEntry(String name) {
        Dialog dialog = latestDialog();
        Adapter adapter = ((AdapterView<?>) dialog.findViewById(R.id.id_listview)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = row(dialog.getWindow().getDecorView(), R.id.id_listview, i);
            if (name.equals(((TextView) row.findViewById(R.id.id_name)).getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        fail("no menu entry " + name);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Types into the one-field edit dialog and confirms. */
    protected static void enter(String text) {
        Dialog dialog = latestDialog();
        assertNotNull(dialog);
        type(dialog, R.id.editText, text);
        click(dialog, R.id.tv_sure);
    }

    protected static void sure() {
        click(latestDialog(), R.id.tv_sure);
    }

    /** Fills and confirms the save dialog of EditDialogUtil.saveAuto. */
    protected static void save(String name, String repeat) {
        Dialog dialog = latestDialog();
        type(dialog, R.id.auto_name, name);
        type(dialog, R.id.auto_repeat, repeat);
        click(dialog, R.id.tv_sure);
    }

    protected static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void assertToast(String text) {
        assertEquals(text, toast());
    }

    protected static View menu() {
        return floatView(ShowFloatUtil.TAG_MENU);
    }
}
