package com.lanlevel.android;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

// A generic adapter that helps the recyclerview display notification topic switches
public class NotificationSettingsAdapter extends RecyclerView.Adapter<NotificationSettingsAdapter.ViewHolder> {

    // The items to display in the RecyclerView
    private List<Setting> mSettings;

    // Constructor for this adapter
    public NotificationSettingsAdapter(List<Setting> settings) {
        // This keeps the caller's list itself rather than a copy, so the adapter and the activity
        // share the same Setting objects.
        mSettings = settings;
    }

    @Override
    public NotificationSettingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the notification cell layout
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View setting = inflater.inflate(R.layout.notification_cell, parent, false);
        return new NotificationSettingsAdapter.ViewHolder(setting);
    }

    @Override
    public void onBindViewHolder(final NotificationSettingsAdapter.ViewHolder holder, int position) {
        // Hold the Setting object for this cell
        final Setting setting = mSettings.get(position);

        // Set the cell's title
        holder.titleTextView.setText(setting.getTitle());

        Switch switchButton = holder.notificationSwitch;
        // The position is stored as the switch's id so the listener can find the row's setting.
        // Rebinding a recycled cell overwrites it.
        switchButton.setId(position);

        // Set up the listener for the actual switch element
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // When we press the button
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user touch counts. The setChecked call below fires this listener during
                // every bind, and without this guard each bind would subscribe or unsubscribe
                // again.
                if (buttonView.isPressed()) {
                    // Get the setting, and keep its flag in step with the switch
                    Setting setting = mSettings.get(buttonView.getId());
                    setting.setEnabled(isChecked);

                    // What we do depends on whether the switch is enabled or disabled
                    if (isChecked) {
                        Log.d("SWITCH", "Num: " + String.valueOf(buttonView.getId()));
                        Log.d("SWITCH", "Switch Checked!");
                        // If the switch is enabled, subscribe
                        AlertManager.subscribeToAlertWith(setting.getTopic(), holder.itemView.getContext());
                    } else {
                        Log.d("SWITCH", "Switch Unchecked!");
                        // If not, unsubscribe
                        AlertManager.unsubscribeToAlertWith(setting.getTopic(), holder.itemView.getContext());
                    }
                }
            }
        });

        // Set the switch status
        if (setting.getEnabled()) {
            // This shows the enabled flag, loaded with the list and kept in step by the listener.
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }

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
         * Views are looked up once per inflated cell, so binding does not search the layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            titleTextView = (TextView) itemView.findViewById(R.id.titleLabel);
            notificationSwitch = (Switch) itemView.findViewById(R.id.notificationSwitch);
        }
    }
}
