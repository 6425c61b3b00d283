package app.ui.adapter;

import androidx.fragment.app.FragmentManager;

import d.p.c.a0;

import app.model.KeyValue;

import java.util.List;

public class StationPagerAdapter extends a0 {

    public List<KeyValue> stations;

    public StationPagerAdapter(FragmentManager fm, int behavior, List<KeyValue> stations) {
        super(fm, behavior);
        this.stations = stations;
    }

    @Override
    public int c() {
        // Page count and titles read the same list, so valid positions run from 0 to size minus 1.
        return stations.size();
    }

    @Override
    public CharSequence d(int position) {
        return stations.get(position).value;
    }
}
