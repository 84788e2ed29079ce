/*
 * Holds one playable list entry as four public, mutable strings that the constructor sets once and
 * never checks for null.
 */
package com.example.aligamal.qurankareemm;

/**
 * Plain holder of one list entry: what plays, its title, its album and its reciter.
 */
public class SongInfo {
    public String Path;
    public String song_name;
    public String album_name;
    public String artist_name;

    public SongInfo(String Path, String song_name, String album_name, String artist_name) {
        this.Path = Path;
        this.song_name = song_name;
        this.album_name = album_name;
        this.artist_name = artist_name;
    }
}
