// Stand-in for the unavailable library org.opencv (OpenCVUtils): template matching by normalised
// cross-correlation of grey values, searched coarse to fine on scaled-down copies.
package org.opencv.SDK;

import android.graphics.Bitmap;

import org.greenrobot.eventbus.EventBus;
import org.opencv.core.FastResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds where a template best matches a screenshot by comparing greyscale copies at several
 * scales. The first level shrinks the screen's long side to about 240 pixels while keeping the
 * template's short side at least 8. Each later level is four times larger, and the last is full
 * size. The coarsest level is scanned fully, and keep holds the three best non-overlapping
 * positions in score order. Each finer level rescans a small window around each candidate's scaled
 * position. The best normalised cross-correlation, clamped to 0..1, becomes the percentage in the
 * returned bean, which is also posted to the default EventBus.
 */
public class OpenCVUtils {

    private static final int COARSE_SIDE = 240;//粗搜时截图长边的像素
    private static final int MIN_TARGET = 8;//粗搜时目标短边至少的像素
    private static final int CANDIDATES = 3;//粗搜保留的候选位置数

    /**
     * 在 screen 中找与 target 最像的位置。结果的坐标是 screen 的像素坐标，likeNum 为 0-100 的相似度；
     * 找到后同时发到 EventBus。图为空或目标比截图大时返回相似度 0。耗时，在工作线程调用。
     */
    public static FastResultBean findOneTarget(Bitmap screen, Bitmap target) {
        if (screen == null || target == null
                || target.getWidth() > screen.getWidth() || target.getHeight() > screen.getHeight()) {
            return new FastResultBean(0, 0, target == null ? 0 : target.getWidth(), target == null ? 0 : target.getHeight(), 0);
        }
        double scale = Math.min(1.0, (double) COARSE_SIDE / Math.max(screen.getWidth(), screen.getHeight()));
        scale = Math.min(1.0, Math.max(scale, (double) MIN_TARGET / Math.min(target.getWidth(), target.getHeight())));
        List<Level> levels = new ArrayList<>();
        for (double s = scale; s < 1.0; s *= 4) {
            levels.add(new Level(screen, target, s));
        }
        levels.add(new Level(screen, target, 1.0));

        //最粗一层全图搜索，保留几个互不重叠的最好位置
        Level coarse = levels.get(0);
        List<double[]> cands = new ArrayList<>();//{x, y, score}
        for (int y = 0; y + coarse.th <= coarse.h; y++) {
            for (int x = 0; x + coarse.tw <= coarse.w; x++) {
                keep(cands, x, y, coarse.score(x, y), coarse.tw / 2, coarse.th / 2);
            }
        }
        //逐层放大，在上一层位置附近细找
        for (int i = 1; i < levels.size(); i++) {
            Level prev = levels.get(i - 1);
            Level level = levels.get(i);
            double ratio = level.scale / prev.scale;
            int r = (int) Math.ceil(ratio) + 1;
            for (double[] c : cands) {
                int cx = (int) Math.round(c[0] * ratio);
                int cy = (int) Math.round(c[1] * ratio);
                c[2] = -2;
                for (int y = Math.max(0, cy - r); y <= Math.min(level.h - level.th, cy + r); y++) {
                    for (int x = Math.max(0, cx - r); x <= Math.min(level.w - level.tw, cx + r); x++) {
                        double s = level.score(x, y);
                        if (s > c[2]) {
                            c[0] = x;
                            c[1] = y;
                            c[2] = s;
                        }
                    }
                }
            }
        }
        double[] best = cands.get(0);
        for (double[] c : cands) {
            if (c[2] > best[2]) {
                best = c;
            }
        }
        int likeNum = (int) Math.round(Math.min(1, Math.max(0, best[2])) * 100);
        FastResultBean bean = new FastResultBean((int) best[0], (int) best[1], target.getWidth(), target.getHeight(), likeNum);
        EventBus.getDefault().post(bean);
        return bean;
    }

    /** 把 (x, y) 放进按分数从高到低的候选表；与已有候选重叠时只留分高的 */
    private static void keep(List<double[]> cands, int x, int y, double score, int dx, int dy) {
        for (int i = 0; i < cands.size(); i++) {
            double[] c = cands.get(i);
            if (Math.abs(c[0] - x) <= dx && Math.abs(c[1] - y) <= dy) {
                if (score > c[2]) {
                    cands.remove(i);
                    break;
                }
                return;
            }
        }
        int i = 0;
        while (i < cands.size() && cands.get(i)[2] >= score) {
            i++;
        }
        if (i < CANDIDATES) {
            cands.add(i, new double[]{x, y, score});
            if (cands.size() > CANDIDATES) {
                cands.remove(cands.size() - 1);
            }
        }
    }

    /** 某一缩放比例下的灰度截图与零均值灰度模板 */
    private static class Level {
        final double scale;
        final int w, h, tw, th;
        final int[] img;
        final double[] tpl;
        final double tMean, tVar;

        Level(Bitmap screen, Bitmap target, double scale) {
            this.scale = scale;
            w = Math.max(1, (int) Math.round(screen.getWidth() * scale));
            h = Math.max(1, (int) Math.round(screen.getHeight() * scale));
            tw = Math.min(w, Math.max(1, (int) Math.round(target.getWidth() * scale)));
            th = Math.min(h, Math.max(1, (int) Math.round(target.getHeight() * scale)));
            img = grey(screen, w, h);
            int[] t = grey(target, tw, th);
            int n = tw * th;
            double sum = 0;
            for (int v : t) {
                sum += v;
            }
            tMean = sum / n;
            tpl = new double[n];
            double var = 0;
            for (int i = 0; i < n; i++) {
                tpl[i] = t[i] - tMean;
                var += tpl[i] * tpl[i];
            }
            tVar = var;
        }

        private static int[] grey(Bitmap bitmap, int w, int h) {
            Bitmap b = bitmap.getWidth() == w && bitmap.getHeight() == h ? bitmap : Bitmap.createScaledBitmap(bitmap, w, h, true);
            int[] px = new int[w * h];
            b.getPixels(px, 0, w, 0, 0, w, h);
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                px[i] = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
            }
            return px;
        }

        /** 模板左上角放在 (x, y) 时的归一化互相关，-1 到 1；平坦区域按平均灰度之差 */
        double score(int x, int y) {
            long sum = 0, sum2 = 0;
            double cross = 0;
            int k = 0;
            for (int j = 0; j < th; j++) {
                int row = (y + j) * w + x;
                for (int i = 0; i < tw; i++) {
                    int v = img[row + i];
                    sum += v;
                    sum2 += (long) v * v;
                    cross += v * tpl[k++];
                }
            }
            int n = tw * th;
            double var = sum2 - (double) sum * sum / n;
            if (tVar < 1e-6 || var < 1e-6) {
                if (tVar < 1e-6 && var < 1e-6) {
                    return 1 - Math.abs((double) sum / n - tMean) / 255;
                }
                return 0;
            }
            return cross / Math.sqrt(var * tVar);
        }
    }
}
