/*
 * Runs the athkar screen under Robolectric and checks its list, playback buttons, seek bar,
 * progress thread and back menu item. Each test calls start() first, because list stays null until
 * the lifecycle has run. tap() registers a 60000 ms track for the row's Path so the player can
 * prepare it. idle() then runs the queued main-looper work that finishes the preparation.
 */
package com.example.aligamal.qurankareemm;

import static android.provider.MediaStore.Audio.Media.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.content.ContentValues;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class athkarTest {
	/**
	 * The activity is taken before setup, so its views exist only after start().
	 */
	ActivityController<athkar> controller = Robolectric.buildActivity(athkar.class);
	athkar a = controller.get();
	ListView list;

	void start() {
		controller.setup();
		list = a.findViewById(R.id.listView);
	}

	@After
	public void destroy() {
		// Skips teardown when a test has already destroyed the activity, as the progress-thread
		// test does.
		if (!a.isDestroyed()) controller.destroy();
	}

	void assertRow(int position, String title, String reciter) {
		// Passing no recycled view makes getView bind that position from scratch.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(title, ((TextView) row.findViewById(R.id.textView)).getText().toString());
		assertEquals(reciter, ((TextView) row.findViewById(R.id.textView2)).getText().toString());
	}

	/** Taps a row whose recording the stand-in player knows as a one-minute track; it loads when the looper idles. */
	MediaPlayer tap(int position) {
		// Without this media info the player could not prepare the row's Path, and the returned
		// a.mp would stay in PREPARING.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.fullsongpath.get(position).Path),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		list.performItemClick(null, position, position);
		return a.mp;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void addToMediaStore(String name, String album, int isMusic) {
		ContentValues song = new ContentValues();
		song.put(DISPLAY_NAME, name);
		song.put(ALBUM, album);
		song.put(IS_MUSIC, isMusic);
		a.getContentResolver().insert(EXTERNAL_CONTENT_URI, song);
	}

	@Test
	public void theScreenListsTheTenRecordingsWithTitleAndReciter() {
		start();
		assertEquals(10, list.getCount());
		assertRow(0, "أذكار الاستيقاظ من النوم", "مشاري راشد");
		assertRow(9, "دعاء ختم القرآن", "ماهر المعيقلي");
	}

	@Test
	public void deviceMusicFollowsTheFixedEntries() {
		// Only the two IS_MUSIC 1 rows count, so the 10 fixed entries plus 2 give 12, in insertion
		// order.
		addToMediaStore("a.mp3", "Album A", 1);
		addToMediaStore("ring.ogg", "Ringtones", 0);
		addToMediaStore("b.mp3", "Album B", 1);
		start();
		assertEquals(12, list.getCount());
		assertRow(10, "a.mp3", "Album A");
		assertRow(11, "b.mp3", "Album B");
	}

	@Test
	public void tappingARowStopsThePreviousTrackAndPlaysItsPath() {
		start();
		MediaPlayer first = tap(0);
		assertEquals(PREPARING, shadowOf(first).getState());
		idle();
		assertEquals(DataSource.toDataSource("http://download.media.islamway.net/lessons/MsharyAL3afasy/347_MasharyRashed_AzkarAlyom/01.mp3"),
				shadowOf(first).getDataSource());
		assertEquals(STARTED, shadowOf(first).getState());
		assertEquals(60000, a.seekBar1.getMax());
		tap(1);
		idle();
		// END means the earlier player was released, not just stopped.
		assertEquals(END, shadowOf(first).getState());
		assertEquals(STARTED, shadowOf(a.mp).getState());
	}

	@Test
	public void theButtonsPauseResumeAndStopThePlayer() {
		start();
		ShadowMediaPlayer player = shadowOf(tap(0));
		idle();
		// The list parent's second child is the button bar, with resume, pause and stop at indexes
		// 0, 1 and 2.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) list.getParent()).getChildAt(1);
		buttons.getChildAt(1).performClick();
		assertEquals(PAUSED, player.getState());
		buttons.getChildAt(0).performClick();
		assertEquals(STARTED, player.getState());
		buttons.getChildAt(2).performClick();
		assertEquals(STOPPED, player.getState());
	}

	@Test
	public void lettingGoOfTheSeekBarSeeksThePlayerThere() {
		start();
		MediaPlayer player = tap(0);
		idle();
		a.seekBar1.setProgress(30000);
		// setProgress does not fire a touch release, so the listener's stop-tracking callback,
		// which performs the seek, is called directly.
		shadowOf(a.seekBar1).getOnSeekBarChangeListener().onStopTrackingTouch(a.seekBar1);
		idle();
		assertEquals(30000, player.getCurrentPosition());
	}

	@Test
	public void theProgressThreadFollowsPlaybackUntilTheScreenIsDestroyed() throws Exception {
		start();
		tap(0);
		// The looper clock moves 5 s and the real 1.5 s sleep lets the background thread run, so
		// the seek bar reads 5000 after idle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Thread.sleep(1500);
		idle();
		assertEquals(5000, a.seekBar1.getProgress());
		controller.destroy();
		// Any mythread must end within 2 s of destroy.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof athkar.mythread) {
				thread.join(2000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void theBackMenuItemClosesTheScreen() {
		start();
		RoboMenu menu = new RoboMenu(a);
		// The menu is filled first so that the back item can be found by its id.
		a.onCreateOptionsMenu(menu);
		a.onOptionsItemSelected(menu.findItem(R.id.gbackmenu));
		assertTrue(a.isFinishing());
	}
}
