/*
 * Grid span rule for the stations list: items whose adapter view type is 0 take 3 spans and all
 * other types take 1. With a span count of 3, a type-0 item fills a whole row.
 */
package app.ui.listener;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calverix.radiokhmerpro.ui.home.StationsFragment;

public class StationSpanLookup extends GridLayoutManager.SpanSizeLookup
{
    public final StationsFragment fragment;

    public StationSpanLookup(StationsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position)
    {
        return fragment.adapter.getItemViewType(position) == 0 ? 3 : 1;
    }
}
