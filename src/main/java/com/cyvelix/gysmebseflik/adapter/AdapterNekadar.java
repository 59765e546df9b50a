/*
 * Shows a countdown card for each Nekadar entry: the title, the target date and weekday, and four
 * DecoView arcs that animate the remaining days, hours, minutes and seconds. Each bind rebuilds
 * the arcs of its row and starts a one-second CountDownTimer on the holder. Each tick of that
 * timer passes freshly computed remaining time to update. The series indices that update uses are
 * adapter fields overwritten by every bind, so all rows share them; each bind adds a background
 * series first and the value series second to every arc.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.model.Nekadar;
import com.cyvelix.gysmebseflik.model.NekadarTime;
import com.cyvelix.gysmebseflik.util.NekadarTimeUtil;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AdapterNekadar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AdapterNekadar";

    private Context mContext;
    private List<Nekadar> mNekadarList;
    /**
     * The four series built on the most recent bind; each bind replaces them.
     */
    private SeriesItem mSeriesItemDay;
    private SeriesItem mSeriesItemHour;
    private SeriesItem mSeriesItemMinute;
    private SeriesItem mSeriesItemSecond;

    private int mColorItem;

    /**
     * Index of each value series inside its DecoView, -1 until the first bind; update reads these
     * to target its animations.
     */
    private int mSeriesDay = -1;
    private int mSeriesHour = -1;
    private int mSeriesMinute = -1;
    private int mSeriesSecond = -1;


    public AdapterNekadar(Context context) {
        this.mContext = context;
        this.mNekadarList = new ArrayList<>();
        // One color from the resources is used for all four value arcs.
        this.mColorItem = ContextCompat.getColor(mContext, R.color.cadetblue);
    }

    public AdapterNekadar(Context context, List<Nekadar> nekadarList) {
        this(context);
        mNekadarList = nekadarList == null ? new ArrayList<>() : nekadarList;
    }

    public void updateList(List<Nekadar> nekadarList) {
        this.mNekadarList = nekadarList == null ? new ArrayList<>() : nekadarList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.nekadar, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        final Nekadar nekadar = mNekadarList.get(i);
        final int position = viewHolder.getAdapterPosition();

        if (viewHolder instanceof Holder) {
            final Holder holder = (Holder) viewHolder;
            // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
            holder.tvTitle.setText(Html.fromHtml(nekadar.getTitle()));
            // The target calendar and the remaining time both come from NekadarTimeUtil for this
            // entry; the remaining time sets the arc ranges below.
            Calendar cal = NekadarTimeUtil.calNekadar(nekadar);
            final NekadarTime remainTime = NekadarTimeUtil.remainTime(nekadar);

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());


            holder.tvDate.setText(sdf.format(cal.getTime()) + "\n" + dayFormat.format(cal.getTime()));

            // A grey track with range 0 to 1; the event with value 1 added below fills it
            // completely, drawing the full ring behind each value arc.
            SeriesItem backgroundSeries = new SeriesItem.Builder(Color.parseColor("#50808080"))
                    .setShowPointWhenEmpty(false)
                    .setRange(0, 1, 0)
                    .build();


            // The day range is the remaining days raised to the next whole multiple of 365: 400
            // days gives (400/365+1)*365 = 730, and 10 days gives 365.
            mSeriesItemDay = new SeriesItem.Builder(mColorItem)
                    .setRange(0, (remainTime.getDays() / 365 + 1) * 365, 0)
                    .build();
            mSeriesItemDay.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                @Override
                public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                    // While the arc animates, the label follows the current animated value, cut to
                    // a whole number.
                    holder.tvDay.setText((int) currentPosition + "\nGün");
                }

                @Override
                public void onSeriesItemDisplayProgress(float percentComplete) {

                }
            });

            // Hours are raised the same way in steps of 24: 5 hours gives 24, and 30 hours gives
            // 48.
            mSeriesItemHour = new SeriesItem.Builder(mColorItem)
                    .setRange(0, (remainTime.getHours() / 24 + 1) * 24, 0)
                    .build();
            mSeriesItemHour.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                @Override
                public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                    holder.tvHour.setText((int) currentPosition + "\nSaat");
                }

                @Override
                public void onSeriesItemDisplayProgress(float percentComplete) {

                }
            });

            // Minutes, and the seconds below, use steps of 60, so 45 seconds gives a range of 60.
            mSeriesItemMinute = new SeriesItem.Builder(mColorItem)
                    .setRange(0, (remainTime.getMinutes() / 60 + 1) * 60, 0)
                    .build();
            mSeriesItemMinute.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                @Override
                public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                    holder.tvMinute.setText((int) currentPosition + "\nDakika");
                }

                @Override
                public void onSeriesItemDisplayProgress(float percentComplete) {

                }
            });

            mSeriesItemSecond = new SeriesItem.Builder(mColorItem)
                    .setRange(0, (remainTime.getSeconds() / 60 + 1) * 60, 0)
                    .build();
            mSeriesItemSecond.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                @Override
                public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                    holder.tvSecond.setText((int) currentPosition + "\nSaniye");
                }

                @Override
                public void onSeriesItemDisplayProgress(float percentComplete) {

                }
            });


            // Clearing first is needed because a recycled holder still carries the series of the
            // entry it showed before.
            holder.decoDay.deleteAll();
            holder.decoHour.deleteAll();
            holder.decoMinute.deleteAll();
            holder.decoSecond.deleteAll();

            int backIndexDay = holder.decoDay.addSeries(backgroundSeries);
            int backIndexHour = holder.decoHour.addSeries(backgroundSeries);
            int backIndexMinute = holder.decoMinute.addSeries(backgroundSeries);
            int backIndexSecond = holder.decoSecond.addSeries(backgroundSeries);
            holder.decoDay.addEvent(new DecoEvent.Builder(1).setDuration(500).setIndex(backIndexDay).build());
            holder.decoHour.addEvent(new DecoEvent.Builder(1).setDuration(500).setIndex(backIndexHour).build());
            holder.decoMinute.addEvent(new DecoEvent.Builder(1).setDuration(500).setIndex(backIndexMinute).build());
            holder.decoSecond.addEvent(new DecoEvent.Builder(1).setDuration(500).setIndex(backIndexSecond).build());

            // These indices are stored in the shared fields so update can address the value
            // series; each bind adds them in the same order, after the background series.
            mSeriesDay = holder.decoDay.addSeries(mSeriesItemDay);
            mSeriesHour = holder.decoHour.addSeries(mSeriesItemHour);
            mSeriesMinute = holder.decoMinute.addSeries(mSeriesItemMinute);
            mSeriesSecond = holder.decoSecond.addSeries(mSeriesItemSecond);


            // The old timer is cancelled first; otherwise it would keep ticking and write the
            // previous entry's remaining time into this reused holder.
            if (holder.timer != null) holder.timer.cancel();
            // Runs until the target time, ticking every 1000 ms; onFinish does nothing, so the
            // arcs keep the last values drawn.
            holder.timer = new CountDownTimer(cal.getTimeInMillis() - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long l) {
                    update(holder, NekadarTimeUtil.remainTime(nekadar));
                }

                @Override
                public void onFinish() {

                }
            }.start();

        }

    }

    /**
     * Animates each value arc toward the given remaining amount, waiting 500 ms and then moving
     * over 500 ms, so each change finishes within the one-second tick.
     */
    private void update(Holder holder, NekadarTime remainTime) {
        holder.decoDay.addEvent(new DecoEvent.Builder(remainTime.getDays())
                .setDelay(500).setDuration(500)
                .setIndex(mSeriesDay)
                .build());
        holder.decoHour.addEvent(new DecoEvent.Builder(remainTime.getHours())
                .setDelay(500).setDuration(500)
                .setIndex(mSeriesHour)
                .build());
        holder.decoMinute.addEvent(new DecoEvent.Builder(remainTime.getMinutes())
                .setDelay(500).setDuration(500)
                .setIndex(mSeriesMinute)
                .build());
        holder.decoSecond.addEvent(new DecoEvent.Builder(remainTime.getSeconds())
                .setDelay(500).setDuration(500)
                .setIndex(mSeriesSecond)
                .build());
    }


    @Override
    public int getItemCount() {
        return mNekadarList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        /**
         * The timer stays null until the first bind. It is kept on the holder so the next bind can
         * cancel it; it also stops while the row is off the window and starts again when it is back.
         */
        private CountDownTimer timer = null;
        private TextView tvTitle, tvDate;
        private TextView tvDay, tvHour, tvMinute, tvSecond;
        private DecoView decoDay, decoMinute, decoHour, decoSecond;

        private Holder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.nekadar_tvTitle);
            tvDate = itemView.findViewById(R.id.nekadar_tvDate);

            tvDay = itemView.findViewById(R.id.nekadar_tvDay);
            tvMinute = itemView.findViewById(R.id.nekadar_tvMinute);
            tvSecond = itemView.findViewById(R.id.nekadar_tvSecond);

            decoDay = itemView.findViewById(R.id.nekadar_decoDay);
            decoMinute = itemView.findViewById(R.id.nekadar_decoMinute);
            decoHour = itemView.findViewById(R.id.nekadar_decoHour);
            decoSecond = itemView.findViewById(R.id.nekadar_decoSecond);
            tvHour = itemView.findViewById(R.id.nekadar_tvHour);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    if (timer != null) {
                        timer.cancel();
                        // start() runs the full original duration again from now; the values shown
                        // still come from the entry on each tick, not from the timer's own count.
                        timer.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    if (timer != null) timer.cancel();
                }
            });
        }
    }
}
