package com.brinotia.paint.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.Timer;

public class FlyImage extends ImageView {

    public FlyImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlyImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int maxX;
    private int maxY;


    private float currentX;
    private float currentY;
    private float targetX;
    private float targetY;
    private int startY;

    private Timer timer = new Timer();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1001 runs one step animated over 500 ms.
                case 1001:

                    flyStep(500);
                    break;
            }
        }
    };


    @Override
    protected void onDetachedFromWindow() {
        // The timer's thread starts with the view, so it ends when the view leaves its window.
        timer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Moves the image a random step to the right with a small vertical jitter,
     * returning to the start once the right edge is reached.
     */
    private void flyStep(int duration) {
        // Overshooting maxX is clamped here so that the check below sees the edge and snaps back.
        if (currentX > maxX) {
            currentX = maxX;
        } else {
            // Steps right by 10 to 20 px.
            targetX = currentX + (float) (Math.random() * 10.0 + 10);
        }
        // Vertical jitter between -5 and +5 px, clamped to 0..maxY below.
        targetY = currentY + (float) (Math.random() * 10.0 - 5);
        if (currentY > maxY) {
            targetY = maxY;
        } else if (currentY < 0) {
            targetY = 0;
        }
        if (currentX == maxX) {
            targetX = currentX = 0;
            targetY = currentY = startY;
        }
        TranslateAnimation animation = new TranslateAnimation(currentX, targetX, currentY, targetY);
        // The next step starts where this animation ends.
        currentX = targetX;
        currentY = targetY;
        animation.setDuration(duration);
        startAnimation(animation);
    }


}
