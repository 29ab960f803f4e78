package doneview;

import android.view.View;

import com.alralin.nounsdk.proguard.model.RedDoneResult;
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView;

/** The card of the red packet's "done" page. */
public interface RedDoneView {
    View getView();

    CountDownView getCloseView();

    View getOpenView();

    void setData(RedDoneResult model);

    /** Puts the button and tag back for a plain "OK" or ad button. */
    void reset();
}
