package com.lanlevel.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows one row per Setting with its title. Text color comes from the row position for the first
 * three rows.
 */
public class TieredNotificationsAdapter extends RecyclerView.Adapter<TieredNotificationsAdapter.ViewHolder> {

    // Store a member variable for the settings
    private List<Setting> mSettings;

// Provide a direct reference to each of the views within a data item
// Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView titleTextView;
        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            titleTextView = (TextView) itemView.findViewById(R.id.titleLabel);

        }

    }

    // Pass in the settings list into the constructor
    public TieredNotificationsAdapter(List<Setting> settings) {
        // Keeps the caller's list itself, so later changes to that list are seen on the next bind
        // or count.
        mSettings = settings;
    }


    @Override
    public TieredNotificationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View settingView = inflater.inflate(R.layout.tiered_cell, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(settingView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TieredNotificationsAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        Setting setting = mSettings.get(position);

        // Only positions 0 to 2 get a color here. Rows 3 and 4 keep whatever text color their view
        // currently has, which the slider in TieredNotificationsActivity sets.
        if(position == 0){
            holder.titleTextView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.critical));
        } else if(position == 1){
            holder.titleTextView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.high));
        } else if(position == 2){
            holder.titleTextView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.medium));
        }

        // Set item views based on your views and data model
        holder.titleTextView.setText(setting.getTitle());

    }

    @Override
    public int getItemCount() {
        // Row count follows the list size at the time of the call.
        return mSettings.size();
    }
}
