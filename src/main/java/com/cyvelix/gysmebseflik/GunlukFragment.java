/*
 * Shows one table's statistics from IstatistiklerVeritabani as counts and a success percentage,
 * and offers a reset on the genel_istatistik table. The table name comes through the arguments.
 * onCreateView reads that table's list to fill the text views, and separately reads
 * genel_istatistik to decide whether to add the reset menu. After a confirmed reset, the fragment
 * is detached and reattached, which runs onCreateView again so the cleared values appear.
 */
package com.cyvelix.gysmebseflik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class GunlukFragment extends Fragment {

    TextView toplam;
    TextView dogru;
    TextView yanlis;
    TextView incelenen_not;
    TextView basari_orani;
    String table_name;
    String title;
    IstatistiklerVeritabani istatistiklerVeritabani;
    List<Integer> list;
    String KATEGORI;

    public GunlukFragment() {
        // Required empty public constructor: the fragment manager uses it on restore.
    }

    /**
     * The values go into the arguments bundle rather than into fields, so they come back when the
     * fragment manager recreates the fragment.
     */
    public GunlukFragment(String table_name, String title, String KATEGORI) {
        Bundle args = new Bundle();
        args.putString("table_name", table_name);
        args.putString("title", title);
        args.putString("KATEGORI", KATEGORI);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, so the fragment has to be made with the
        // three-argument constructor.
        table_name = getArguments().getString("table_name");
        title = getArguments().getString("title");
        KATEGORI = getArguments().getString("KATEGORI");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gunluk, container, false);
        initViews(view);

        IstatistiklerVeritabani veritabani = IstatistiklerVeritabani.getInstance(getContext());
        List<Integer> liste = veritabani.istatistikleriGetir("genel_istatistik");

        // True when any of the first four general values is nonzero. For example, 0, 2, 0, 0 gives
        // true, while all zeros give false and no reset menu is offered.
        boolean genel_istatistikler_sifirla = !(liste.get(0) == 0 && liste.get(1) == 0 && liste.get(2) == 0 && liste.get(3) == 0);
        // Only the genel_istatistik page gets the menu, and only when that table has a nonzero
        // value to reset.
        if (table_name.equals("genel_istatistik") && genel_istatistikler_sifirla)
            setHasOptionsMenu(true);
        setTextViews();


        return view;

    }

    private void setTextViews() {
        // Index 1 feeds dogru, index 2 feeds yanlis, their sum feeds toplam, and index 3 feeds
        // incelenen_not; index 0 is not shown.
        toplam.setText(String.valueOf(list.get(1) + list.get(2)));
        dogru.setText(String.valueOf(list.get(1)));
        yanlis.setText(String.valueOf(list.get(2)));
        incelenen_not.setText(String.valueOf(list.get(3)));
        // The float cast keeps the fraction before scaling. For example, 1 right and 3 wrong give
        // 1/4 = 0.25, which becomes 25 after the int cast and shows as %25, while 1 of 3 gives
        // 33.33, truncated to 33. When both counts are 0, the division yields NaN and the cast
        // gives 0.
        int result = (int) (((float) list.get(1) / (list.get(1) + list.get(2))) * 100);
        basari_orani.setText("%" + String.valueOf(result));
    }

    private void initViews(View view) {
        list = new ArrayList<>();

        toplam = view.findViewById(R.id.toplam_cozulen);
        dogru = view.findViewById(R.id.dogru_cozulen);
        yanlis = view.findViewById(R.id.yanlis_cozulen);
        incelenen_not = view.findViewById(R.id.incelenen_not);
        basari_orani = view.findViewById(R.id.basari_orani);

        // Reads the stats for table_name, which onCreate must already have set.
        istatistiklerVeritabani = IstatistiklerVeritabani.getInstance(getContext());
        list = istatistiklerVeritabani.istatistikleriGetir(table_name);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The reset item shows as an icon in the toolbar and asks for confirmation before clearing
        // anything.
        menu.add("İstatistik Sıfırla")
                .setIcon(DrawableUtil.createDrawableWithTint(getContext(), R.drawable.ic_baseline_delete_24, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Genel İstatistik Sıfırla");
                        builder.setMessage("Genel istatistikleri sıfırlamak istediğinize emin misiniz?");
                        builder.setNegativeButton("Hayır", null);
                        builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Only genel_istatistik is cleared. The detach and attach that
                                // follow run onCreateView again, so the views reload from the
                                // cleared table.
                                IstatistiklerVeritabani.getInstance(getContext()).sifirla("genel_istatistik");
                                Toast.makeText(getContext(), "Genel istatistikler başarıyla sıfırlandı", Toast.LENGTH_SHORT).show();
                                //fragmenti yenileme

                                getFragmentManager().beginTransaction().detach(GunlukFragment.this).attach(GunlukFragment.this).commit();
                            }
                        });
                        builder.show();
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
}
