/*
 * Settings screen that supplies ThemePickerActivity with two adapters: one over actor states and
 * one over background keys. Both write the user's choice into Prefs. A preference listener
 * refreshes pagerAdapter whenever either stored value changes. loadSprinkleData also sets two
 * one-shot alarms, only on the first run recorded in "MyPrefsFile".
 */
package com.welrobex.Teddybearlivewallpaper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import unnamed.Actor;
import unnamed.ActorFactory;
import unnamed.AppContext;
import unnamed.BitmapCache;
import unnamed.BitmapUtils;
import unnamed.ItemView;
import unnamed.ItemsAdapter;
import unnamed.Prefs;
import unnamed.SelectableAdapter;
import unnamed.ThemePickerActivity;

public class SettingsActivity extends ThemePickerActivity {

	private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

	@Override
	public RecyclerView.Adapter getWallpaperAdapter() {
		return new ActorAdapter();
	}

	@Override
	public RecyclerView.Adapter getSprinkleAdapter() {
		return new BackgroundAdapter();
	}

	@Override
	public void loadWallpaperData() {
		// The listener is kept in a field because SharedPreferences holds registered listeners
		// only weakly. A local listener could be garbage-collected and stop receiving changes.
		prefListener = new PreferenceListener();
		Prefs.getPrefs().registerOnSharedPreferenceChangeListener(prefListener);
	}

	@Override
	public void loadSprinkleData() {
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// A missing key reads as true, so a fresh install counts as the first run.
		if (settings.getBoolean("my_first_time", true)) {
			//the app is being launched for the first time
			Log.d("Comments", "First time");



			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Half an hour after first launch.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR, PendingIntent.getBroadcast(this, 3, new Intent(this, AlarmReceiverr.class), 0));



			// 172800000 ms is 48 hours after first launch.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 172800000, PendingIntent.getBroadcast(this, 3, new Intent(this, AlarmReceiverMore.class), 0));


			// record the fact that the app has been started at least once
			settings.edit().putBoolean("my_first_time", false).commit();
		}
		else
		{
			Log.d("Comments", "second time");
		}


	}

	class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// Only these two keys trigger a refresh, and any other preference change is ignored.
			switch (key) {
				case "actor_state": {
					pagerAdapter.refreshActors();
					break;
				}
				case "background_state": {
					pagerAdapter.refreshBackgrounds();
					break;
				}
			}
		}
	}

	class ActorAdapter extends ItemsAdapter {

		private ActorAdapter() {
		}

		class ActorItem implements ItemView {
			private Actor actor;

			public ActorItem(Actor actor) {
				this.actor = actor;
			}

			@Override
			public Bitmap getPreview() {
				return actor.getPreview();
			}

			@Override
			public void setState(int state) {
				actor.setState(state);
			}
		}

		@Override
		public ItemView[] createItems() {
			int states =
					AppContext.getContext().getResources().getInteger(R.integer.states);
			// Item i gets state i minus the header count. With one header, slot 0 holds state -1
			// and slots 1 to states hold states 0 to states-1.
			ActorItem[] actors = new ActorItem[states + getHeaderCount()];
			for (int i = 0; i < actors.length; ++i) {
				actors[i] = new ActorItem(ActorFactory.create());
				actors[i].setState(i - getHeaderCount());
			}
			return actors;
		}

		@Override
		public void selectItem(int pos) {
			// Inverse of getSelectedIndex: position p stores state p minus the header count.
			Prefs.setActorState(pos - getHeaderCount());
		}

		@Override
		public int getSelectedIndex() {
			return Prefs.getActorState() + getHeaderCount();
		}

		@Override
		public boolean hasHeader() {
			return true;
		}

		@Override
		public Bitmap createHeaderBitmap() {
			return BitmapCache.getMultiActorBitmap();
		}
	}

	class BackgroundAdapter extends SelectableAdapter {

		private BackgroundAdapter() {
		}

		@Override
		public void selectItem(int pos) {
			if (pos < 0 || pos >= keys.length) {
				pos = 0; // Select first item for invalid positions
			}
			Prefs.setBackgroundState(keys[pos]);
		}

		@Override
		public Bitmap[] createBitmaps() {
			// Bitmaps are built in key order, so index i of the result matches keys[i] used by
			// selectItem.
			Bitmap[] backgrounds = new Bitmap[keys.length];
			for (int i = 0; i < backgrounds.length; ++i) {
				backgrounds[i] = BitmapUtils.loadBitmap(keys[i]);
			}
			return backgrounds;
		}

		@Override
		public String[] createKeys() {
			return AppContext.getContext().getResources().getStringArray(R.array.backgrounds);
		}

		@Override
		public String getSelectedKey() {
			// Returns the stored key, which must match one of the array keys for an item to show
			// as selected.
			return Prefs.getBackgroundState();
		}
	}
}
