/*
 * Parses an XML asset with a pull parser into PaintingCategory objects, each holding its Painting
 * entries. It then wraps the list in PaintingCategories and stores it in the CategoryRepository
 * singleton. A painting joins the category whose start tag came last before it. A read or parse
 * error is only logged, and what was parsed up to then is still stored, so a missing asset leaves
 * an empty list.
 */
package com.brinotia.paint.data;

import android.content.Context;
import android.util.Xml;

import com.brinotia.paint.model.Painting;
import com.brinotia.paint.model.PaintingCategories;
import com.brinotia.paint.model.PaintingCategory;
import com.brinotia.paint.util.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the categories from an asset file into CategoryRepository:
 * {@code <categories><category name icon sound><painting name icon sound/>...</category>...</categories>},
 * icon and sound being asset paths.
 */
public class CategoryLoader {

    public static void load(Context context, String assetName) {
        List<PaintingCategory> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(assetName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // End tags are skipped, so this is never cleared; a painting placed after a closed
            // category still joins that category.
            PaintingCategory category = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // These attributes are read for every start tag, the root included, and are null
                // when absent.
                String name = parser.getAttributeValue(null, "name");
                String icon = parser.getAttributeValue(null, "icon");
                String sound = parser.getAttributeValue(null, "sound");
                if ("category".equals(parser.getName())) {
                    category = new PaintingCategory(name, icon, sound);
                    list.add(category);
                } else if ("painting".equals(parser.getName()) && category != null) {
                    category.add(new Painting(name, icon, sound));
                }
            }
        } catch (Exception e) {
            Logger.debug("CategoryLoader", "load " + assetName + " failed: " + e);
        }
        // This runs after the try, so the repository is replaced even when loading failed.
        PaintingCategories categories = new PaintingCategories();
        categories.setDataSource(list);
        CategoryRepository.getInstance().setCategories(categories);
    }
}
