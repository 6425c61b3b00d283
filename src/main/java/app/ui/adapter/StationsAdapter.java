/*
 * RecyclerView adapter that mixes station rows and ad rows in a single list of Station objects.
 * Each item's favorite flag chooses the row kind. Ad rows get a fresh AdView whose placement id is
 * the item's name. Station rows show an image and a label and open a player activity on tap.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.ui.home.ATVPlayerActivity;
import com.calverix.radiokhmerpro.ui.home.TVPlayerActivity;

import app.model.KeyValue;
import app.model.Station;
import app.ui.holder.LayoutHolder;
import app.ui.holder.StationHolder;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class StationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<Station> items;

    public StationsAdapter(Activity activity, List<Station> items, KeyValue type) {
        this.activity  = activity;
        this.items     = items;
    }

    @Override
    public int getItemViewType(int position) {
        // favorite true gives type 0 (ad row); false gives type 1 (station row);
        // onCreateViewHolder depends on these exact two values.
        return items.get(position).favorite ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Any type other than 1 inflates the ad layout with a LayoutHolder.
        if (viewType == 1) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_stations, parent, false);
            StationHolder holder = new StationHolder(v);
            return holder;
        } else {
            v = LayoutInflater.from(activity).inflate(R.layout.item_ad, parent, false);
            LayoutHolder holder = new LayoutHolder(v);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LayoutHolder) {
            LayoutHolder adHolder = (LayoutHolder) holder;

            // Create the AdView
            AdView adView;
            // visible picks the size: true gives a 250-high rectangle, false a 50-high banner.
            if (items.get(position).visible) {
                adView = new AdView(
                        activity,
                        items.get(position).name,
                        AdSize.RECTANGLE_HEIGHT_250
                );

            } else {
                adView = new AdView(
                        activity,
                        items.get(position).name,
                        AdSize.BANNER_HEIGHT_50
                );
            }

            // A recycled row still holds the ad of its earlier bind: destroy and remove it first.
            for (int i = 0; i < adHolder.layout.getChildCount(); i++) {
                ((AdView) adHolder.layout.getChildAt(i)).destroy();
            }
            adHolder.layout.removeAllViews();

            // Add the ad view to your activity layout
            adHolder.layout.addView(adView);

            // Request an ad
            adView.loadAd();
        }

        if (holder instanceof StationHolder) {
            final StationHolder stationHolder = (StationHolder) holder;
            final Station       station       = items.get(position);

            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher);
            // The launcher icon serves as both placeholder and error image for loads made through
            // this request manager.
            RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
            requestManager.setDefaultRequestOptions(options);
            // The image source is whatever getTrimmedTitle returns, trimmed once more.
            requestManager
                    .load(station.getTrimmedTitle().trim())
                    .into(stationHolder.image);

            // The row label comes from station.group.
            stationHolder.name.setText(station.group);
            stationHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routing: extra equal to "1" (ignoring case), or a language value ending in
                    // ".ts", opens ATVPlayerActivity; anything else opens TVPlayerActivity. For
                    // example, extra "0" with a value ending ".m3u8" goes to TVPlayerActivity.
                    // Each branch passes the station under the "stations" extra.
                    String  stream  = station.language;
                    if (station.extra.equalsIgnoreCase("1")) {
                        final Intent intent = new Intent(activity, ATVPlayerActivity.class);
                        intent.putExtra("stations", station);
                        activity.startActivity(intent);
                    } else if (stream.endsWith(".ts")) {
                        final Intent intent = new Intent(activity, ATVPlayerActivity.class);
                        intent.putExtra("stations", station);
                        activity.startActivity(intent);
                    } else {
                        final Intent intent = new Intent(activity, TVPlayerActivity.class);
                        intent.putExtra("stations", station);
                        activity.startActivity(intent);
                    }
                    // The enter/hold transition runs after whichever player activity was started.
                    activity.overridePendingTransition(R.anim.enter, R.anim.hold);
                }
            });
        }
    }

}
