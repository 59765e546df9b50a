/*
 * Lists unanswered-question entries by title. Tapping a row moves the ViewPager carried by that
 * entry to the entry's position, then closes the entry's drawer from the right edge. Each
 * BosSorular brings its own pager, drawer and target position, so the adapter holds no navigation
 * state of its own.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvelix.gysmebseflik.BosSorular;
import com.cyvelix.gysmebseflik.R;

import java.util.ArrayList;
import java.util.List;

public class BosSorularAdapter extends ArrayAdapter<BosSorular> {
    private Context mContext;
    private List<BosSorular> liste;
    public BosSorularAdapter(@NonNull Context context, ArrayList<BosSorular> list) {
        super(context, 0 , list);
        mContext = context;
        liste = list;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.soruya_git_diyalog_layout,parent,false);
        }
        // Read before the listener is built so the handler captures this exact entry.
        final BosSorular bosSorular = liste.get(position);
        TextView textView = convertView.findViewById(R.id.bos_soru_id);
        textView.setText(bosSorular.getSoruBaslik());

        // The listener is replaced on each call, so a recycled row always navigates for the entry
        // it currently displays.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bosSorular.getPager().setCurrentItem(bosSorular.getPosition());
                // Gravity.RIGHT must match the side the drawer is attached to, or closeDrawer
                // finds no drawer there.
                bosSorular.getDrawer().closeDrawer(Gravity.RIGHT);
            }
        });

        return convertView;
    }
}
