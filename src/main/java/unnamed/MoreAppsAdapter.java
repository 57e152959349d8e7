/*
 * RecyclerView adapter that shows one card per app from three parallel arrays: package names,
 * labels and icon resource ids. Tapping a card opens that package in the store through
 * UiHelper.openInMarket. The item count is the length of the package array, so labels and iconIds
 * need at least as many entries.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrobex.Teddybearlivewallpaper.R;

public class MoreAppsAdapter extends RecyclerView.Adapter {
    Activity activity;
    String[] packageNames;
    String[] labels;
    Integer[] iconIds;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the more_item layout without attaching it, leaving the RecyclerView to add the
        // row.
        return createHolder(parent, viewType); }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MoreAppHolder) holder, position);
    }

    public MoreAppsAdapter(Activity activity, String[] packageNames, String[] labels, Integer[] iconIds) {
        this.activity = activity;
        this.packageNames = packageNames;
        this.labels = labels;
        this.iconIds = iconIds;
    }
    public MoreAppHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_item, parent, false);
        return new MoreAppHolder(view);
    }
    /**
     * Sets the icon and label and replaces the card's click listener on every bind, so a recycled
     * row opens the package for its current position.
     */
    public void bindHolder(MoreAppHolder holder, int position) {
        holder.thumbnail.setImageResource(iconIds[position]);
        holder.titleView.setText(labels[position]);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openInMarket adds FLAG_ACTIVITY_NEW_TASK, which lets the non-Activity base
                // context start the store activity.
                UiHelper.openInMarket(activity.getBaseContext(), packageNames[position]);
            }
        });
    }
    @Override
    public int getItemCount() {
        return packageNames.length;
    }
    /**
     * Holds the child views, looked up once per inflated row.
     */
    public class MoreAppHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView thumbnail;
        ImageView downloadButton;
        TextView titleView;

        public MoreAppHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            downloadButton = (ImageView) itemView.findViewById(R.id.dowload);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
