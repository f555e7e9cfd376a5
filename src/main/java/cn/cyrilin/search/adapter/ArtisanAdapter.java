/*
 * Serves a list of ArtisanListObject items to a list view, one row each, reusing recycled rows and
 * writing the name and a formatted distance-and-price line.
 */
package cn.cyrilin.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.search.model.ArtisanListObject;

import java.util.List;

/**
 * Rows of the on-call artisan list: name, distance and average price of each artisan.
 */
public class ArtisanAdapter extends BaseAdapter {
    private final Context context;
    private final List<ArtisanListObject> list;

    public ArtisanAdapter(Context context, List<ArtisanListObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ArtisanListObject getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout, so only a fresh row is inflated; both
        // kinds get their texts overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_call_artisan_item, parent, false);
        }
        // Distance and average price become the first and second format arguments of one string,
        // shown in the distance text view.
        ArtisanListObject artisan = list.get(position);
        ((TextView) convertView.findViewById(R.id.txtName)).setText(artisan.name);
        ((TextView) convertView.findViewById(R.id.txtDistance)).setText(
                context.getString(R.string.search_call_artisan_distance, artisan.distance, artisan.avg_price));
        return convertView;
    }
}
