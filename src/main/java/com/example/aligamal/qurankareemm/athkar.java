/*
 * Lists ten fixed remote recordings followed by music found in device media storage, and plays
 * whichever entry is tapped. One MediaPlayer field is shared by the list click handler, the play,
 * pause and stop buttons, the seek bar listener and a background thread that refreshes the seek
 * bar every second. Each tap replaces the player with a new one that is prepared asynchronously.
 * The seek bar maximum is set to the track duration, so progress and seekTo both use milliseconds.
 * onDestroy releases the player and sets the field to null, which ends the polling thread's loop.
 */
package com.example.aligamal.qurankareemm;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class athkar extends AppCompatActivity {
	/**
	 * The one player used by every handler; it is replaced on each list tap and set to null in
	 * onDestroy, which the polling thread treats as its stop signal.
	 */
	MediaPlayer mp = new MediaPlayer();
	/**
	 * Entries in display order; the adapter and the click handler both index this list by list
	 * position.
	 */
	ArrayList<SongInfo> fullsongpath=new ArrayList<SongInfo>();
	Cursor cursor;
	SeekBar seekBar1;
	/**
	 * Holds the latest seek bar value in milliseconds; it is stored on every change but applied
	 * only when the user lets go.
	 */
	int fprogress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_athkar);

		seekBar1 = findViewById(R.id.seekBar);

		seekBar1

				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


					@Override
					public void onProgressChanged(SeekBar seekBar,
					                              int progress, boolean fromUser) {

						// This also runs for programmatic updates from the polling thread, so the
						// value only matters once the user lets go.
						fprogress = progress;

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// Seeks once, when the drag ends; because the maximum is the duration,
						// fprogress is a position in milliseconds.
						mp.seekTo(fprogress);


					}

				});


		// Polling starts before any track is chosen and continues until onDestroy nulls mp.
		new mythread().start();

		// These ten entries are added first, so they always take list positions 0 to 9, ahead of
		// device songs.
		fullsongpath.add(
				new SongInfo("http://download.media.islamway.net/lessons/MsharyAL3afasy/347_MasharyRashed_AzkarAlyom/01.mp3"
						,"أذكار الاستيقاظ من النوم","الأذكار","مشاري راشد"
				)
		);
		fullsongpath.add(
				new SongInfo("http://download.media.islamway.net/lessons/MsharyAL3afasy/347_MasharyRashed_AzkarAlyom/02.mp3"
						,"دعاء الخروج من المنزل والذهاب إلى المسجد ودخول المسجد","الأذكار","مشاري راشد"
				)
		);
		fullsongpath.add(
				new SongInfo("http://download.media.islamway.net/lessons/MsharyAL3afasy/347_MasharyRashed_AzkarAlyom/03.mp3"
						," الأذكار بعد السلام من الصلاة","الأذكار","مشاري راشد"
				)
		);
		fullsongpath.add(
				new SongInfo("http://download.media.islamway.net/lessons/MsharyAL3afasy/347_MasharyRashed_AzkarAlyom/04.mp3"
						," أذكار الصباح","مشاري راشد","مشاري راشد"
				)
		);
		fullsongpath.add(
				new SongInfo("http://download.media.islamway.net/lessons/MsharyAL3afasy/347_MasharyRashed_AzkarAlyom/05.mp3"
						," أذكار المساء","الأذكار","مشاري راشد"
				)
		);
		fullsongpath.add(
				new SongInfo("http://download.media.islamway.net/lessons/MsharyAL3afasy/347_MasharyRashed_AzkarAlyom/06.mp3"
						," أذكار النوم","الأذكار","مشاري راشد"
				)
		);
		fullsongpath.add(
				new SongInfo("http://download.media.islamway.net/lessons/MsharyAL3afasy/014-Alroqyah_Mshary.mp3",

						"الرقية الشرعية"

						,"الأذكار","مشاري راشد")
		);
		fullsongpath.add(
				new SongInfo("http://download.media.islamway.net/lessons/MsharyAL3afasy/M3_aldo3aaAlm3alem.mp3",

						"الدعاء المعلم"

						,"الأذكار","مشاري راشد")
		);
		fullsongpath.add(
				new SongInfo("http://download.media.islamway.net/lessons/sadGHamdy/014-al2thkar.mp3",

				"أذكار وأدعية ترافق المسلم في كافة عباداته وأحواله وأيامه. "

				,"الأذكار","سعد الغامدي")
		);
		fullsongpath.add(
				new SongInfo("http://audio3.islamweb.net/Do3a/152140.mp3",

						"دعاء ختم القرآن"

						,"الأذكار","ماهر المعيقلي")
		);
		// Appends device music after the fixed entries and before the adapter is set, so getCount
		// sees the whole list.
		getAllSongs();

		ListView ls = findViewById(R.id.listView);
		ls.setAdapter(new MyCustomAdapter());

		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				try{
					// Stops and releases the previous player so only one plays at a time.
					mp.stop();
					mp.release();
					mp=new MediaPlayer();
					// The list position maps straight into fullsongpath, in the same order the
					// adapter draws rows; the path may be a URL or a local file path.
					mp.setDataSource(fullsongpath.get(position).Path);
					// Plays once the source is ready; prepareAsync() keeps the UI thread free while a network URL loads.
					mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer player) {
							mp.start();
							// Using the duration as the maximum matches the millisecond values
							// from getCurrentPosition that the polling thread writes.
							seekBar1.setMax(mp.getDuration());
						}
					});
					mp.prepareAsync();


				}catch (Exception e){e.printStackTrace();}
			}
		});

	}

	/**
	 * Queries external media storage for rows flagged as music and appends one SongInfo per row,
	 * passing the album name as both of the last two arguments. A null cursor or an empty result
	 * leaves the list unchanged.
	 */
	public void getAllSongs(){

		Uri allsongsuri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Keeps only rows whose IS_MUSIC flag is non-zero.
		String selection = android.provider.MediaStore.Audio.Media.IS_MUSIC + " != 0";
		cursor=managedQuery(allsongsuri, null, selection, null, null);

		if (cursor!=null){
			if(cursor.moveToFirst()){
				do {
					String song_name = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME));
					// The DATA column holds the file path, which later becomes the player's data
					// source.
					String fullpath = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
					String album_name = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM));
					fullsongpath.add(new SongInfo(fullpath , song_name ,album_name,album_name  ));
				}while(cursor.moveToNext());
			}
			// The activity requeries a managed cursor when it restarts, so it stops managing one closed here.
			stopManagingCursor(cursor);
			cursor.close();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_managerdb, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Closes the activity; onDestroy then releases the player.
			case R.id.gbackmenu:
				finish();

				break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts whichever player instance the last list tap created.
	 */
	public void buplay(View view) {
		mp.start();

	}

	public void bustop(View view) {
		mp.stop();
	}

	public void bupuse(View view) {
		mp.pause();
	}
	// Updates the seek bar with the playback position once a second
	class mythread extends Thread{
		public void run(){

			// The condition is rechecked about once a second, so the loop exits shortly after
			// onDestroy sets mp to null.
			while(mp!=null){
				try{
					Thread.sleep(1000);
				}catch(Exception e){}

				// The update is posted to the UI thread because views may only be changed there.
				seekBar1.post(new Runnable() {
					@Override
					public void run() {

						// Reads mp once, so the null check and the call use the same instance even
						// if onDestroy clears the field in between.
						MediaPlayer player = mp;
						if (player != null) {
							seekBar1.setProgress(player.getCurrentPosition());
						}
					}
				});

			}

		}
	}
	/**
	 * Reads fullsongpath directly; getItem returns null, so code that needs an entry must use the
	 * position.
	 */
	private class MyCustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return  fullsongpath.size();
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}



		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call; convertView is not reused.
			View myView = getLayoutInflater().inflate(R.layout.item, null);
			SongInfo s = fullsongpath.get(position);

			TextView textView = myView.findViewById(R.id.textView);
			textView.setText(s.song_name);
			TextView textView1 = myView.findViewById(R.id.textView2);
			textView1.setText(s.artist_name);

			return myView;

		}


	}
	@Override
	public void onDestroy(){
		// After the release, setting the field to null stops the polling loop and makes any
		// runnables still queued skip their update.
		mp.release();
		mp = null;
		super.onDestroy();
	}
}
