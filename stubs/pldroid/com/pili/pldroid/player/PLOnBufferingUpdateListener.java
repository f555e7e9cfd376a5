// Stand-in for the PLDroidPlayer SDK (com.pili.pldroid.player), which no registry serves: the members the app calls.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
