/*
 * RecyclerView view holder for a station item. It resolves the container layout, the station image
 * and the station name view once, when the holder is created, so later binding can reuse them
 * without new lookups.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calverix.jptv.R;
import com.calverix.radiokhmerpro.ui.views.KHBTextView;

public class StationHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    public ImageView image;
    public KHBTextView name;

    public StationHolder(View itemView)
    {
        super(itemView);

        layout = itemView.findViewById(R.id.layout);
        image = itemView.findViewById(R.id.img_station);
        name = itemView.findViewById(R.id.txt_station);
    }
}
