/*
 * Holds a playlist's id and display name as DBHelper reads them. The id is the text form of the
 * playlist row's key, which DBHelper.loadDataPlaylist and addToPlayListSong take back.
 */
package com.norrarel.item;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemMyPlayList implements Serializable {

    private final String id, name;
    private final ArrayList<String> arrayListUrl;

    public ItemMyPlayList(String id, String name, ArrayList<String> arrayListUrl) {
        this.id = id;
        this.name = name;
        this.arrayListUrl = arrayListUrl;
    }

    public String getId() { return id; }

    public String getName() { return name; }
}
