/*
 * An immutable song passed between the lists, the database and PlayerService. The url is either a
 * content Uri string for device songs or a plain file path for downloads, and imageBig likewise
 * holds an album-art Uri or a path. Methods.shareSong tells the two apart by whether the url has a
 * scheme.
 */
package com.norrarel.item;

import java.io.Serializable;

public class ItemSong implements Serializable {

    private final String id, title, artist, url, imageBig;

    public ItemSong(String id, String title, String artist, String url, String imageBig) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.url = url;
        this.imageBig = imageBig;
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getArtist() { return artist; }

    public String getUrl() { return url; }

    public String getImageBig() { return imageBig; }
}
