/*
 * View holder that looks up the thumbnail ImageView once, when the item_actor row is created, so
 * ThumbnailAdapter can reuse it on every bind.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welrobex.Teddybearlivewallpaper.R;

public class ThumbnailHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public ThumbnailHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.image);
    }
}
