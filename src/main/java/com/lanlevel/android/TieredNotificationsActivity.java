/*
 * Lets the user choose which alert tiers to receive and then moves on to the location screen.
 * setupTiers fills a five-entry list of Setting objects. The RecyclerView adapter displays that
 * list, and the slider listener changes it in place, so both work on the same list object. Moving
 * the slider switches tiers 1 to 4 on from the top down by threshold and recolors the title rows
 * that are on screen; the slider never changes tier 0. Pressing continue subscribes to the topic
 * of each tier enabled at that moment, then starts LocationActivity.
 */
package com.lanlevel.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TieredNotificationsActivity extends AppCompatActivity {

    /**
     * Order matters: the slider reaches entries by index 1 to 4 and the adapter colors rows by
     * position, so list entry i is always row i.
     */
    ArrayList<Setting> tiers = new ArrayList<>();
    Button continueButton;
    RecyclerView recyclerView;
    SeekBar slider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiered_notifications);

        // Must run before the adapter is built and before the slider can fire, because both read
        // the list by fixed index and would go out of range on an empty list.
        setupTiers();

        // Built once and reused on every click; setFlags replaces the intent's flags rather than
        // adding to them, so repeated clicks still leave only FLAG_ACTIVITY_SINGLE_TOP set.
        Intent locationActivityIntent = new Intent(this, LocationActivity.class);
        // Inside the anonymous listener, this refers to the listener, so the activity is captured
        // here as the Context handed to AlertManager.
        Context activity = this;

        continueButton = findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribe to the topic of every enabled tier
                for(Setting tier : tiers) {
                    // The flags start from setupTiers and change with any slider moves, so with no
                    // slider use tiers 0 to 2 are subscribed and tiers 3 and 4 are not.
                    if(tier.getEnabled()) {
                        AlertManager.subscribeToAlertWith(tier.getTopic(), activity);
                    }
                }


                // Runs after the subscription loop; pressing continue again repeats the
                // subscription for every tier that is still enabled.
                startActivity(locationActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter keeps this same list reference, so setEnabled calls from the slider change
        // the objects it binds rows from.
        TieredNotificationsAdapter adapter = new TieredNotificationsAdapter(tiers);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        slider = (SeekBar)findViewById(R.id.slider);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Lives in the listener object, so it keeps the last reported progress between
            // callbacks, though it is only read right after being set.
            int progressChangedValue = 0;

            public void onStartTrackingTouch(SeekBar seekBar) { }

            // Fires on every change, whether from a drag or from code; fromUser is ignored, so
            // changes made in code take the same path.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress;
                // Logs each step under the tag Slider, so a single drag writes many log lines.
                Log.d("Slider", String.valueOf(progressChangedValue));

                // The tests run from the highest threshold down, so each value lands in exactly
                // one branch. For example, progress 60 fails the 100 and 75 tests and enters the
                // 50 branch: tiers 1 and 2 are enabled, tiers 3 and 4 are disabled, rows 1 and 2
                // turn high and medium, and rows 3 and 4 turn black.
                if(progressChangedValue >= 100) {
                    // At 100 or more, every tier from 1 to 4 is on and each row gets its own tier
                    // color.
                    tiers.get(1).setEnabled(true);
                    tiers.get(2).setEnabled(true);
                    tiers.get(3).setEnabled(true);
                    tiers.get(4).setEnabled(true);

                    // findViewHolderForAdapterPosition returns null for a row that is not
                    // currently laid out, so the null check skips off-screen rows; their enabled
                    // flag still changes, but this code leaves their color alone.
                    TieredNotificationsAdapter.ViewHolder holder1 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
                    RecyclerView.ViewHolder viewHolder1 = recyclerView.findViewHolderForAdapterPosition(1);
                    if(holder1 != null && viewHolder1 != null) {
                        holder1.titleTextView.setTextColor(viewHolder1.itemView.getResources().getColor(R.color.high));
                    }

                    TieredNotificationsAdapter.ViewHolder holder2 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(2);
                    RecyclerView.ViewHolder viewHolder2 = recyclerView.findViewHolderForAdapterPosition(2);
                    if(holder2 != null && viewHolder2 != null) {
                        holder2.titleTextView.setTextColor(viewHolder2.itemView.getResources().getColor(R.color.medium));
                    }

                    TieredNotificationsAdapter.ViewHolder holder3 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(3);
                    RecyclerView.ViewHolder viewHolder3 = recyclerView.findViewHolderForAdapterPosition(3);
                    if(holder3 != null && viewHolder3 != null) {
                        holder3.titleTextView.setTextColor(viewHolder3.itemView.getResources().getColor(R.color.low));
                    }

                    TieredNotificationsAdapter.ViewHolder holder4 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(4);
                    RecyclerView.ViewHolder viewHolder4 = recyclerView.findViewHolderForAdapterPosition(4);
                    if(holder4 != null && viewHolder4 != null) {
                        holder4.titleTextView.setTextColor(viewHolder4.itemView.getResources().getColor(R.color.lower));
                    }

                } else if(progressChangedValue >= 75) {
                    // From 75 to 99, tiers 1 to 3 are on and tier 4 goes off. In every branch a
                    // disabled row's title is set to black.
                    tiers.get(1).setEnabled(true);
                    tiers.get(2).setEnabled(true);
                    tiers.get(3).setEnabled(true);
                    tiers.get(4).setEnabled(false);

                    TieredNotificationsAdapter.ViewHolder holder1 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
                    RecyclerView.ViewHolder viewHolder1 = recyclerView.findViewHolderForAdapterPosition(1);
                    if(holder1 != null && viewHolder1 != null) {
                        holder1.titleTextView.setTextColor(viewHolder1.itemView.getResources().getColor(R.color.high));
                    }

                    TieredNotificationsAdapter.ViewHolder holder2 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(2);
                    RecyclerView.ViewHolder viewHolder2 = recyclerView.findViewHolderForAdapterPosition(2);
                    if(holder2 != null && viewHolder2 != null) {
                        holder2.titleTextView.setTextColor(viewHolder2.itemView.getResources().getColor(R.color.medium));
                    }

                    TieredNotificationsAdapter.ViewHolder holder3 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(3);
                    RecyclerView.ViewHolder viewHolder3 = recyclerView.findViewHolderForAdapterPosition(3);
                    if(holder3 != null && viewHolder3 != null) {
                        holder3.titleTextView.setTextColor(viewHolder3.itemView.getResources().getColor(R.color.low));
                    }

                    TieredNotificationsAdapter.ViewHolder holder4 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(4);
                    RecyclerView.ViewHolder viewHolder4 = recyclerView.findViewHolderForAdapterPosition(4);
                    if(holder4 != null && viewHolder4 != null) {
                        holder4.titleTextView.setTextColor(viewHolder4.itemView.getResources().getColor(R.color.black));
                    }

                } else if(progressChangedValue >= 50) {
                    // From 50 to 74, only tiers 1 and 2 stay on, which matches the flags
                    // setupTiers starts with.
                    tiers.get(1).setEnabled(true);
                    tiers.get(2).setEnabled(true);
                    tiers.get(3).setEnabled(false);
                    tiers.get(4).setEnabled(false);

                    TieredNotificationsAdapter.ViewHolder holder1 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
                    RecyclerView.ViewHolder viewHolder1 = recyclerView.findViewHolderForAdapterPosition(1);
                    if(holder1 != null && viewHolder1 != null) {
                        holder1.titleTextView.setTextColor(viewHolder1.itemView.getResources().getColor(R.color.high));
                    }

                    TieredNotificationsAdapter.ViewHolder holder2 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(2);
                    RecyclerView.ViewHolder viewHolder2 = recyclerView.findViewHolderForAdapterPosition(2);
                    if(holder2 != null && viewHolder2 != null) {
                        holder2.titleTextView.setTextColor(viewHolder2.itemView.getResources().getColor(R.color.medium));
                    }

                    TieredNotificationsAdapter.ViewHolder holder3 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(3);
                    RecyclerView.ViewHolder viewHolder3 = recyclerView.findViewHolderForAdapterPosition(3);
                    if(holder3 != null && viewHolder3 != null) {
                        holder3.titleTextView.setTextColor(viewHolder3.itemView.getResources().getColor(R.color.black));
                    }

                    TieredNotificationsAdapter.ViewHolder holder4 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(4);
                    RecyclerView.ViewHolder viewHolder4 = recyclerView.findViewHolderForAdapterPosition(4);
                    if(holder4 != null && viewHolder4 != null) {
                        holder4.titleTextView.setTextColor(viewHolder4.itemView.getResources().getColor(R.color.black));
                    }

                } else if(progressChangedValue >= 25){
                    // From 25 to 49, only tier 1 stays on.
                    tiers.get(1).setEnabled(true);
                    tiers.get(2).setEnabled(false);
                    tiers.get(3).setEnabled(false);
                    tiers.get(4).setEnabled(false);

                    TieredNotificationsAdapter.ViewHolder holder1 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
                    RecyclerView.ViewHolder viewHolder1 = recyclerView.findViewHolderForAdapterPosition(1);
                    if(holder1 != null && viewHolder1 != null) {
                        holder1.titleTextView.setTextColor(viewHolder1.itemView.getResources().getColor(R.color.high));
                    }

                    TieredNotificationsAdapter.ViewHolder holder2 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(2);
                    RecyclerView.ViewHolder viewHolder2 = recyclerView.findViewHolderForAdapterPosition(2);
                    if(holder2 != null && viewHolder2 != null) {
                        holder2.titleTextView.setTextColor(viewHolder2.itemView.getResources().getColor(R.color.black));
                    }

                    TieredNotificationsAdapter.ViewHolder holder3 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(3);
                    RecyclerView.ViewHolder viewHolder3 = recyclerView.findViewHolderForAdapterPosition(3);
                    if(holder3 != null && viewHolder3 != null) {
                        holder3.titleTextView.setTextColor(viewHolder3.itemView.getResources().getColor(R.color.black));
                    }

                    TieredNotificationsAdapter.ViewHolder holder4 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(4);
                    RecyclerView.ViewHolder viewHolder4 = recyclerView.findViewHolderForAdapterPosition(4);
                    if(holder4 != null && viewHolder4 != null) {
                        holder4.titleTextView.setTextColor(viewHolder4.itemView.getResources().getColor(R.color.black));
                    }

                }else if (progressChangedValue < 25) {
                    // Every value below 25 reaches here, including negatives, so this test always
                    // holds when reached; all four slider-controlled tiers go off and tier 0 is
                    // the only one left enabled.
                    tiers.get(1).setEnabled(false);
                    tiers.get(2).setEnabled(false);
                    tiers.get(3).setEnabled(false);
                    tiers.get(4).setEnabled(false);

                    TieredNotificationsAdapter.ViewHolder holder1 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
                    RecyclerView.ViewHolder viewHolder1 = recyclerView.findViewHolderForAdapterPosition(1);
                    if(holder1 != null && viewHolder1 != null) {
                        holder1.titleTextView.setTextColor(viewHolder1.itemView.getResources().getColor(R.color.black));
                    }

                    TieredNotificationsAdapter.ViewHolder holder2 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(2);
                    RecyclerView.ViewHolder viewHolder2 = recyclerView.findViewHolderForAdapterPosition(2);
                    if(holder2 != null && viewHolder2 != null) {
                        holder2.titleTextView.setTextColor(viewHolder2.itemView.getResources().getColor(R.color.black));
                    }

                    TieredNotificationsAdapter.ViewHolder holder3 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(3);
                    RecyclerView.ViewHolder viewHolder3 = recyclerView.findViewHolderForAdapterPosition(3);
                    if(holder3 != null && viewHolder3 != null) {
                        holder3.titleTextView.setTextColor(viewHolder3.itemView.getResources().getColor(R.color.black));
                    }

                    TieredNotificationsAdapter.ViewHolder holder4 = (TieredNotificationsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(4);
                    RecyclerView.ViewHolder viewHolder4 = recyclerView.findViewHolderForAdapterPosition(4);
                    if(holder4 != null && viewHolder4 != null) {
                        holder4.titleTextView.setTextColor(viewHolder4.itemView.getResources().getColor(R.color.black));
                    }

                }
            }

            // Nothing is needed when the drag ends, because each progress step has already been
            // applied.
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });


    }

    /**
     * Appends the tiers in display order: the first three start enabled and the last two disabled,
     * the same state the slider gives for values from 50 to 74.
     */
    private void setupTiers() {
        tiers.add(new Setting("Critical-Level Alerts", true, "Tiered", "critical"));
        tiers.add(new Setting("High-Level Alerts", true, "Tiered", "high"));
        tiers.add(new Setting("Medium-Level Alerts", true, "Tiered", "medium"));
        tiers.add(new Setting("Low-Level Alerts", false, "Tiered", "low"));
        tiers.add(new Setting("Lower-Level Alerts", false, "Tiered", "lower"));
    }
}
