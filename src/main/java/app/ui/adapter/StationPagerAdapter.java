/*
 * Builds one tab page per channel: the page title is the KeyValue's value, and the page content is
 * a StationsFragment for that channel.
 */
package app.ui.adapter;

import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calverix.radiokhmerpro.ui.home.StationsFragment;

import app.model.KeyValue;

import java.util.List;

public class StationPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the caller's list itself, not a copy, so the count and pages follow that list's
     * contents.
     */
    public List<KeyValue> channels;

    public StationPagerAdapter(FragmentManager fm, int behavior, List<KeyValue> channels) {
        super(fm, behavior);
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).value;
    }

    @Override
    public Fragment getItem(int position) {
        return StationsFragment.newInstance(channels.get(position));
    }
}
