/*
 * Opens MediaListActivity for one channel group, as a tapped station would, and checks the
 * StationsFragment it hosts against the local TV server's data: the title and hidden player bar,
 * how the grid orders stations and inserts ad rows, which player a tap starts, the empty-group
 * message, pull-to-refresh and AdManager's parsing helpers. Each test calls open() first, since it
 * sets the activity fields.
 */
package com.calverix.radiokhmerpro;

import static com.calverix.radiokhmerpro.TestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.services.PlayerService;
import com.calverix.radiokhmerpro.ui.home.ATVPlayerActivity;
import com.calverix.radiokhmerpro.ui.home.MediaListActivity;
import com.calverix.radiokhmerpro.ui.home.StationsFragment;
import com.calverix.radiokhmerpro.ui.home.TVPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import app.model.KeyValue;
import app.model.Station;
import app.network.AdManager;
import app.ui.holder.LayoutHolder;

@RunWith(RobolectricTestRunner.class)
public class StationsTest {
    private ActivityController<MediaListActivity> controller;
    private MediaListActivity activity;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    /**
     * The list screen of a channel group, as a station of that group opens it.
     */
    private StationsFragment open(String id, String name) throws Exception {
        // The extras a station of the group passes: the station itself, the group as a KeyValue of
        // id and name, and the live flag.
        Intent intent = new Intent()
                .putExtra("stations", TestEnv.station(name, "news-1.m3u8", "0"))
                .putExtra("types", new KeyValue(id, name, ""))
                .putExtra("is_live", true);
        controller = Robolectric.buildActivity(MediaListActivity.class, intent).setup();
        activity = controller.get();
        StationsFragment fragment = (StationsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Loading is done when the adapter exists or the message is shown; an unknown group never
        // gets an adapter, so both must be checked.
        waitUntil(() -> fragment.adapter != null || fragment.infoView.messageText.isShown());
        return fragment;
    }

    private static List<Integer> adRows(StationsFragment fragment) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getItemCount(); i++)
            if (fragment.adapter.getItemViewType(i) == 0)
                rows.add(i);
        return rows;
    }

    @Test
    public void theListScreenShowsItsGroupAndFragmentWithTheBarHidden() throws Exception {
        StationsFragment fragment = open("2", "Sports");

        assertEquals("Sports", ((TextView) activity.findViewById(R.id.txt_media_list_title)).getText().toString());
        assertEquals("2", fragment.mediaType.key);
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
    }

    @Test
    public void aPausedListScreenIgnoresThePlayerUntilItResumes() throws Exception {
        open("2", "Sports");
        AdManager.playlist.add(TestEnv.station("News 1", "news-1.m3u8", "0"));
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, new Intent("action.ACTION_PLAY")).create().startCommand(0, 1);

        // The activity is paused before the service can report playback, so the bar must not
        // appear while paused.
        controller.pause();
        waitUntil(() -> AdManager.playbackStarted);
        TestEnv.idle();
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
        // Only the resume, with no new playback event, makes the bar visible.
        controller.resume();
        assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());
        service.destroy();
    }

    @Test
    public void aGroupsGridHoldsItsStationsReversedWithAdRowsAcrossThreeColumns() throws Exception {
        StationsFragment fragment = open("1", "News");

        // 16 rows are 13 stations plus ads at 3, 7 and 14: inserting at 12, then 6, then 3 shifts
        // each higher ad down one place per lower insert, so 12 becomes 14 and 6 becomes 7.
        assertEquals(16, fragment.adapter.getItemCount());
        assertEquals(List.of(3, 7, 14), adRows(fragment));
        assertEquals(3, fragment.gridLayoutManager.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, fragment.gridLayoutManager.getSpanSizeLookup().getSpanSize(0));
        RecyclerView grid = fragment.recyclerView;
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        TextView firstName = grid.getChildAt(0).findViewById(R.id.txt_station);
        // The first child shows the last station, News 13, as the list is reversed.
        assertEquals("News 13", firstName.getText().toString());

        RecyclerView.ViewHolder adRow = fragment.adapter.onCreateViewHolder(grid, 0);
        // One holder bound at two ad positions must still hold one child, so rebinding replaces
        // the ad view rather than adding another.
        fragment.adapter.onBindViewHolder(adRow, 3);
        fragment.adapter.onBindViewHolder(adRow, 7);
        assertEquals(1, ((LayoutHolder) adRow).layout.getChildCount());
    }

    @Test
    public void aTappedStationOpensThePlayerItsExtraAndStreamCallFor() throws Exception {
        StationsFragment fragment = open("3", "Movies");
        RecyclerView grid = fragment.recyclerView;
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);

        // The first three children are positions 0 to 2, before the first ad row at 3, so child i
        // matches fragment.stations index i.
        String[] players = new String[3];
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Each tap starts one activity whose "stations" extra carries the tapped station; its
            // group holds the station's title.
            Station station = (Station) started.getSerializableExtra("stations");
            assertEquals(fragment.stations.get(i).group, station.group);
            players[i] = started.getComponent().getClassName();
        }
        // Reversed: Movies 3 streams ".ts", Movies 2 is external, Movies 1 is plain HLS.
        assertEquals(ATVPlayerActivity.class.getName(), players[0]);
        assertEquals(ATVPlayerActivity.class.getName(), players[1]);
        assertEquals(TVPlayerActivity.class.getName(), players[2]);
    }

    @Test
    public void anUnknownGroupShowsNoData() throws Exception {
        StationsFragment fragment = open("9", "Nothing");

        assertNull(fragment.adapter);
        assertEquals("No Data", fragment.infoView.messageText.getText().toString());
    }

    @Test
    public void adRowsGoInAtTwelveSixAndThreeWhereTheListIsLongEnough() throws Exception {
        StationsFragment fragment = open("3", "Movies");
        // Each round replaces the manager's items and rebuilds the adapter through the stations
        // callback.
        AdManager manager = AdManager.getInstance(activity);
        int[] sizes = {12, 7, 3};
        // Worked cases: 12 stations take ads at 6 and 3 but not 12, ending at 3 and 7; 7 stations
        // do the same; 3 stations take none, as a position needs more stations than its index.
        List<List<Integer>> expected = List.of(List.of(3, 7), List.of(3, 7), List.of());
        for (int i = 0; i < sizes.length; i++) {
            manager.items = new ArrayList<>();
            for (int n = 0; n < sizes[i]; n++)
                manager.items.add(TestEnv.station("Station " + n, "news-1.m3u8", "0"));
            fragment.stationsCallback.acceptFlag(true);
            assertEquals(sizes[i] + expected.get(i).size(), fragment.adapter.getItemCount());
            assertEquals(expected.get(i), adRows(fragment));
        }
    }

    @Test
    public void aPullReloadsTheGroup() throws Exception {
        StationsFragment fragment = open("2", "Sports");
        // Cleared so the wait below sees the adapter rebuilt by the refresh.
        fragment.adapter = null;

        // SwipeRefreshLayout keeps its listener in the private mListener field, read by reflection
        // to trigger a refresh without a swipe gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.swipeRefreshLayout)).onRefresh();
        waitUntil(() -> fragment.adapter != null);
        assertEquals(9, fragment.adapter.getItemCount());
    }

    @Test
    public void parseStationSkipsEntriesMissingAFieldAndRandomIdsOfAnEmptyListAreEmpty() throws Exception {
        AdManager manager = new AdManager(null);
        JSONObject entry = new JSONObject()
                .put("id", "5").put("title", "Five").put("image", "five.png").put("type", "hls")
                .put("external", "0").put("stream_url", "five.m3u8");

        // The entry's title lands in group, stream_url in language, and image is what
        // getTrimmedTitle returns.
        Station station = AdManager.parseStation(manager, entry);
        assertNotNull(station);
        assertEquals("Five", station.group);
        assertEquals("five.m3u8", station.language);
        assertEquals("five.png", station.getTrimmedTitle());
        // Missing the image field makes parseStation return null.
        entry.remove("image");
        assertNull(AdManager.parseStation(manager, entry));

        // With no ids, both getters return an empty string; with one banner id, that id is
        // returned.
        assertEquals("", manager.randomBannerId());
        assertEquals("", manager.randomRectangleId());
        manager.bannerIds.add("banner-1");
        assertEquals("banner-1", manager.randomBannerId());
    }
}
