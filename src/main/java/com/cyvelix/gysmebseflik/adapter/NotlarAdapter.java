/*
 * Shows a list of Notlar by title. Tapping a row opens FavoriNotlar in a new task, with the row's
 * position passed as the "sira" extra.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvelix.gysmebseflik.FavoriNotlar;
import com.cyvelix.gysmebseflik.Notlar;
import com.cyvelix.gysmebseflik.R;

import java.util.ArrayList;
import java.util.List;

public class NotlarAdapter extends ArrayAdapter<Notlar> {
    /**
     * The initial empty list is replaced in the constructor by the same list that ArrayAdapter is
     * given.
     */
    private List<Notlar> liste = new ArrayList<>();
    private Context mContext;

    public NotlarAdapter(@NonNull Context context, ArrayList<Notlar> list) {
        super(context, 0 , list);
        mContext = context;
        liste = list;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.notlar_tasarimi,parent,false);
        }
        // The listener captures position and is set again on each call, so a recycled row opens
        // the position it currently shows, e.g. the third row sends 2.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FavoriNotlar.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("sira",position);
                mContext.startActivity(intent);
            }
        });
        Notlar  currentNot = liste.get(position);
        TextView notBasligi = convertView.findViewById(R.id.notBasligi);

        notBasligi.setText(currentNot.getNot_basligi());
        return convertView;
    }
}
