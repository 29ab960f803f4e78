package model;

import android.view.View;

/** A view the host pins into a list as one of its rows. */
public class StickViewData {
    public final View view;

    public StickViewData(View view) {
        this.view = view;
    }
}
