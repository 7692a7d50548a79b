/*
 * Binds each painting category to a square grid cell showing its icon, name, a coloured rounded
 * background and a play button. getCount and getView both read from the shared PaintingCategories,
 * so a category appears only once that object has a data source. Each bind loads the icon, scales
 * it and reapplies every view property, because a recycled cell still carries the previous
 * category's values. Tapping the play button sends that category's sound path to the shared
 * SoundPlayer.
 */
package com.brinotia.paint.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.paint.R;
import com.brinotia.paint.util.BitmapLoader;
import com.brinotia.paint.util.BitmapScaler;
import com.brinotia.paint.model.PaintingCategories;
import com.brinotia.paint.model.PaintingCategory;
import com.brinotia.paint.player.SoundPlayer;
import com.brinotia.paint.widgets.RoundImageView;

public class PaintingCategoriesGridViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * Width and height in pixels given to every newly inflated cell, keeping the grid cells
     * square.
     */
    private int itemSize;

    private PaintingCategories categories;

    /**
     * Holds only the bitmap from the latest getView call; each bind overwrites it.
     */
    private Bitmap bitmap = null;

    /**
     * Backgrounds are cycled by position, so after eight cells the colours repeat in the same
     * order.
     */
    private int[] itemBackgrounds = {R.drawable.itembg_2ec8a0, R.drawable.itembg_8fc31f, R.drawable.itembg_21d5e3, R.drawable.itembg_88d762,
            R.drawable.itembg_89c973, R.drawable.itembg_3493fb, R.drawable.itembg_eb6877, R.drawable.itembg_f57945};

    /**
     * Shared SoundPlayer instance taken once in the constructor and used by every cell's click
     * listener.
     */
    private SoundPlayer player;

    public PaintingCategoriesGridViewAdapter(Context context, int itemSize, PaintingCategories categories) {
        this.context = context;
        this.itemSize = itemSize;
        this.categories = categories;
        player = SoundPlayer.getInstance();
    }

    @Override
    public int getCount() {
        // Returns 0 when the categories object has no data source, which leaves the grid empty.
        return categories.count();
    }

    @Override
    public Object getItem(int position) {
        // Always null; getView reads the category straight from the categories object by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Layout params are set only when a cell is first inflated; a recycled cell keeps the
        // square size it already has.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_painting_categories, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        final PaintingCategory category = categories.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.itemImage);
        bitmap = BitmapLoader.load(context, category.getIcon());
        // Icons are scaled to 150 by 150 before display, whatever size the loaded bitmap has.
        bitmap = BitmapScaler.scale(bitmap, 150, 150);
        imageView.setImageBitmap(bitmap);

        RoundImageView backImageView = (RoundImageView) convertView.findViewById(R.id.itembg);
        int radius = (int) context.getResources().getDimension(R.dimen.m10);
        backImageView.setBorderRadius(radius);
        // The background index wraps with the modulo, so position 9 gives 9 % 8 = 1, the second
        // background.
        backImageView.setImageResource(itemBackgrounds[position % itemBackgrounds.length]);

        TextView textView = (TextView) convertView.findViewById(R.id.itemText);
        textView.setText(category.getName());

        ImageView imageViewPlay = (ImageView) convertView.findViewById(R.id.imageViewPlay);
        // The listener is replaced on every bind so a recycled cell plays the sound of the
        // category it now shows.
        imageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.play(context, category.getSoundPath());
            }
        });
        return convertView;
    }
}
