package com.lanlevel.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

// A generic adapter that helps the recyclerview display notification topic switches
public class SpecializedNotificationsAdapter extends RecyclerView.Adapter<SpecializedNotificationsAdapter.ViewHolder> {

    // The items to display in the RecyclerView
    private List<Setting> mSettings;

    // Constructor for this adapter
    public SpecializedNotificationsAdapter(List<Setting> settings) {
        // This keeps the caller's list itself; rows read their titles from it by position.
        mSettings = settings;
    }

    @Override
    public SpecializedNotificationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the notification cell layout
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View setting = inflater.inflate(R.layout.notification_cell, parent, false);
        return new SpecializedNotificationsAdapter.ViewHolder(setting);
    }

    @Override
    public void onBindViewHolder(SpecializedNotificationsAdapter.ViewHolder holder, int position) {
        // Hold the Setting object for this cell
        final Setting setting = mSettings.get(position);

        // Set the cell's title
        holder.titleTextView.setText(setting.getTitle());

        // The switch shows the setting's flag, and toggling it keeps the flag in step. The listener
        // is set first, so a recycled cell's old listener never sees this bind's change.
        holder.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.setEnabled(isChecked);
            }
        });
        holder.notificationSwitch.setChecked(setting.getEnabled());
    }

    @Override
    public int getItemCount() {
        return mSettings.size();
    }

    // Keeps track of UI elements
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;
        public Switch notificationSwitch;

        /**
         * Views are looked up once per inflated cell, so each bind only sets text and state.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            titleTextView = (TextView) itemView.findViewById(R.id.titleLabel);
            notificationSwitch = (Switch) itemView.findViewById(R.id.notificationSwitch);
        }
    }
}
