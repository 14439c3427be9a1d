/*
 * Supplies the three pages of the main pager: playlists at position 0, search at 1 and the player
 * at 2. Each fragment is cached in a map by its position, so later getItem calls for that position
 * return the same instance instead of a new one.
 */
package com.zalretec.free.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalretec.free.player.PlayerFragment;
import com.zalretec.free.player.PlaylistFragment;
import com.zalretec.free.player.SearchFragment;

import java.util.HashMap;
import java.util.Map;

public class MainPagerAdapter extends FragmentPagerAdapter {

    Map<Integer, Fragment> fragments = new HashMap<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment item = fragments.get(position);

        if (item == null) {
            switch (position) {
                case 0:
                    item = PlaylistFragment.newInstance();
                    break;
                case 1:
                    item = SearchFragment.newInstance();
                    break;
                case 2:
                    item = PlayerFragment.newInstance();
                    break;
                default:
                    item = SearchFragment.newInstance();
                    break;
            }
        }

        // For a fragment that was already cached, this puts back the same instance. For a new one,
        // it makes that fragment the one returned next time.
        fragments.put(position, item);

        return item;
    }

    @Override
    public int getCount() {
        // Must match the positions getItem handles explicitly, which are 0 to 2.
        return 3;
    }
}
