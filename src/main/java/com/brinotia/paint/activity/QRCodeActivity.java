/*
 * Builds the share screen from res/xml/share_items.xml. loadShareItems walks the XML with a pull
 * parser and turns each app element into a ModelShareItem, noting whether that package is on the
 * device. onCreate then adds one ShareItemView per item to the linear layout. A parse error is
 * only logged and keeps the items read before it, so the screen can show fewer rows or none.
 */
package com.brinotia.paint.activity;

import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.brinotia.paint.R;
import com.brinotia.paint.model.ModelShareItem;
import com.brinotia.paint.util.Logger;
import com.brinotia.paint.view.ShareItemView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * One share row per app of res/xml/share_items.xml (this app and the maker's other apps).
 */
public class QRCodeActivity extends BaseActivity {
    private static final String TAG = QRCodeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        LinearLayout itemsLayout = findView(R.id.ll_share_items);
        for (ModelShareItem item : loadShareItems()) {
            ShareItemView itemView = new ShareItemView(this);
            itemView.activity = this;
            itemView.setData(item);
            itemsLayout.addView(itemView);
        }
    }

    private List<ModelShareItem> loadShareItems() {
        List<ModelShareItem> items = new ArrayList<>();
        try (XmlResourceParser parser = getResources().getXml(R.xml.share_items)) {
            // Steps through every parser event until END_DOCUMENT; only START_TAG events named app
            // make an item, and other elements are passed over.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "app".equals(parser.getName())) {
                    String pkg = parser.getAttributeValue(null, "pkg");
                    // name holds a string resource id that is turned into text here; a missing
                    // name gives id 0, whose lookup throws and stops parsing through the catch.
                    // logo and qrcode stay resource ids and are 0 when absent. shareUrl and
                    // downUrl are plain attributes that may be null.
                    items.add(new ModelShareItem(
                            getString(parser.getAttributeResourceValue(null, "name", 0)), pkg, isInstalled(pkg),
                            parser.getAttributeResourceValue(null, "logo", 0),
                            parser.getAttributeResourceValue(null, "qrcode", 0),
                            parser.getAttributeValue(null, "shareUrl"), parser.getAttributeValue(null, "downUrl")));
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, "share items: " + e);
        }
        return items;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is the "not installed" answer.
     */
    private boolean isInstalled(String pkg) {
        try {
            getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
