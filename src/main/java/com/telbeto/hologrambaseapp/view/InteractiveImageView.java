package com.telbeto.hologrambaseapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Provide customized ImageView functionality such as touch filter for user click experience
 */
public class InteractiveImageView extends ImageView {
    public interface InteractiveOnClickListener {
        /**
         * An implementation simulator of android OnClickListener
         * @param v  the view causing the click event touch
         */
        void onClick(View v);
    }
    private InteractiveOnClickListener onClickListener = null;

    public InteractiveImageView(Context context, AttributeSet attributeSet) {
       super(context, attributeSet);

       // Event handler routine of touch events received by user on this view
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == InteractiveImageView.this.getId()) {
                    ImageView imageView = (ImageView)view;
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN: {
                            // Overlays black at alpha 100 of 255 (about 39%) to darken the image
                            // while it is pressed.
                            imageView.setColorFilter(Color.argb(100, 0, 0, 0));
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // A fully transparent color filter removes the visible darkening.
                            imageView.setColorFilter(Color.TRANSPARENT);
                            // Only a release inside the view is a click.
                            if (onClickListener != null && event.getX() >= 0 && event.getX() < view.getWidth()
                                    && event.getY() >= 0 && event.getY() < view.getHeight()) {
                                onClickListener.onClick(view);
                            }
                            break;
                        }
                        default: break;
                    }
                }

                // Returning true consumes every touch event, so any standard OnClickListener or
                // OnLongClickListener set on this view never receives a click.
                return true;
            }
        });
    }

    public InteractiveOnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * This overloads rather than replaces View.setOnClickListener, which takes a different
     * listener type; passing null stops click callbacks.
     */
    public void setOnClickListener(InteractiveOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
