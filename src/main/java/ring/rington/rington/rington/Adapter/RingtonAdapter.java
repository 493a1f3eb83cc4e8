/*
 * Binds a list of RingtonItem to rows inflated from rington_item, each row showing only the item's
 * name in its rington_name text view. The adapter keeps the very list it was given, so add and any
 * outside change to that list both reach the rows. Neither of them tells the RecyclerView, so
 * after add the caller has to call a notify method before the new rows appear.
 */
package ring.rington.rington.rington.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ring.rington.rington.rington.model.RingtonItem;

import shri.ram.ringtones.rington.R;

/**
 * Shows each ringtone's name in a row of its own.
 */
public class RingtonAdapter extends RecyclerView.Adapter<RingtonAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<RingtonItem> ringtones;

    public RingtonAdapter(Context context, ArrayList<RingtonItem> ringtones) {
        this.context = context;
        this.ringtones = ringtones;
    }

    /**
     * Appends a batch after the rows already there.
     */
    public void add(ArrayList<RingtonItem> more) {
        ringtones.addAll(more);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the row gets its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rington_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(ringtones.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.rington_name);
        }
    }
}
