/*
 * Lists installed apps that show a launcher entry. It queries activities for MAIN with category
 * LAUNCHER, keeps only the first activity seen for each package, and sorts the result by label
 * using Chinese-locale collation.
 */
package com.ning.freeclick.Util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ning.freeclick.Bean.AppBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 已安装应用
 */
public class ApplicationInfoUtil {

    /**
     * 所有可从桌面启动的应用（每个包一条），按名称排序
     */
    public static ArrayList<AppBean> getAllApp(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flag 0 asks for no extra match filtering.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);

        ArrayList<AppBean> list = new ArrayList<>();
        Set<String> packNames = new HashSet<>();
        for (ResolveInfo info : infos) {
            String packName = info.activityInfo.packageName;
            // Set.add returns false for a package already seen. An app with two launcher
            // activities therefore yields one AppBean, built from the label and icon of the first
            // activity returned.
            if (packNames.add(packName)) {
                list.add(new AppBean(info.loadLabel(pm).toString(), packName, info.loadIcon(pm)));
            }
        }
        // The Collator orders labels by locale rules instead of raw UTF-16 code units, so Chinese
        // names are not ordered by code point.
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(list, new Comparator<AppBean>() {
            @Override
            public int compare(AppBean o1, AppBean o2) {
                return collator.compare(o1.getAppName(), o2.getAppName());
            }
        });
        return list;
    }
}
