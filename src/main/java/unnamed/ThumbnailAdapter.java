/*
 * Base RecyclerView adapter for thumbnail lists with one selected item. Each bind sets the image
 * from getBitmap, attaches a click handler that calls selectItem, and applies the selected or
 * normal size through UiHelper. Subclasses supply the count, the bitmaps, selectItem and
 * getSelectedIndex.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrobex.Teddybearlivewallpaper.R;

public abstract class ThumbnailAdapter extends RecyclerView.Adapter {
    public abstract void selectItem(int index);
    public abstract int getSelectedIndex();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ThumbnailHolder) holder, position);
    }
    public ThumbnailHolder createHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_actor, parent, false));
    }
    /**
     * All three steps read holder.getAdapterPosition() rather than the position argument.
     */
    public void bindHolder(final ThumbnailHolder holder, int position) {
        bindImage(holder);
        bindClick(holder);
        bindSelection(holder);
    }
    protected void bindImage(ThumbnailHolder holder) {
        holder.thumbnail.setImageBitmap(getBitmap(holder.getAdapterPosition()));
    }
    protected void bindClick(final ThumbnailHolder holder) {
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder.getAdapterPosition() is read at click time, not captured when the view is bound.
                selectItem(holder.getAdapterPosition());
            }
        });
    }
    protected void bindSelection(ThumbnailHolder holder) {
        // A selected index of -1 matches no row, so every thumbnail gets the normal size; the
        // highlight changes only when a row is bound again.
        if (holder.getAdapterPosition() == getSelectedIndex()) {
            UiHelper.select(holder.thumbnail);
        } else {
            UiHelper.deselect(holder.thumbnail);
        }
    }
    /**
     * The default returns null, which clears the image; subclasses override it.
     */
    public Bitmap getBitmap(int position) {
        return null;
    }
}
