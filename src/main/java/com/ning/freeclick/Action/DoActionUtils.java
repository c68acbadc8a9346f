package com.ning.freeclick.Action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.ActionResultBean;
import com.ning.freeclick.Bean.DoAutoBean;
import com.ning.freeclick.Bean.MediaTypeBean;
import com.ning.freeclick.Bean.OCRTextBean;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.DetailBean;
import com.ning.freeclick.Util.Constants;
import com.ning.freeclick.Util.LogUtil;
import com.ning.freeclick.Util.LoopUtils;
import com.ning.freeclick.Util.ToastUtil;
import com.xiaoyi.intentsdklibrary.Bean.TopTipBean;
import com.xiaoyi.intentsdklibrary.SDK.Action.Accessibility;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.xiaoyi.intentsdklibrary.SDK.SDK;
import com.yhao.floatwindow.FloatUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.opencv.SDK.OpenCVUtils;
import org.opencv.core.FastResultBean;

/**
 * 运行一个最小的动作
 */
public class DoActionUtils {
    private static final String TAG = "DoActionUtils";

    /**
     * 无障碍行为执行
     */
    public static void doAction(ActionBean actionBean) {
        if (actionBean == null) {
            return;
        }
        try {
            if (!actionBean.isEnable()) {
                tip("跳过：" + actionBean.getActionName());
                return;
            }
            String actionType = actionBean.getActionType();
            DetailBean detailBean = actionBean.getDetailBean();
            // A missing detail falls back to a default bean, so the getters below can run without
            // null checks.
            if (detailBean == null) {
                detailBean = new DetailBean();
            }
            int repeat = detailBean.getRepeat();
            // A repeat of 0 is treated as one run. -1 means the action loops until SDK.isRunning
            // turns false. Any other negative value makes the counted loops run zero times.
            if (repeat == 0) {
                detailBean.setRepeat(1);
                repeat = 1;
            }
            LogUtil.d(TAG, "动作类型：" + actionBean.getActionType());
            String remark = actionBean.getRemark();
            if (TextUtils.isEmpty(remark)) {
                tip(actionBean.getActionName());
            } else {
                tip(remark);
            }
            boolean result = false;
            // This guard is required because a switch on a null String throws a
            // NullPointerException. An empty type skips the action and its delay but still posts a
            // false result.
            if (!TextUtils.isEmpty(actionType)) {   //动作可用 需要执行
                // An unknown type matches no case, so it still gets the trailing delay and reports
                // false. Cases that never assign result also report false.
                switch (actionType) {
                    //--运行逻辑
                    case "c_exit":
                        EventBus.getDefault().post(new DoAutoBean(Constants.DOAUTO_TYPE_STOP, null, 0));
                        break;

                    //--基础动作
                    case "a_click":
                        if (repeat == -1) {
                            // This loop stops only when SDK.isRunning is cleared elsewhere.
                            while (SDK.isRunning) {
                                // The tap point is the stored point shifted by the offsets, for
                                // example (200 + 10, 400 - 5) gives (210, 395).
                                result = ActionAsSDK.getInstance().clickXY(detailBean.getPointX0() + detailBean.getOffsetX(), detailBean.getPointY0() + detailBean.getOffsetY(), detailBean.getDruation());
                            }
                        } else {
                            for (int i = 0; i < repeat && SDK.isRunning; i++) {
                                result = ActionAsSDK.getInstance().clickXY(detailBean.getPointX0() + detailBean.getOffsetX(), detailBean.getPointY0() + detailBean.getOffsetY(), detailBean.getDruation());
                            }
                        }
                        break;
                    case "a_swipe":
                        if (repeat == -1) {
                            while (SDK.isRunning) {
                                result = ActionAsSDK.getInstance().swipe(detailBean.getPointX0() + detailBean.getOffsetX(), detailBean.getPointY0() + detailBean.getOffsetY(),
                                        detailBean.getPointX1() + detailBean.getOffsetX(), detailBean.getPointY1() + detailBean.getOffsetY(), detailBean.getDruation());
                                mySleep(500);
                            }
                        } else {
                            for (int i = 0; i < repeat && SDK.isRunning; i++) {
                                result = ActionAsSDK.getInstance().swipe(detailBean.getPointX0() + detailBean.getOffsetX(), detailBean.getPointY0() + detailBean.getOffsetY(),
                                        detailBean.getPointX1() + detailBean.getOffsetX(), detailBean.getPointY1() + detailBean.getOffsetY(), detailBean.getDruation());
                                mySleep(500);
                            }
                        }
                        break;
                    case "a_t_click":
                        if (detailBean.isUseOCR()) { // 是否用OCR
                            // The screenshot and OCR run once, before the repeat loop. Every
                            // iteration clicks the same first match and never re-reads the screen.
                            String fullPath = LoopUtils.cutFull("full");
                            List<OCRTextBean> ocrList = LoopUtils.OCRText(fullPath, detailBean.getText());  // 找文字
                            if (repeat == -1) {
                                while (SDK.isRunning) {
                                    if (ocrList.size() > 0) {
                                        OCRTextBean ocrTextBean = ocrList.get(0);
                                        tip("发现目标文字");
                                        // The tap lands on the centre of the text box. For
                                        // example, left 100 and width 60 give x = 130.
                                        int x = ocrTextBean.getLeft() + ocrTextBean.getWidth() / 2;
                                        int y = ocrTextBean.getTop() + ocrTextBean.getHeight() / 2;
                                        result = ActionAsSDK.getInstance().clickXY(x + detailBean.getOffsetX(), y + detailBean.getOffsetY(), detailBean.getDruation());
                                        mySleep(500);
                                    } else {
                                        tip("没有发现目标文字");
                                    }
                                }
                            } else {
                                for (int i = 0; i < repeat && SDK.isRunning; i++) {
                                    if (ocrList.size() > 0) {
                                        OCRTextBean ocrTextBean = ocrList.get(0);
                                        tip("发现目标文字");
                                        int x = ocrTextBean.getLeft() + ocrTextBean.getWidth() / 2;
                                        int y = ocrTextBean.getTop() + ocrTextBean.getHeight() / 2;
                                        result = ActionAsSDK.getInstance().clickXY(x + detailBean.getOffsetX(), y + detailBean.getOffsetY(), detailBean.getDruation());
                                        mySleep(500);
                                    } else {
                                        tip("没有发现目标文字");
                                    }
                                    mySleep(500);
                                }
                            }
                        } else { // 用无障碍来找文本
                            if (repeat == -1) {
                                while (SDK.isRunning) {
                                    // In this mode the offsets go to clickText instead of being
                                    // added here.
                                    result = ActionAsSDK.getInstance().clickText(detailBean.getText(), detailBean.getOffsetX(), detailBean.getOffsetY(), detailBean.getDruation());
                                    mySleep(500);
                                }
                            } else {
                                for (int i = 0; i < repeat && SDK.isRunning; i++) {
                                    result = ActionAsSDK.getInstance().clickText(detailBean.getText(), detailBean.getOffsetX(), detailBean.getOffsetY(), detailBean.getDruation());
                                    mySleep(500);
                                }
                            }
                        }
                        break;
                    case "a_t_input":
                        ActionAsSDK.getInstance().inputTextByForm(detailBean.getText());
                        break;

                    case "a_img": // a_img
                        // The screen is captured and matched once. All repeats reuse this match
                        // and its similarity.
                        Bitmap bigBitmap = BitmapFactory.decodeFile(LoopUtils.cutFull("full"));
                        Bitmap target = BitmapFactory.decodeFile(detailBean.getImgPath());
                        FastResultBean fastResultBean = OpenCVUtils.findOneTarget(bigBitmap, target);
                        LogUtil.d(TAG, "目标图片：" + new Gson().toJson(fastResultBean));
                        // This is the centre of the matched region, for example x 50 and width 40
                        // give 70. The offsets are added at click time.
                        int x = fastResultBean.getX() + fastResultBean.getWidth() / 2;
                        int y = fastResultBean.getY() + fastResultBean.getHeight() / 2;
                        tip("目标相似度：" + fastResultBean.getLikeNum());
                        if (repeat == -1) {
                            while (SDK.isRunning) {
                                // The click happens only when the similarity reaches the
                                // configured picLike threshold. Otherwise only a tip is shown.
                                if (fastResultBean.getLikeNum() >= detailBean.getPicLike()) {
                                    result = ActionAsSDK.getInstance().clickXY(detailBean.getOffsetX() + x, detailBean.getOffsetY() + y, detailBean.getDruation());
                                } else {
                                    tip("没达到阀值");
                                }
                                mySleep(500);
                            }
                        } else {
                            for (int i = 0; i < repeat && SDK.isRunning; i++) {
                                if (fastResultBean.getLikeNum() >= detailBean.getPicLike()) {
                                    result = ActionAsSDK.getInstance().clickXY(detailBean.getOffsetX() + x, detailBean.getOffsetY() + y, detailBean.getDruation());
                                } else {
                                    tip("没达到阀值");
                                }
                                mySleep(500);
                            }
                        }
                        break;
                    //-- 按键
                    case "key_back":
                        result = ActionAsSDK.getInstance().performAction(Accessibility.ActionType.ActionBack);
                        break;
                    case "key_home":
                        result = ActionAsSDK.getInstance().performAction(Accessibility.ActionType.ActionHome);
                        break;
                    case "key_recent":
                        result = ActionAsSDK.getInstance().performAction(Accessibility.ActionType.ActionRecent);
                        break;

                    //-- 常用工具
                    case "c_delay":
                        // The value is read as milliseconds.
                        mySleep(detailBean.getDruation());
                        break;

                    case "c_shortcut":
                        ToastUtil.info("保存地址：" + LoopUtils.cutFull("full"));
                        result = true;
                        break;
                    case "c_lock":
                        ActionAsSDK.getInstance().performAction(Accessibility.ActionType.ActionLockScreen);
                        break;
                    case "c_media_play":
                        EventBus.getDefault().post(new MediaTypeBean(MediaTypeBean.MediaType.paly));
                        break;
                    case "c_media_pause":
                        EventBus.getDefault().post(new MediaTypeBean(MediaTypeBean.MediaType.pause));
                        break;
                    case "c_media_pre":
                        EventBus.getDefault().post(new MediaTypeBean(MediaTypeBean.MediaType.pre));
                        break;
                    case "c_media_next":
                        EventBus.getDefault().post(new MediaTypeBean(MediaTypeBean.MediaType.next));
                        break;
                    case "c_volume_up":
                        EventBus.getDefault().post(new MediaTypeBean(MediaTypeBean.MediaType.volume_up));
                        break;
                    case "c_volume_down":
                        EventBus.getDefault().post(new MediaTypeBean(MediaTypeBean.MediaType.volume_down));
                        break;
                    case "a_app":
                        String packName = detailBean.getPackName();
                        ActionNormalSDK.getInstance().openAPp(MyApp.getContext(), packName, FloatUtil.getClearAPP(MyApp.getContext()));
                        result = true;
                        break;

                }
                // The trailing delay runs after every handled type, before the result is posted.
                mySleep(actionBean.getDelay());
            }
            EventBus.getDefault().post(new ActionResultBean(actionBean.getActionID(), result));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sleeps duration milliseconds in steps of at most one second. For example, 2500 gives two 1
     * s sleeps and one of 500 ms. SDK.isRunning is checked before each step, so a stop request
     * ends the wait within about one second.
     */
    private static void mySleep(int duration) {
        for (int left = duration; left > 0 && SDK.isRunning; left -= 1000) {  // 分成若干个1000ms，以便随机停止。
            try {
                // An interrupt is only printed and the loop keeps counting. Interruption therefore
                // does not end the wait early.
                Thread.sleep(Math.min(left, 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the text as a TopTipBean on the default EventBus. Whichever subscriber handles that
     * bean decides how it is shown.
     */
    public static void tip(String msg) {
        EventBus.getDefault().post(new TopTipBean(msg));
    }
}
