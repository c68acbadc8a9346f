/*
 * Shows a system-overlay dialog for editing one recorded automation step (an ActionBean with its
 * DetailBean) and reports the result through OnActionResultListener. One shared instance holds the
 * current dialog, so each edit call dismisses any dialog still showing before it builds a new one.
 * The action type string picks which layout section is made visible and filled from the
 * DetailBean. On confirm, the same string picks which fields are checked for emptiness and copied
 * back. Text is read trimmed, and numeric fields go through getIntValue, which turns text that
 * does not parse into 0.
 */
package com.ning.freeclick.Action;

import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.DetailBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.LayoutDialogUtil;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.inteface.OnActionResultListener;

/**
 * Callers get the single instance through getInstance. All state sits in mDialog, so edits are
 * strictly one at a time.
 */
public class EditActionUtil {
    /**
     * Created eagerly when the class loads. The field is final, so getInstance needs no locking
     * and always returns the same object.
     */
    private static final EditActionUtil ourInstance = new EditActionUtil();

    public static EditActionUtil getInstance() {
        return ourInstance;
    }

    /**
     * The dialog built by the latest edit call. The button listeners read this field at click time
     * rather than a local copy, and a later edit call uses it to dismiss a dialog that is still
     * open.
     */
    private Dialog mDialog;

    private EditActionUtil() {
    }

