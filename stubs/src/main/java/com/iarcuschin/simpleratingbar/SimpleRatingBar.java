// Stand-in for SimpleRatingBar 0.1.x (com.iarcuschin.simpleratingbar.SimpleRatingBar): five stars the
// user rates by touch in whole steps; getRating() gives the rating.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Extends RatingBar here, whereas the library's SimpleRatingBar is a View that draws its own
 * stars.
 */
public class SimpleRatingBar extends RatingBar {

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1f);
        setIsIndicator(false);
    }
}
