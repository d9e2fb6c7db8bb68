// Stand-in for the TogetherAd ad helper's pre-movie ad view
// (com.rumtel.ad.helper.preMovie.view.AdViewPreMovieBase): a plain view; a CSJ ad keeps its
// express ad in the tag.
package com.rumtel.ad.helper.preMovie.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AdViewPreMovieBase extends FrameLayout {

    public AdViewPreMovieBase(Context context) {
        super(context);
    }
}