    /**
     * Expects a non-null actionBean. Its detail bean is read by every type that fills or saves
     * fields. Any exception while building the dialog is caught below, so neither callback runs
     * for that call. Exceptions thrown later inside the click handlers run outside this try block
     * and are not caught here.
     */
    public void edit(ActionBean actionBean,OnActionResultListener onActionResultListener) {
        try {
            // Keeps at most one edit dialog on screen. Without this, a second call would replace
            // mDialog and leave the earlier dialog showing with no field still pointing at it.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Read once here and captured by the confirm handler, so the fields shown and the
            // fields written back belong to the same detail object.
            final DetailBean detailBean = actionBean.getDetailBean();
            // Built from the application context instead of an activity, so the window needs an
            // overlay type. The platform requires the overlay permission for both types.
            mDialog = LayoutDialogUtil.createSysDailog(MyApp.getContext(), R.layout.dialog_edit_action);
            // From Android O (API 26) apps must use TYPE_APPLICATION_OVERLAY, and
            // TYPE_SYSTEM_ALERT is refused for them. Older versions lack the newer constant, so
            // they fall back to TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            TextView sureButton = mDialog.findViewById(R.id.tv_sure);
            TextView cancelButton = mDialog.findViewById(R.id.tv_cancel);

            //备注
            ImageView remarkHelp = mDialog.findViewById(R.id.remark_help);
            final EditText remark = mDialog.findViewById(R.id.remark);
            HelpUtils.showHelp(remarkHelp, HelpUtils.HelpType.Remark);
            // The remark is filled for every action type, before the type switch. Prefixing with
            // "" turns any value type into text for the field.
            fillValue(remark, "" + actionBean.getRemark());

            //--PointXY--
            LinearLayout pointLayout = mDialog.findViewById(R.id.point_layout);
            // Fields for a single tap: target point, repeat count, press duration and offset.
            ImageView pointHelp = mDialog.findViewById(R.id.point_help);
            final EditText pointX = mDialog.findViewById(R.id.point_x);
            final EditText pointY = mDialog.findViewById(R.id.point_y);
            final EditText repeat = mDialog.findViewById(R.id.edit_repeat);
            ImageView repeatHelp = mDialog.findViewById(R.id.repeat_help);
            final EditText press = mDialog.findViewById(R.id.edit_press);
            ImageView pressHelp = mDialog.findViewById(R.id.press_help);
            ImageView offsetHelp = mDialog.findViewById(R.id.offset_help);
            final EditText offsetX = mDialog.findViewById(R.id.offset_x);
            final EditText offsetY = mDialog.findViewById(R.id.offset_y);

            // Each help icon is bound to its own help type. A new field with an icon needs its own
            // showHelp call here.
            HelpUtils.showHelp(pointHelp, HelpUtils.HelpType.PointXY);
            HelpUtils.showHelp(repeatHelp, HelpUtils.HelpType.PointRepeat);
            HelpUtils.showHelp(pressHelp, HelpUtils.HelpType.PointTime);
            HelpUtils.showHelp(offsetHelp, HelpUtils.HelpType.PointOffSet);

            //--Swipe--
            LinearLayout swipeLayout = mDialog.findViewById(R.id.swipe_layout);
            // Swipe fields: start point (X0/Y0), end point (X1/Y1), repeat count, duration and
            // offset.
            ImageView swipeX0Help = mDialog.findViewById(R.id.swipex0_help);
            final EditText swipeX0 = mDialog.findViewById(R.id.swipex0);
            final EditText swipeY0 = mDialog.findViewById(R.id.swipey0);
            ImageView swipeX1Help = mDialog.findViewById(R.id.swipex1_help);
            final EditText swipeX1 = mDialog.findViewById(R.id.swipex1);
            final EditText swipeY1 = mDialog.findViewById(R.id.swipey1);
            ImageView swipeRepeatHelp = mDialog.findViewById(R.id.swipe_repeat_help);
            final EditText swipeRepeat = mDialog.findViewById(R.id.swipe_repeat);
            ImageView swipeTimeHelp = mDialog.findViewById(R.id.swipe_time_help);
            final EditText swipeTime = mDialog.findViewById(R.id.swipe_time);
            ImageView swipeOffsetHelp = mDialog.findViewById(R.id.swipe_offset_help);
            final EditText swipeOffsetX = mDialog.findViewById(R.id.swipe_offset_x);
            final EditText swipeOffsetY = mDialog.findViewById(R.id.swipe_offset_y);

            HelpUtils.showHelp(swipeX0Help, HelpUtils.HelpType.SwipeX0);
            HelpUtils.showHelp(swipeX1Help, HelpUtils.HelpType.SwipeX1);
            HelpUtils.showHelp(swipeRepeatHelp, HelpUtils.HelpType.SwipeRepeat);
            HelpUtils.showHelp(swipeTimeHelp, HelpUtils.HelpType.SwipeTime);
            HelpUtils.showHelp(swipeOffsetHelp, HelpUtils.HelpType.SwipeOffSet);

            //--Pic--
            LinearLayout imgLayout = mDialog.findViewById(R.id.img_layout);
            // Image-match fields. The image itself is only displayed. Only similarity, repeat,
            // duration and offset can be edited.
            ImageView imgHelp = mDialog.findViewById(R.id.img_help);
            final ImageView idImg = mDialog.findViewById(R.id.id_img);
            ImageView imgLikeHelp = mDialog.findViewById(R.id.img_like_help);
            final EditText imgLike = mDialog.findViewById(R.id.img_like);
            ImageView imgRepeatHelp = mDialog.findViewById(R.id.img_repeat_help);
            final EditText imgRepeat = mDialog.findViewById(R.id.img_repeat);
            ImageView imgTimeHelp = mDialog.findViewById(R.id.img_time_help);
            final EditText imgTime = mDialog.findViewById(R.id.img_time);
            ImageView imgOffsetHelp = mDialog.findViewById(R.id.img_offset_help);
            final EditText imgOffsetX = mDialog.findViewById(R.id.img_offset_x);
            final EditText imgOffsetY = mDialog.findViewById(R.id.img_offset_y);

            HelpUtils.showHelp(imgHelp, HelpUtils.HelpType.Img);
            HelpUtils.showHelp(imgLikeHelp, HelpUtils.HelpType.Like);
            HelpUtils.showHelp(imgRepeatHelp, HelpUtils.HelpType.ImgRepeat);
            HelpUtils.showHelp(imgTimeHelp, HelpUtils.HelpType.ImgTime);
            HelpUtils.showHelp(imgOffsetHelp, HelpUtils.HelpType.ImgOffSet);

            //--text--
            LinearLayout textLayout = mDialog.findViewById(R.id.text_layout);
            ImageView textHelp = mDialog.findViewById(R.id.text_help);
            // Text-click fields. The checkbox holds the OCR flag, which is not checked for
            // emptiness on confirm.
            final EditText text = mDialog.findViewById(R.id.text);
            ImageView textOcrHelp = mDialog.findViewById(R.id.text_ocr_help);
            final CheckBox ocrCheckBox = mDialog.findViewById(R.id.text_ocr_checkbox);
            ImageView textRepeatHelp = mDialog.findViewById(R.id.text_repeat_help);
            final EditText textRepeat = mDialog.findViewById(R.id.text_repeat);
            ImageView textTimeHelp = mDialog.findViewById(R.id.text_time_help);
            final EditText textTime = mDialog.findViewById(R.id.text_time);
            ImageView textOffsetHelp = mDialog.findViewById(R.id.text_offset_help);
            final EditText textOffsetX = mDialog.findViewById(R.id.text_offset_x);
            final EditText textOffsetY = mDialog.findViewById(R.id.text_offset_y);

            HelpUtils.showHelp(textHelp, HelpUtils.HelpType.Text);
            HelpUtils.showHelp(textOcrHelp, HelpUtils.HelpType.TextOCR);
            HelpUtils.showHelp(textRepeatHelp, HelpUtils.HelpType.TextRepeat);
            HelpUtils.showHelp(textTimeHelp, HelpUtils.HelpType.TextTime);
            HelpUtils.showHelp(textOffsetHelp, HelpUtils.HelpType.TextOffSet);

            //--input--
            LinearLayout inputLayout = mDialog.findViewById(R.id.input_layout);
            ImageView inputHelp = mDialog.findViewById(R.id.input_help);
            // The text entered by an input step. It shares the DetailBean text property with the
            // text-click type.
            final EditText input = mDialog.findViewById(R.id.input);

            HelpUtils.showHelp(inputHelp, HelpUtils.HelpType.Input);

            //--delay--
            LinearLayout delayLayout = mDialog.findViewById(R.id.delay_layout);
            ImageView delayHelp = mDialog.findViewById(R.id.delay_time_help);
            // The wait length for a delay step, stored in the same duration property used by the
            // other types.
            final EditText delay = mDialog.findViewById(R.id.delay_time);

            HelpUtils.showHelp(delayHelp, HelpUtils.HelpType.Delay);

            //填写数据显示不同界面
            switch (actionBean.getActionType()) {
                // Each case shows one section and fills it. DetailBean properties are shared
                // across types: PointX0/PointY0 are the tap point for clicks and the start point
                // for swipes, and Druation holds press time, swipe time, image time, text time or
                // delay length, depending on the type.
                case "a_click":
                    pointLayout.setVisibility(View.VISIBLE);
                    fillValue(pointX, "" + detailBean.getPointX0());
                    fillValue(pointY, "" + detailBean.getPointY0());
                    fillValue(repeat, "" + detailBean.getRepeat());
                    fillValue(press, "" + detailBean.getDruation());
                    fillValue(offsetX, "" + detailBean.getOffsetX());
                    fillValue(offsetY, "" + detailBean.getOffsetY());
                    break;
                case "a_swipe":
                    swipeLayout.setVisibility(View.VISIBLE);
                    fillValue(swipeX0, "" + detailBean.getPointX0());
                    fillValue(swipeY0, "" + detailBean.getPointY0());
                    fillValue(swipeX1, "" + detailBean.getPointX1());
                    fillValue(swipeY1, "" + detailBean.getPointY1());
                    fillValue(swipeRepeat, "" + detailBean.getRepeat());
                    fillValue(swipeTime, "" + detailBean.getDruation());
                    fillValue(swipeOffsetX, "" + detailBean.getOffsetX());
                    fillValue(swipeOffsetY, "" + detailBean.getOffsetY());
                    break;
                case "a_img":
                    imgLayout.setVisibility(View.VISIBLE);
                    // Both the memory and disk caches are skipped, so the image is decoded from
                    // the file path on every edit. A file rewritten under the same path therefore
                    // shows its current content, not a cached copy.
                    Glide.with(MyApp.getContext()).load(detailBean.getImgPath()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(idImg);
                    fillValue(imgLike, "" + detailBean.getPicLike());
                    fillValue(imgRepeat, "" + detailBean.getRepeat());
                    fillValue(imgTime, "" + detailBean.getDruation());
                    fillValue(imgOffsetX, "" + detailBean.getOffsetX());
                    fillValue(imgOffsetY, "" + detailBean.getOffsetY());
                    break;
                case "a_t_click":
                    textLayout.setVisibility(View.VISIBLE);
                    fillValue(text, "" + detailBean.getText());
                    // Sets the checkbox directly, since a boolean has no text form to fill.
                    ocrCheckBox.setChecked(detailBean.isUseOCR());
                    fillValue(textRepeat, "" + detailBean.getRepeat());
                    fillValue(textTime, "" + detailBean.getDruation());
                    fillValue(textOffsetX, "" + detailBean.getOffsetX());
                    fillValue(textOffsetY, "" + detailBean.getOffsetY());
                    break;
                case "a_t_input":
                    inputLayout.setVisibility(View.VISIBLE);
                    fillValue(input, "" + detailBean.getText());
                    break;
                case "c_delay":
                    delayLayout.setVisibility(View.VISIBLE);
                    fillValue(delay, "" + detailBean.getDruation());
                    break;
                // This case and every case below it, including default, show no section. For these
                // types the dialog edits only the remark.
                case "key_back":
                    break;
                case "key_home":
                    break;
                case "key_recent":
                    break;
                case "view_click":
                    break;
                case "view_input":
                    break;
                case "view_switch":
                    break;
                case "c_shortcut":
                    break;
                case "a_app":
                    break;
                case "c_auto":
                    break;
                case "c_exit":
                    break;
                case "c_pause":
                    break;
                case "c_resume":
                    break;
                case "if_random":
                    break;
                case "if_for":
                    break;
                case "if_goto":
                    break;
                case "if_big":
                    break;
                case "if_text":
                    break;
                case "if_ID":
                    break;
                case "if_img":
                    break;
                case "if_color":
                    break;
                case "wait_ID":
                    break;
                case "wait_text":
                    break;
                case "c_wifi":
                    break;
                case "c_fly":
                    break;
                case "c_notic":
                    break;
                case "c_right":
                    break;
                case "c_bluetooth":
                    break;
                case "c_nfc":
                    break;
                case "c_gps":
                    break;
                case "c_gprs":
                    break;
                case "c_volume":
                    break;
                case "c_screen":
                    break;
                case "setting_system":
                    break;
                case "setting_as":
                    break;
                case "c_voice":
                    break;
                case "c_vibrate":
                    break;
                case "c_wx_sao":
                    break;
                case "c_zfb_sao":
                    break;
                case "c_zfb_shou":
                    break;
                case "c_zfb_fu":
                    break;
                case "c_zxing":
                    break;
                case "c_qq_talk":
                    break;
                case "c_open_web":
                    break;
                case "c_call":
                    break;
                default:
                    break;
            }

            //弹出软键盘
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // Confirm handler. It must mirror the fill switch above: each type checks and writes
            // back exactly the fields it showed. A field added to one switch without the other is
            // either never saved or never prefilled.
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If a field is empty, the handler returns after the warning toast and the
                    // dialog stays open with the typed values.
                    // The remark is written before the empty checks. An empty-field return still
                    // leaves the new remark on actionBean. An empty remark is allowed.
                    actionBean.setRemark(getStrValue(remark));
                    // Switches on the same type string as the fill switch. The type itself is
                    // never changed by this dialog.
                    switch (actionBean.getActionType()) {
                        case "a_click":
                            // checkEmpty stops at the first empty field and shows a single
                            // warning, so the order here only decides which empty field triggers
                            // the toast.
                            if (checkEmpty(pointX, pointY, repeat, offsetX, offsetY, press))
                                return;
                            // A non-empty field that does not parse, such as "abc", passes
                            // checkEmpty and is stored as 0 by getIntValue.
                            detailBean.setPointX0(getIntValue(pointX));
                            detailBean.setPointY0(getIntValue(pointY));
                            detailBean.setRepeat(getIntValue(repeat));
                            detailBean.setDruation(getIntValue(press));
                            detailBean.setOffsetX(getIntValue(offsetX));
                            detailBean.setOffsetY(getIntValue(offsetY));
                            break;
                        case "a_swipe":
                            // All eight swipe fields must be non-empty. The start and end points
                            // are written to PointX0/PointY0 and PointX1/PointY1.
                            if (checkEmpty(swipeX0, swipeY0, swipeX1, swipeY1, swipeRepeat, swipeTime, swipeOffsetX, swipeOffsetY))
                                return;
                            detailBean.setPointX0(getIntValue(swipeX0));
                            detailBean.setPointY0(getIntValue(swipeY0));
                            detailBean.setPointX1(getIntValue(swipeX1));
                            detailBean.setPointY1(getIntValue(swipeY1));
                            detailBean.setRepeat(getIntValue(swipeRepeat));
                            detailBean.setDruation(getIntValue(swipeTime));
                            detailBean.setOffsetX(getIntValue(swipeOffsetX));
                            detailBean.setOffsetY(getIntValue(swipeOffsetY));
                            break;
                        case "a_img":
                            // The image path is not checked or written, so the stored image stays
                            // as it was.
                            if (checkEmpty(imgLike, imgRepeat, imgTime, imgOffsetX, imgOffsetY))
                                return;
                            detailBean.setPicLike(getIntValue(imgLike));
                            detailBean.setRepeat(getIntValue(imgRepeat));
                            detailBean.setDruation(getIntValue(imgTime));
                            detailBean.setOffsetX(getIntValue(imgOffsetX));
                            detailBean.setOffsetY(getIntValue(imgOffsetY));
                            break;
                        case "a_t_click":
                            if (checkEmpty(text, textRepeat, textTime, textOffsetX, textOffsetY))
                                return;
                            // Stored trimmed, so leading and trailing spaces typed in the field
                            // are dropped. For example, " OK " is saved as "OK".
                            detailBean.setText(getStrValue(text));
                            // The checkbox state is saved whether or not it changed.
                            detailBean.setUseOCR(ocrCheckBox.isChecked());
                            detailBean.setRepeat(getIntValue(textRepeat));
                            detailBean.setDruation(getIntValue(textTime));
                            detailBean.setOffsetX(getIntValue(textOffsetX));
                            detailBean.setOffsetY(getIntValue(textOffsetY));
                            break;
                        case "a_t_input":
                            if (checkEmpty(input))
                                return;
                            // Trimmed like the other text fields, so input that should begin or
                            // end with spaces cannot be saved as such here.
                            detailBean.setText(getStrValue(input));
                            break;
                        case "c_delay":
                            if (checkEmpty(delay))
                                return;
                            // The delay is parsed like the other numbers. For example, "500" is
                            // stored as 500 and "5s" as 0.
                            detailBean.setDruation(getIntValue(delay));
                            break;
                        // The remaining types have no detail fields. Confirm only keeps the remark
                        // already set above.
                        case "key_back":
                            break;
                        case "key_home":
                            break;
                        case "key_recent":
                            break;
                        case "view_click":
                            break;
                        case "view_input":
                            break;
                        case "view_switch":
                            break;
                        case "c_shortcut":
                            break;
                        case "a_app":
                            break;
                        case "c_auto":
                            break;
                        case "c_exit":
                            break;
                        case "c_pause":
                            break;
                        case "c_resume":
                            break;
                        case "if_random":
                            break;
                        case "if_for":
                            break;
                        case "if_goto":
                            break;
                        case "if_big":
                            break;
                        case "if_text":
                            break;
                        case "if_ID":
                            break;
                        case "if_img":
                            break;
                        case "if_color":
                            break;
                        case "wait_ID":
                            break;
                        case "wait_text":
                            break;
                        case "c_wifi":
                            break;
                        case "c_fly":
                            break;
                        case "c_notic":
                            break;
                        case "c_right":
                            break;
                        case "c_bluetooth":
                            break;
                        case "c_nfc":
                            break;
                        case "c_gps":
                            break;
                        case "c_gprs":
                            break;
                        case "c_volume":
                            break;
                        case "c_screen":
                            break;
                        case "setting_system":
                            break;
                        case "setting_as":
                            break;
                        case "c_voice":
                            break;
                        case "c_vibrate":
                            break;
                        case "c_wx_sao":
                            break;
                        case "c_zfb_sao":
                            break;
                        case "c_zfb_shou":
                            break;
                        case "c_zfb_fu":
                            break;
                        case "c_zxing":
                            break;
                        case "c_qq_talk":
                            break;
                        case "c_open_web":
                            break;
                        case "c_call":
                            break;
                        default:
                            break;
                    }
                    // Dismissed before the callback, so the listener runs with the dialog already
                    // closed.
                    mDialog.dismiss();
                    // With no listener, the remark and detail setters above have still run on the
                    // beans, but nothing is reported and setDetailBean is not called.
                    if(onActionResultListener!=null){
                        // Writes the edited detail object back onto actionBean before it is
                        // reported. The listener receives the same actionBean instance that was
                        // passed in.
                        actionBean.setDetailBean(detailBean);
                        onActionResultListener.result(true,actionBean);
                    }
                }
            });

