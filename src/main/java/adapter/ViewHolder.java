/*
 * Row holder for ItemAdapter that looks up child views by id on every call, with helpers that set
 * a TextView's text and load an image URL into an ImageView.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.nounsdk.proguard.image.ImageLoader;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    /** Loads url into the image view, decoded at width x height and cropped to fill. */
    public void loadImage(int id, String url, int width, int height) {
        ImageView view = findView(id);
        ImageLoader.with(view.getContext()).load(url).resize(width, height).centerCrop().into(view);
    }
}
