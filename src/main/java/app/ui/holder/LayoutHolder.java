/*
 * RecyclerView view holder that looks up the item's R.id.layout container once, at construction,
 * so later binds reuse it.
 */
package app.ui.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calverix.jptv.R;

public class LayoutHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout;

    public LayoutHolder(View itemView)
    {
        super(itemView);

        layout = itemView.findViewById(R.id.layout);
    }
}
