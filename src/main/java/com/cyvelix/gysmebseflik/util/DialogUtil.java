/*
 * Builds the app's modal dialogs: an animated pie-chart summary for a finished test, a form for
 * reporting a problem with an item that hands its text to MailDialogUtil, and a full-screen expiry
 * notice that ends the process when closed. dataToText supplies the item identifier that the
 * report form appends to the user's message. Each method inflates its own layout and shows the
 * dialog at once, so callers need a Context that can show dialogs.
 */
package com.cyvelix.gysmebseflik.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.home.data.not.Not;
import com.cyvelix.gysmebseflik.model.Analiz;
import com.cyvelix.gysmebseflik.model.Deneme;
import com.cyvelix.gysmebseflik.model.Kanun;
import com.cyvelix.gysmebseflik.model.Soru;
import com.cyvelix.gysmebseflik.model.Test;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

public class DialogUtil {

    /**
     * Returns without showing anything when analiz is null. The retry listener sits on the
     * positive button and the stop listener on the neutral button.
     */
    public static void showResultTest(Context context, final Analiz analiz, final DialogInterface.OnClickListener retryOnclickListener, final DialogInterface.OnClickListener stopOnClickListener){
        if(analiz == null){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("Tekrar Çöz", retryOnclickListener);
        builder.setNeutralButton("Testi Bitir", stopOnClickListener);
        View view = LayoutInflater.from(context).inflate(R.layout.result_dialog_,null,false);
        final DecoView decoView = view.findViewById(R.id.resultDialog_decoView);
        final TextView tvTotal = view.findViewById(R.id.resultDialog_tvTotal);
        final TextView tvTrue = view.findViewById(R.id.resultDialog_tvTrue);
        final TextView tvWrong = view.findViewById(R.id.resultDialog_tvWrong);
        final TextView tvNet = view.findViewById(R.id.resultDialog_tvNet);
        // All three series share the range from 0 to the total question count, so each arc fills
        // in proportion to its count out of the total. The wrong series is inset by 20 on each
        // axis so that it sits inside the other arcs.
        SeriesItem totalSeries = new SeriesItem.Builder(Color.parseColor("#FFE2E2E2"))
                .setInitialVisibility(false)
                .setRange(0, analiz.getTotalQuestion(), 0)
                .setChartStyle(SeriesItem.ChartStyle.STYLE_PIE)
                .build();
        totalSeries.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                // The label follows the animated arc and counts up from 0 to the total as the
                // animation runs.
                tvTotal.setText(((int) currentPosition) + " Soru");
            }

            @Override
            public void onSeriesItemDisplayProgress(float percentComplete) {

            }
        });
        int totalIndex = decoView.addSeries(totalSeries);

        SeriesItem trueSeries = new SeriesItem.Builder(ContextCompat.getColor(context, R.color.limegreen))
                .setRange(0, analiz.getTotalQuestion(), 0)
                .setInitialVisibility(false)
                .setChartStyle(SeriesItem.ChartStyle.STYLE_PIE)
                .build();
        trueSeries.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                tvTrue.setText(((int) currentPosition) + " Doğru");
            }

            @Override
            public void onSeriesItemDisplayProgress(float percentComplete) {

            }
        });
        int trueIndex = decoView.addSeries(trueSeries);

        SeriesItem wrongSeries = new SeriesItem.Builder(ContextCompat.getColor(context,R.color.red))
                .setRange(0, analiz.getTotalQuestion(), 0)
                .setInitialVisibility(false)
                .setInset(new PointF(20f,20f))
                .setChartStyle(SeriesItem.ChartStyle.STYLE_PIE)
                .build();
        wrongSeries.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                tvWrong.setText(((int) currentPosition) + " Yanlış");
            }

            @Override
            public void onSeriesItemDisplayProgress(float percentComplete) {

            }
        });
        int wrongIndex = decoView.addSeries(wrongSeries);

        decoView.executeReset();

        // The three animations are chained by delay, each lasting 1000 ms: total runs from 0 to
        // 1000 ms, correct from 1000 to 2000 ms, and wrong from 2000 to 3000 ms.
        decoView.addEvent(new DecoEvent.Builder(analiz.getTotalQuestion()).setIndex(totalIndex).setDuration(1000).build());
        decoView.addEvent(new DecoEvent.Builder(analiz.getTrueQuestion()).setIndex(trueIndex).setDelay(1000).setInterpolator(new OvershootInterpolator()).setDuration(1000).build());
        decoView.addEvent(new DecoEvent.Builder(analiz.getWrongQuestion()).setIndex(wrongIndex).setDelay(2000).setInterpolator(new OvershootInterpolator()).setDuration(1000).setListener(new DecoEvent.ExecuteEventListener() {
            @Override
            public void onEventStart(DecoEvent decoEvent) {

            }

            @Override
            public void onEventEnd(DecoEvent decoEvent) {
                // Net subtracts a quarter point per wrong answer in float arithmetic, so 12
                // correct and 6 wrong show 12 - 6/4 = 10.5 Net. The label is written only after
                // the last animation ends.
                tvNet.setText((analiz.getTrueQuestion()-analiz.getWrongQuestion()/4f)+" Net");
            }
        }).build());

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // The no-title feature has to be requested before the dialog's content is set, so this
        // step comes before setContentView.
        if(alertDialog.getWindow() != null){
            alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        alertDialog.setContentView(view);
        if(alertDialog.getWindow() != null){
            // The width is widened to match the parent after the content is set, and the height
            // wraps the chart and labels.
            alertDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        alertDialog.show();
    }

    /**
     * Forwards only when both context and obj are non-null. The two-argument overload makes no
     * such check itself.
     */
    public static void showMistakeDialog(Context context, Object obj, MailDialogUtil.OnMailDialogListener onMailDialogListener) {
        if (context != null && obj != null) {
            showMistakeDialog(context, obj);

        }
    }
    public static void showMistakeDialog(Context context, Object obj) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_mistake, null, false));
        final EditText etUserMsg = dialog.findViewById(R.id.dialog_mistake_etUserMsg);
        Button btSend = dialog.findViewById(R.id.dialog_mistake_btSend);
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form closes before the message is built. The user's text, followed by the
                // item identifier from dataToText, is then logged and passed to
                // MailDialogUtil.showContactDialog.
                dialog.dismiss();
                String msg = "Kullanıcı Mesajı: "+etUserMsg.getText().toString()+"\n";
                msg += dataToText(context, obj);
                Log.w("DialogUtil", "m:" + msg);
                System.out.println("deneme: " + msg);
                MailDialogUtil.showContactDialog(context, null, null, null, msg, null);

                }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Returns one identifier line: "Soru Id" for Test, Deneme and Soru, and "Not Id" for Not. A
     * Kanun or any other type gives an empty string.
     */
    private static String dataToText(Context context, Object obj) {
        String data ="";
        if(obj instanceof Test){
            data += "Soru Id: "+((Test) obj).getId()+"\n";
        }
        else if(obj instanceof Deneme){
            data += "Soru Id: "+((Deneme) obj).getId()+"\n";
        }
        else if(obj instanceof Soru){
            data += "Soru Id: "+((Soru) obj).getId()+"\n";
        }
        else if(obj instanceof Not){
            data += "Not Id: "+((Not) obj).getId()+"\n";
        }
        else if(obj instanceof Kanun){

        }
        return data;
    }

    /**
     * Shows a full-screen dialog that cannot be closed by touching outside it. Closing it any
     * other way, such as with back, fires the cancel or dismiss listener, which calls
     * System.exit(0) and ends the process.
     */
    public static void showExpireDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                System.exit(0);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                System.exit(0);
            }
        });
        dialog.setContentView(R.layout.dialog_expire);
        if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
            dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        dialog.show();
    }
}
