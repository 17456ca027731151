/*
 * Callbacks a song list makes to its host: a tap, going empty, and a refused delete.
 */
package com.norrarel.interfaces;

public interface ClickDeleteListenerPlayList {
    void onClick(int position);

    void onItemZero();

    void onDelete(int position, Exception e, int deleteRequestCode, int recoverableRequestCode);
}
