/*
 * A ViewPager adapter with one page for each entry of the options string array. Each position is
 * mapped to a page kind by looking up where each option label sits in that array. Four kinds share
 * one card layout holding a horizontal RecyclerView, and the fifth is a five-star rating page
 * stored in the "rate" preferences. Actor and background adapters can be supplied before or after
 * their page exists: they are kept in fields and applied when the page is built, or applied at
 * once if the recycler is already there.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrobex.Teddybearlivewallpaper.R;

import java.util.Arrays;
import java.util.List;

public class OptionsPagerAdapter extends PagerAdapter {
    /**
     * Each holds the recycler of the most recently created page of its kind; null until that page
     * is instantiated and not cleared when it is destroyed.
     */
    private RecyclerView actorRecycler, backgroundRecycler, sortRecycler, transitionRecycler;
    private RecyclerView.Adapter actorAdapter, backgroundAdapter, sortAdapter, transitionAdapter;
    private Context context;

    public OptionsPagerAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        ViewGroup layout = createOptionView(collection, position);

        if (layout != null)
            collection.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }


    @Override
    public int getCount() {

        // The page count is read from resources on every call and equals the number of option
        // labels.
        return context.getResources().getStringArray(R.array.options).length;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself.
        return view == object;
    }

    private ViewGroup createOptionView(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> options = Arrays.asList(context.getResources().getStringArray(R.array.options));

        // indexOf gives the first match, or -1 for a label missing from the array, so that branch
        // can never match. With options [actor, background, rate], position 2 builds the rating
        // page.
        if (position == options.indexOf(context.getResources().getString(R.string.option_actor)))
            return createActorPage(collection, inflater);
        else if (position == options.indexOf(context.getResources().getString(R.string.option_background)))
            return createBackgroundPage(collection, inflater);
        else if (position == options.indexOf(context.getResources().getString(R.string.option_sort)))
            return createSortPage(collection, inflater);
        else if (position == options.indexOf(context.getResources().getString(R.string.option_transition)))
            return createTransitionPage(collection, inflater);
        else if (position == options.indexOf(context.getResources().getString(R.string.option_rate)))
            return createRatePage(collection, inflater);

        return null;
    }

    /**
     * Attaches an adapter only if one is already known and always sets a horizontal linear layout,
     * then returns the whole page rather than the recycler.
     */
    private ViewGroup setupRecycler(ViewGroup parent, RecyclerView recycler, RecyclerView.Adapter adapter, int stepRes) {

        if (adapter != null) {
            recycler.setAdapter(adapter);
            recycler.getAdapter().notifyDataSetChanged();
        }

        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        return parent;
    }

    private ViewGroup createActorPage(ViewGroup collection, LayoutInflater inflater) {
        // Inflated without attaching because instantiateItem adds the page to the collection
        // itself.
        ViewGroup page = (ViewGroup) inflater.inflate(R.layout.option_card_layout, collection, false);
        actorRecycler = (RecyclerView) page.findViewById(R.id.recylcer_option);
        Log.d("p1", "log 1" + actorRecycler);
        Log.d("p1", "log 2" + actorAdapter);

        Log.d("p1", "log 3"+ 2131296369);


        return setupRecycler(page, actorRecycler, actorAdapter, R.string.step1);
    }

    private ViewGroup createBackgroundPage(ViewGroup collection, LayoutInflater inflater) {
        ViewGroup page = (ViewGroup) inflater.inflate(R.layout.option_card_layout, collection, false);
        backgroundRecycler = (RecyclerView) page.findViewById(R.id.recylcer_option);
        Log.d("p1", "log 4" + backgroundRecycler);
        Log.d("p1", "log 5" + backgroundAdapter);
        Log.d("p1", "log 6"+ 2131296370);

        return setupRecycler(page, backgroundRecycler, backgroundAdapter, R.string.step2);
    }

    private ViewGroup createSortPage(ViewGroup collection, LayoutInflater inflater) {
        ViewGroup page = (ViewGroup) inflater.inflate(R.layout.option_card_layout, collection, false);
        sortRecycler = (RecyclerView) page.findViewById(R.id.recylcer_option);
        return setupRecycler(page, sortRecycler, sortAdapter, R.string.step3);
    }

    private ViewGroup createTransitionPage(ViewGroup collection, LayoutInflater inflater) {
        ViewGroup page = (ViewGroup) inflater.inflate(R.layout.option_card_layout, collection, false);
        transitionRecycler = (RecyclerView) page.findViewById(R.id.recylcer_option);
        return setupRecycler(page, transitionRecycler, transitionAdapter, R.string.step4);
    }

    private ViewGroup createRatePage(ViewGroup collection, LayoutInflater inflater) {
        ViewGroup page = (ViewGroup) inflater.inflate(R.layout.option_rate_layout, collection, false);

        final ImageView[] stars = {
                (ImageView) page.findViewById(R.id.star1),
                (ImageView) page.findViewById(R.id.star2),
                (ImageView) page.findViewById(R.id.star3),
                (ImageView) page.findViewById(R.id.star4),
                (ImageView) page.findViewById(R.id.star5),
        };

        // The stored rating is 1 to 5 stars, and 0 means not rated yet.
        SharedPreferences settings = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
        final int currentRate = settings.getInt("key_rate", 0);

        // Restores the highlight: a stored 3 selects stars 0 to 2 and deselects stars 3 and 4.
        for (int i = 0; i < currentRate; i++) stars[i].setSelected(true);
        for (int i = currentRate; i < stars.length; i++) stars[i].setSelected(false);


        for (int i = 0; i < stars.length; i++) {
            // Stars accept a rating only when none is stored; otherwise every star opens
            // RatedAlreadyDialog.
            if (currentRate == 0) {
                // The loop index is copied into a final local so the anonymous listener can
                // capture it.
                final int position = i;
                stars[i].setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    SharedPreferences settings = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
                                                    // Stores the star count, not the index: tapping the
                                                    // fourth star (position 3) saves 4.
                                                    settings.edit().putInt("key_rate", position + 1).apply();
                                                    for (int i = 0; i < position + 1; i++) stars[i].setSelected(true);
                                                    for (int i = position + 1; i < stars.length; i++) stars[i].setSelected(false);
                                                    // Four or five stars open RateDialog, whose yes
                                                    // button opens this app's store listing.
                                                    if (position >= 3)
                                                        new RateDialog(context)
                                                                .setYesListener(new OpenStoreListener())
                                                                .show();

                                                    // After the first rating, every star's listener is
                                                    // replaced so later taps on this page show the
                                                    // already-rated dialog instead of rating again.
                                                    for (ImageView star : stars) {
                                                        star.setOnClickListener(new RatedAlreadyDialogListener());
                                                    }

                                                }

                                                class RatedAlreadyDialogListener implements View.OnClickListener {
                                                    @Override
                                                    public void onClick(View view) {
                                                        new RatedAlreadyDialog(context).show();
                                                    }
                                                }

                                                class OpenStoreListener implements DialogInterface.OnClickListener {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        UiHelper.openInMarket(context, context.getPackageName());
                                                    }
                                                }
                                            }
                );
            } else {
                stars[i].setOnClickListener(new RatedAlreadyListener());
            }
        }

        return page;
    }

    /**
     * Safe to call before a page or adapter exists; it then does nothing.
     */
    private void notifyAdapter(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Lets callers redraw the actor list after its data changes, if that page has been built.
     */
    public void refreshActors() {
        notifyAdapter(actorRecycler);
    }

    public void refreshBackgrounds() {
        notifyAdapter(backgroundRecycler);
    }

    class RatedAlreadyListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            new RatedAlreadyDialog(context).show();
        }
    }

    /**
     * Applies the adapter only to a recycler that already exists; otherwise the stored field is
     * picked up by setupRecycler when the page is created.
     */
    private void setAdapterAndNotify(RecyclerView recyclerView, RecyclerView.Adapter adapter){
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Stores the adapter for later page creation and also applies it now if the actor page is
     * live.
     */
    public void setActorAdapter(RecyclerView.Adapter actorAdapter) {
        this.actorAdapter = actorAdapter;
        setAdapterAndNotify(actorRecycler, this.actorAdapter);
    }


    public void setBackgroundAdapter(RecyclerView.Adapter backgroundAdapter) {
        this.backgroundAdapter = backgroundAdapter;
        setAdapterAndNotify(backgroundRecycler, this.backgroundAdapter);
    }
}
