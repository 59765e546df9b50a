/*
 * Shows a dialog that lists unanswered questions through BosSorularAdapter. It has an exit icon
 * that simply closes it and a finish button that asks for confirmation. On yes, the list dialog is
 * dismissed and the result dialog of the host TestActivity or DenemeActivity is shown. The list is
 * taken as it stands when dialogGoster is called.
 */
package com.cyvelix.gysmebseflik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvelix.gysmebseflik.adapter.BosSorularAdapter;
import com.cyvelix.gysmebseflik.home.data.deneme.DenemeActivity;
import com.cyvelix.gysmebseflik.home.data.test.TestActivity;

import java.util.ArrayList;
import java.util.List;

public class BosSoruDialog {

    List<BosSorular> bosSorular;
    Context context;

    public BosSoruDialog(List<BosSorular> bosSorular, Context context) {
        this.bosSorular = bosSorular;
        this.context = context;
    }

    /**
     * Inflates the layout with the stored context but builds the dialog on the passed activity.
     * The returned dialog is already showing.
     */
    public AlertDialog dialogGoster(Activity activity){
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.bos_soru_dialog, null, false);

        // The stored list must actually be an ArrayList, or this cast throws ClassCastException.
        BosSorularAdapter bosSorularAdapter = new BosSorularAdapter(context, (ArrayList<BosSorular>) bosSorular);

        ListView bosSorularLv = dialogView.findViewById(R.id.bos_sorular);
        ImageView cikis = dialogView.findViewById(R.id.dialog_cikis);
        Button testiBitir = dialogView.findViewById(R.id.testi_bitir);

        // Removes the divider lines between rows.
        bosSorularLv.setDivider(null);
        bosSorularLv.setAdapter(bosSorularAdapter);

        mDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = mDialogBuilder.create();
        cikis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Opens a second, confirming dialog on top. Its negative button has an empty handler, so
        // answering no closes only the confirmation and leaves the list open.
        testiBitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("Boş soru var")
                        .setMessage("Henüz çözülmemiş sorularınız bulunuyor. Yine de testi bitirip sonuçlarınızı görmek istiyor musunuz?")
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The instanceof checks decide whose showResultDialog runs. If the
                                // host is neither activity, the list dialog stays open.
                                if (activity instanceof TestActivity){
                                    alertDialog.dismiss();
                                    ((TestActivity) activity).showResultDialog();
                                }else if (activity instanceof DenemeActivity) {
                                    alertDialog.dismiss();
                                    ((DenemeActivity) activity).showResultDialog();
                                }
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();

                dialog.show();
            }
        });

        alertDialog.show();
        return alertDialog;
    }

    public List<BosSorular> getBosSorular() {
        return bosSorular;
    }

    /**
     * Replacing the list after dialogGoster does not change a dialog already shown, because its
     * adapter was given the earlier list.
     */
    public void setBosSorular(List<BosSorular> bosSorular) {
        this.bosSorular = bosSorular;
    }
}
