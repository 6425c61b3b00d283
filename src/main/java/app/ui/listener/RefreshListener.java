/*
 * Forwards each swipe-to-refresh gesture to StationsFragment.loadStations, always passing false as
 * its argument.
 */
package app.ui.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calverix.radiokhmerpro.ui.home.StationsFragment;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    public final StationsFragment fragment;

    public RefreshListener(StationsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        fragment.loadStations(false);
    }
}
