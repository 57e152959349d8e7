/*
 * Static UI helpers: a cached asset font, a pair of methods that switch a thumbnail between its
 * normal and selected size and margins, and a store-link opener that does nothing when no app
 * handles the link.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrobex.Teddybearlivewallpaper.R;

public class UiHelper {
	/**
	 * Loaded from assets once and reused, so the context passed on later calls is ignored.
	 */
	private static Typeface fontCache;

	public static Typeface loadFont(Context context) {
		if (fontCache == null) {
			fontCache = Typeface.createFromAsset(context.getAssets(), "font.ttf");
		}
		return fontCache;
	}

	/**
	 * Sizes the thumbnail to an item_normal square with item_margin_normal on every side. The cast
	 * requires its layout params to be RecyclerView.LayoutParams, meaning the view must be a
	 * RecyclerView item root; with any other parent it throws ClassCastException.
	 */
	public static void deselect(ImageView thumbnail) {
		thumbnail.setSelected(false);

		ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
		params.width = (int) thumbnail.getContext().getResources().getDimension(R.dimen.item_normal);
		params.height = (int) thumbnail.getContext().getResources().getDimension(R.dimen.item_normal);

		RecyclerView.LayoutParams margins =
				(RecyclerView.LayoutParams) params;
		int marginSize = (int) thumbnail.getContext().getResources().getDimension(R.dimen.item_margin_normal);
		margins.setMargins(marginSize, marginSize, marginSize, marginSize);
		// Start and end margins exist from API 17; they are set too, so they match the left and
		// right margins.
		if (Build.VERSION.SDK_INT >= 17) {
			margins.setMarginStart(marginSize);
			margins.setMarginEnd(marginSize);
		}

		// Editing the params object in place does not start a layout pass, so one is requested
		// here.
		thumbnail.requestLayout();
	}
	/**
	 * Same as deselect, but with the item_selected size and item_margin_selected margins, and the
	 * selected flag set.
	 */
	public static void select(ImageView thumbnail) {
		thumbnail.setSelected(true);

		ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
		params.width = (int) thumbnail.getContext().getResources().getDimension(R.dimen.item_selected);
		params.height = (int) thumbnail.getContext().getResources().getDimension(R.dimen.item_selected);

		RecyclerView.LayoutParams margins =
				(RecyclerView.LayoutParams) params;
		int marginSize = (int) thumbnail.getContext().getResources().getDimension(R.dimen.item_margin_selected);
		margins.setMargins(marginSize, marginSize, marginSize, marginSize);
		if (Build.VERSION.SDK_INT >= 17) {
			margins.setMarginStart(marginSize);
			margins.setMarginEnd(marginSize);
		}

		thumbnail.requestLayout();
	}
	public static void openInMarket(Context context, String id) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app on the device handles the market scheme, so there is nothing to open.
		}
	}
}
