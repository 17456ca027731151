/*
 * An empty Serializable type that holds no data and declares no members.
 */
package com.norrarel.item;

import java.io.Serializable;

public class ItemArtist implements Serializable {
}