            // Cancel closes the dialog and reports false with a null bean. The confirm handler
            // holds every setter, so cancelling leaves actionBean and detailBean exactly as they
            // were passed in.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if(onActionResultListener!=null){
                        onActionResultListener.result(false,null);
                    }
                }
            });

        } catch (Exception e) {
            // Setup failures are only printed. No dialog is shown and the listener is not called,
            // so a caller waiting on the callback gets no answer.
            e.printStackTrace();
        }
    }

    /**
     * Used for every prefilled field. The caller builds the string, so numbers arrive already
     * converted.
     */
    private void fillValue(EditText editText, String value) {
        editText.setText("" + value);
    }

    /**
     * The single reader of field text for saving. Trimming here keeps the saved text consistent
     * with what checkEmpty treats as empty.
     */
    private String getStrValue(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Parses the trimmed text, as checkEmpty reads it, so " 12 " gives 12. Input that does not
     * parse becomes 0, for example "1.5", or "3000000000", which is above Integer.MAX_VALUE.
     * Negative numbers such as "-5" parse unchanged.
     */
    private int getIntValue(EditText editText) {
        // Each bad field prints its own stack trace and quietly yields 0, so the user gets no
        // warning that a value was replaced.
        try {
            return Integer.parseInt(getStrValue(editText));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns true at the first field whose trimmed text is empty and shows one warning toast.
     * Called with no fields it returns false. Whitespace-only text such as "   " counts as empty.
     */
    private boolean checkEmpty(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Trims exactly like getStrValue, so a field that passes here never reaches
            // getIntValue as an empty string.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtil.warning("内容不能为空！");
                return true;
            }
        }
        return false;
    }
}
