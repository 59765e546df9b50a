/*
 * Renders one-time notification entries in a list. Each row shows the entry's HTML description as
 * its title and a button that acts according to the entry's bildirim_baslik. For
 * "anakategori-güncelleme", the button asks the first fragment of the entry's fragment manager,
 * cast to HomeMainFragment, to reload the category chosen by the summary. For the four
 * content-update titles, it launches CategoryContentActivity with extras naming the category type
 * and id. Both paths increment the "sira" counter in the "bildirim" preferences, and every tap
 * ends by dismissing the static MainActivity.dialog if it is showing.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.HomeMainFragment;
import com.cyvelix.gysmebseflik.home.content.CategoryContentActivity;
import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.model.BildirimTekSeferlik;

import java.util.ArrayList;

public class BildirimTekSeferlikAdapter extends ArrayAdapter<BildirimTekSeferlik>{

    Context context;
    int id;
    /**
     * The same list is given to ArrayAdapter, but getView reads entries through this reference.
     */
    ArrayList<BildirimTekSeferlik> liste;
    public BildirimTekSeferlikAdapter(@NonNull Context context, ArrayList<BildirimTekSeferlik> liste) {
        super(context,0, liste);
        this.context= context;
        this.liste =liste;

    }


    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if(convertView == null){
            // Inflated only when there is no recycled view. The button listener is attached again
            // on every call, so a recycled row acts on the entry it now shows.
            convertView = LayoutInflater.from(context).inflate(R.layout.bildirim_liste_layout,parent,false);
        }

         final BildirimTekSeferlik bildirimTekSeferlik = liste.get(position);

        Button btnBildirimeGit = convertView.findViewById(R.id.bildirime_git);
        TextView tvBildirimBaslik = convertView.findViewById(R.id.bildirim_baslik);

        final Intent intent = new Intent(context,CategoryContentActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the held context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        btnBildirimeGit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("özet: "+ bildirimTekSeferlik.getBildirim_ozet());

                // The title must be non-null because equals is called on it directly.
                if(bildirimTekSeferlik.getBildirim_baslik().equals("anakategori-güncelleme")){
                    try {
                        // If this fails, for example because the first fragment is not a
                        // HomeMainFragment or there are no fragments, the exception is caught
                        // below and only printed. In that case the counter increment that follows
                        // is skipped.
                        HomeMainFragment homeMainFragment = (HomeMainFragment) bildirimTekSeferlik.getFragment().getFragments().get(0);
                        // A summary matching none of the six cases reloads nothing but still
                        // increments the counter.
                        switch (bildirimTekSeferlik.getBildirim_ozet()) {
                            case "test":
                                homeMainFragment.getCategory(CategoryType.TESTLER, "https://portal.example/mobilSite/gys/getmenuTestler.php", true);
                                break;
                            case "deneme":
                                homeMainFragment.getCategory(CategoryType.DENEMELER, "https://portal.example/mobilSite/gys/getmenuDenemeler.php", true);
                                break;
                            case "not":
                                homeMainFragment.getCategory(CategoryType.NOTLAR, "https://portal.example/mobilSite/gys/getmenuNotlar.php", true);
                                break;
                            case "sorucevap":
                                homeMainFragment.getCategory(CategoryType.SORU_CEVAP, "https://portal.example/mobilSite/gys/getmenuSorular.php", true);
                                break;
                            case "kanunyönetmelik":
                                homeMainFragment.getCategory(CategoryType.KANUN, "https://portal.example/mobilSite/gys/getmenuKanun.php", true);
                                break;
                            case "bilbakalım":
                                homeMainFragment.getCategory(CategoryType.BIL_BAKALIM, "https://portal.example/mobilSite/gys/getmenuDY.php", true);
                                break;
                        }

                        SharedPreferences sp = context.getSharedPreferences("bildirim", Context.MODE_PRIVATE);
                        int sira = sp.getInt("sira", 0);
                        sp.edit().putInt("sira", sira + 1).apply();
                    }catch (Exception e){
                        System.out.println(e.getMessage());
                    }
                }
                else{

            // Category-level updates carry the category id in the summary, so parseInt needs it to
            // be a decimal integer such as "42". Item-level updates take the id from getFirstId
            // instead.
            if(bildirimTekSeferlik.getBildirim_baslik().equals("kategoritest-güncelleme")){
                intent.putExtra("categoryType", CategoryType.TESTLER);
                intent.putExtra("categoryId",Integer.parseInt(bildirimTekSeferlik.getBildirim_ozet()));
                intent.putExtra("bildirim_turu","kategoritest-güncelleme");
                // The notification type and the raw summary travel as extras, alongside the
                // category type and id, for the opened activity to read.
                intent.putExtra("GonderilenDeger",bildirimTekSeferlik.getBildirim_ozet());
                    }
            else if (bildirimTekSeferlik.getBildirim_baslik().equals("test-güncelleme")){
                intent.putExtra("categoryType",CategoryType.TESTLER);
                intent.putExtra("categoryId", bildirimTekSeferlik.getFirstId());
                intent.putExtra("bildirim_turu","test-güncelleme");
                intent.putExtra("GonderilenDeger",bildirimTekSeferlik.getBildirim_ozet());
            }
            else if(bildirimTekSeferlik.getBildirim_baslik().equals("kategorinot-güncelleme")){

                intent.putExtra("categoryType", CategoryType.NOTLAR);
                System.out.println("budur: "+bildirimTekSeferlik.getBildirim_ozet()+ " - "+ bildirimTekSeferlik.getAciklama());
                intent.putExtra("categoryId",Integer.parseInt(bildirimTekSeferlik.getBildirim_ozet()));
                intent.putExtra("bildirim_turu","kategorinot-güncelleme");
                intent.putExtra("GonderilenDeger",bildirimTekSeferlik.getBildirim_ozet());
            }else if(bildirimTekSeferlik.getBildirim_baslik().equals("not-güncelleme")){
                intent.putExtra("categoryType", CategoryType.NOTLAR);
                intent.putExtra("categoryId",bildirimTekSeferlik.getFirstId());
                intent.putExtra("bildirim_turu","not-güncelleme");
                intent.putExtra("GonderilenDeger",bildirimTekSeferlik.getBildirim_ozet());
            }
            // For a title matching none of the four cases, the intent carries no extras, but the
            // counter is still incremented and the activity is still started.
            SharedPreferences sp = context.getSharedPreferences("bildirim", Context.MODE_PRIVATE);
            int sira = sp.getInt("sira", 0);
            sp.edit().putInt("sira", sira + 1).apply();


            context.startActivity(intent);
                }
                // The toast appears for every title except the two item-level updates, including
                // the main-category branch and unrecognised titles.
                if(!bildirimTekSeferlik.getBildirim_baslik().equals("test-güncelleme") && !bildirimTekSeferlik.getBildirim_baslik().equals("not-güncelleme")){
                    Toast.makeText(context,"İçerik Güncelleniyor",Toast.LENGTH_LONG).show();
                }

                // MainActivity.dialog must be non-null here because isShowing is called without a
                // check.
                if (MainActivity.dialog.isShowing()) {
                    MainActivity.dialog.dismiss();
                }

            }
        });



        // Html.fromHtml turns the description's markup into styled text for the title.
        tvBildirimBaslik.setText(Html.fromHtml(bildirimTekSeferlik.getAciklama()));


        return convertView;

    }


}
