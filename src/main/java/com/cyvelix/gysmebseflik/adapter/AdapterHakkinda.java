/*
 * Binds a list of HakkindaStat entries to a list view, one row per entry, showing its title beside
 * its stat value.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.model.HakkindaStat;

import java.util.ArrayList;

public class AdapterHakkinda extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<HakkindaStat> hakkindaStatisticList;
    Context context;

    public AdapterHakkinda(Context context, ArrayList<HakkindaStat> hakkindaStatisticList){
        this.context = context;
        this.hakkindaStatisticList = hakkindaStatisticList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return this.hakkindaStatisticList.size();
    }

    @Override
    public Object getItem(int position) {
        return hakkindaStatisticList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call and the passed-in view is not reused; passing false
        // leaves attaching the row to the list.
        View v = inflater.inflate(R.layout.hakkinda_statistics_row, viewGroup, false);

        TextView statisticType = v.findViewById(R.id.statistic_type_row);
        TextView statistic = v.findViewById(R.id.statistic_row);

        statisticType.setText(hakkindaStatisticList.get(position).getTitle());
        // Concatenating with an empty string turns whatever getStat returns into its text form.
        statistic.setText(""+hakkindaStatisticList.get(position).getStat());
        return v;
    }
}
