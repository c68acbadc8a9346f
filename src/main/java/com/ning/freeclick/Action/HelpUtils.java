/*
 * Shows help pop-ups for the settings fields of click, swipe, image, text, input, delay, script
 * and Hand* options. Each HelpType constant names one field. showHelp puts a click listener on a
 * view, and that listener later calls show with the constant. show turns the constant into a fixed
 * Chinese explanation and hands it to EditDialogUtil as a confirm dialog. No state is kept between
 * calls, and the only order needed is that showHelp runs before the user taps the view.
 */
package com.ning.freeclick.Action;

import android.view.View;

import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Util.EditDialogUtil;

public class HelpUtils {
    /**
     * Constants are grouped by field family: Point*, Swipe*, Img* with Like, Text*, Input, Delay,
     * Auto* and Hand*. Each needs its own case in show, or its dialog opens with an empty body.
     */
    public enum HelpType {
        Remark, PointXY, PointRepeat, PointTime, PointOffSet,
        SwipeX0, SwipeX1, SwipeRepeat, SwipeTime, SwipeOffSet,
        Img, Like, ImgRepeat, ImgTime, ImgOffSet,
        Text, TextOCR, TextRepeat, TextTime, TextOffSet,
        Input, Delay,
        AutoName, AutoRepat,
        HandNUM, HandTime, HandRepeat
    }
    /**
     * Setting the listener replaces any click listener the view already had, so one view can carry
     * only one help type. The parameter is final so the anonymous listener can capture it.
     */
    public static void showHelp(View view, final HelpType type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(type);
            }
        });
    }

    /**
     * Runs on every click and rebuilds the text each time, so nothing is cached between taps.
     */
    private static void show(HelpType type) {
        // The empty initial value is needed for definite assignment. Without it the default branch
        // would leave content unassigned and the call below would not compile.
        String content = "";
            // A null type throws NullPointerException here, because a switch on an enum
            // dereferences it.
            switch (type) {

                case Remark:
                    // 备注
                    content = "用于备注该动作的具体作用，以防止时间长了忘记";
                    break;
                case PointXY:
                    // 点击坐标
                    content = "通常，我们可以通过拖动瞄准点即可自动获取坐标。如果想获取精确坐标，我们可以在开发者模式——打开开发者指针来并获取手机的具体坐标：\n" +
                            "\n" +
                            "1.进入手机系统设置——关于手机；\n" +
                            "2.找到版本号-连续点击五次以上；\n" +
                            "3.当提示您正处于开发者模式即可；\n" +
                            "4.返回设置设置，找到开发者选项；\n" +
                            "5.找到开发者指针，打开即可；";
                    break;
                // Like the swipe, image and text repeat texts, this says -1 means unlimited.
                // Because execution is single-threaded, the steps after it then never run. The
                // AutoRepat text instead says the script runs until stopped by hand.
                case PointRepeat:
                    // 点击次数
                    content = "表示要点击当前坐标多少次，-1标示无限次。\n" +
                            "注意：因为是单线程设计，如果设为-1，则会一直点击当前位置，后面的步骤也会不执行。";
                    break;
                case PointTime:
                    // 点击时间
                    content = "表示点击按下去的时间时间，如果只是单击，建议默认50ms，如果是长按，建议设为2000ms以上";
                    break;
                // The worked example in the text: with an offset of 10 pixels, each click lands at
                // a random shift between 0 and 10 pixels.
                case PointOffSet:
                    // 点击偏移
                    content = "表示点击时随机偏移多少，比如： 设置的偏移量为10像素，那么实际执行时会随机在0-10的像素范围内点击";
                    break;


                case SwipeX0:
                    // 起始坐标
                    content = "表示滑动开始的坐标。如果想获取精确坐标，我们可以在开发者模式——打开开发者指针来并获取手机的具体坐标：\n" +
                            "\n" +
                            "1.进入手机系统设置——关于手机；\n" +
                            "2.找到版本号-连续点击五次以上；\n" +
                            "3.当提示您正处于开发者模式即可；\n" +
                            "4.返回设置设置，找到开发者选项；\n" +
                            "5.找到开发者指针，打开即可；";
                    break;
                case SwipeX1:
                    // 结束坐标
                    content = "表示滑动结束的坐标。如果想获取精确坐标，我们可以在开发者模式——打开开发者指针来并获取手机的具体坐标：\n" +
                            "\n" +
                            "1.进入手机系统设置——关于手机；\n" +
                            "2.找到版本号-连续点击五次以上；\n" +
                            "3.当提示您正处于开发者模式即可；\n" +
                            "4.返回设置设置，找到开发者选项；\n" +
                            "5.找到开发者指针，打开即可；";
                    break;
                case SwipeRepeat:
                    // 滑动次数
                    content = "表示滑动多少次，-1标示无限次。\n" +
                            "注意：因为是单线程设计，如果设为-1，则会一直点击当前位置，后面的步骤也会不执行。";

                    break;
                case SwipeTime:
                    // 滑动时间
                    content = "表示从滑动起点到滑动终点的时间，建议设为300ms左右";
                    break;
                case SwipeOffSet:
                    // 滑动偏移
                    content = "表示点击滑动偏移多少，比如： 设置的偏移量为10像素，那么实际执行时会随机偏移0-10像素";
                    break;



                case Img:
                    // 选择图片
                    content = "可以对目标图片进行裁剪、旋转等";
                    break;
                // The threshold rule in the text: with 80% set, a click happens only when the
                // image similarity is at least 80%.
                case Like:
                    // 图片相似度
                    content = "也就是目标相似度。只有目标图片满足阀值后才点击，比如：阀值设为80%，那么图片的相似度大于等于80%才有点击";
                    break;

                case ImgRepeat:
                    // 图片点击次数
                    content = "表示要点击目标图片多少次，-1标示无限次。\n" +
                            "注意：因为是单线程设计，如果设为-1，则会一直点击当前位置，后面的步骤也会不执行。";
                    break;
                case ImgTime:
                    // 图片点击时间
                    content = "表示对目标按下去的时间时间，如果只是单击，建议默认50ms，如果是长按，建议设为2000ms以上";
                    break;
                case ImgOffSet:
                    // 图片点击偏移
                    content = "表示点击时偏移目标图片多少";
                    break;


                case TextTime:
                    // 文字点击时间
                    content = "表示点击按下去的时间时间，如果只是单击，建议默认50ms，如果是长按，建议设为2000ms以上";
                    break;
                case TextOffSet:
                    // 文字点击偏移
                    content = "表示点击时偏移目标文字多少";
                    break;
                // The text contrasts native Android text, which is read directly and is fastest,
                // with text inside images or web pages. OCR pulls that text from a screenshot,
                // which is slower.
                case TextOCR:
                    // 文字OCR识别
                    content = "勾选后，将采用OCR文字识别方式。通常，我们把文字分为两大类：\n" +
                            "1.Android原生文字:此类文字可以直接复制或获取，识别速度最快，优先选择，不需要勾选OCR文字识别；\n" +
                            "2.非Android原生文字:如图片文字，网页文字，此类文字无法直接获取，建议勾选OCR文字识别，OCR识别原理是截图后进行文字提取，速度较慢。";
                    break;
                case TextRepeat:
                    // 文字点击次数
                    content = "表示要点击目标文字多少次，-1标示无限次。\n" +
                            "注意：因为是单线程设计，如果设为-1，则会一直点击当前位置，后面的步骤也会不执行。";
                    break;
                case Text:
                    // 点击文字
                    content = "表示您要点击的目标文字，";
                    break;


                case Input:
                    // 填入文字
                    content = "表示要自动输入的目标文字";
                    break;


                case Delay:
                    // 延迟
                    content = "表示动作执行到这里时，等待多久再执行下一个动作";
                    break;


                case AutoName:
                    // 脚本名称
                    content = "表示脚本的保存名称";
                    break;
                case AutoRepat:
                    // 执行次数
                    content = "表示要执行脚本多少次，-1标示无限次。\n注意：因为是单线程设计，如果设为-1，则会一直执行，除非手动停止。";
                    break;


                case HandNUM:
                    // 点击总数
                    content = "表示要生成多少个点击位置。\n如：需要点击五个不同的地方，可以输入5";
                    break;
                case HandTime:
                    // 间隔时间
                    content = "表示要加个点击直接的间隔时间，单位为毫秒\n注意：1秒=1000毫秒";
                    break;
                case HandRepeat:
                    // 点击次数
                    content = "表示要重复点击多少次\n注意：这个点击位置多少没有关系，这里指的是重复次数";
                    break;
                // Every current constant has a case, so this branch is reached only by a constant
                // added later without one.
                default:
                    break;
            }

        // The title means "simple explanation". The listener body is empty, so confirming the
        // dialog triggers nothing further here. The 0 and true arguments go straight to
        // sureDialog, and the context comes from MyApp rather than from the tapped view.
        EditDialogUtil.getInstance().sureDialog(MyApp.getContext(), "简单说明", content, 0, new EditDialogUtil.setOnSureListener() {
                    @Override
                    public void sureClick(boolean flag) {

                    }
                }
                , true);
    }
}
