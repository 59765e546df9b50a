/*
 * Builds a new list of six categories on every call. Each entry pairs a localized title string, a
 * drawable, a CategoryType and a URL that UrlUtil resolves for the ANASAYFA section. The list
 * order is the order of the add calls below.
 */
package com.cyvelix.gysmebseflik.util;

import android.content.Context;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.database.DatabaseMulakat;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryUtil {
    public static List<Category> createCategoryList(Context context, boolean isConnected) {
        List<Category> list = new ArrayList<>();
        // The DatabaseMulakat instance is not stored, so only work done by its constructor takes
        // effect.
        new DatabaseMulakat(context);
        // Each entry's URL comes from the same ANASAYFA section with its own UrlKategori, so
        // changing one entry does not affect the other entries' links.
        list.add(new Category(context.getString(R.string.category_test), R.drawable.test, CategoryType.TESTLER,
                UrlUtil.getUrl(context, UrlUtil.UrlBolum.ANASAYFA,UrlUtil.UrlKategori.TEST)));
        list.add(new Category(context.getString(R.string.category_deneme),R.drawable.deneme, CategoryType.DENEMELER,
                UrlUtil.getUrl(context, UrlUtil.UrlBolum.ANASAYFA,UrlUtil.UrlKategori.DENEME)));
        list.add(new Category(context.getString(R.string.category_sorucevap),R.drawable.soru, CategoryType.SORU_CEVAP,
                UrlUtil.getUrl(context, UrlUtil.UrlBolum.ANASAYFA,UrlUtil.UrlKategori.SORU_CEVAP)));
        list.add(new Category(context.getString(R.string.category_not),R.drawable.not, CategoryType.NOTLAR,
                UrlUtil.getUrl(context, UrlUtil.UrlBolum.ANASAYFA,UrlUtil.UrlKategori.NOT)));
        list.add(new Category(context.getString(R.string.category_kanun),R.drawable.kanun, CategoryType.KANUN,
                UrlUtil.getUrl(context, UrlUtil.UrlBolum.ANASAYFA,UrlUtil.UrlKategori.KANUN)));
        list.add(new Category(context.getString(R.string.category_bilbakalim),R.drawable.true_false, CategoryType.BIL_BAKALIM,
                UrlUtil.getUrl(context, UrlUtil.UrlBolum.ANASAYFA,UrlUtil.UrlKategori.BIL_BAKALIM)));
        return list;
    }
}
