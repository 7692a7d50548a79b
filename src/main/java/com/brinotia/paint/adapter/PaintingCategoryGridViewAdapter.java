/*
 * Fills a square grid with the paintings of one PaintingCategory, showing each painting's icon and
 * name on a white rounded background. Cells are inflated once and recycled, so every bind
 * reapplies the bitmap, text, background and click listener. Tapping the play button passes that
 * painting's sound path to the shared SoundPlayer.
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
import com.brinotia.paint.model.Painting;
import com.brinotia.paint.model.PaintingCategory;
import com.brinotia.paint.player.SoundPlayer;
import com.brinotia.paint.widgets.RoundImageView;

public class PaintingCategoryGridViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * Side length in pixels set on each newly inflated cell, so cells are square.
     */
    private int itemSize;

    private PaintingCategory category;

    private SoundPlayer player;

    public PaintingCategoryGridViewAdapter(Context context, int itemSize, PaintingCategory category) {
        this.context = context;
        this.itemSize = itemSize;
        this.category = category;
        player = SoundPlayer.getInstance();
    }

    @Override
    public int getCount() {
        // The category's count decides how many cells the grid asks for; getView's positions stay
        // below it.
        return category.count();
    }

    @Override
    public Object getItem(int position) {
        // Always null; getView fetches the painting from the category by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_painting_category, parent, false);
            // Only fresh cells get the size; recycled cells keep the params they were given when
            // first inflated.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        final Painting painting = category.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.itemImage);
        Bitmap bitmap = BitmapLoader.load(context, painting.getIcon());
        // Painting icons are scaled to 100 by 100, smaller than the 150 by 150 used for category
        // icons.
        bitmap = BitmapScaler.scale(bitmap, 100, 100);
        imageView.setImageBitmap(bitmap);

        RoundImageView backImageView = (RoundImageView) convertView.findViewById(R.id.itembg);
        int radius = (int) context.getResources().getDimension(R.dimen.m10);
        backImageView.setBorderRadius(radius);
        // Every cell uses the same white background, unlike the colour cycle used for categories.
        backImageView.setImageResource(R.drawable.white);

        TextView textView = (TextView) convertView.findViewById(R.id.itemText);
        textView.setText(painting.getName());

        ImageView imageViewPlay = (ImageView) convertView.findViewById(R.id.imageViewPlay);
        // Re-registered on each bind so a reused cell plays the painting it currently displays.
        imageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.play(context, painting.getSoundPath());
            }
        });
        return convertView;
    }
}
