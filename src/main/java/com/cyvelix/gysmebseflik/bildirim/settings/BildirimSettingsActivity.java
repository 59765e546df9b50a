/*
 * Lets the user switch notifications on or off and pick a sound or one of three vibration
 * patterns, saving the choices through PreferenceUtil under notif_enable, notif_alternative and
 * notif_alternative_index. onCreate reads the saved values and sets the checkbox and radio group
 * to match before it attaches the listeners. Because of that order, restoring the screen neither
 * vibrates, writes preferences nor opens the warning dialog. Turning notifications off asks for
 * confirmation, and the radio group is shown only while the checkbox is checked.
 */
package com.cyvelix.gysmebseflik.bildirim.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.fcm.FirebaseMessageService;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.PreferenceUtil;

public class BildirimSettingsActivity extends AppCompatActivity {
    private static final String TAG = "BildirimSActivity";
    private Context context;
    private Toolbar toolbar;
    private CheckBox cbBildirim;
    private RadioGroup groupAlternative;
    private RadioButton rbNoise , rbVibration1 , rbVibration2 , rbVibration3;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bildirim_settings_act);
        // initView has to run before the toolbar and the other widgets are used below, because it
        // is what assigns them.
        initView();

        this.context = this;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        toolbar.setTitle("Ayarlar") ;
        toolbar.setSubtitle("Bildirim");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(context,R.drawable.ic_arrow_left_black_24dp,R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        preferences = getSharedPreferences(context.getString(R.string.preference_bildirim_db),MODE_PRIVATE);


        // With no saved value, notifications count as enabled and the first vibration pattern is
        // the default alternative.
        boolean notif_enable = PreferenceUtil.getBoolean(context,"notif_enable",true);
        cbBildirim.setChecked(notif_enable);
        if (notif_enable) {
            groupAlternative.setVisibility(View.VISIBLE);
        } else {
            groupAlternative.setVisibility(View.GONE);
        }

        String notifAlternative = PreferenceUtil.getString(context,"notif_alternative",context.getString(R.string.tag_vibration1));
        // Each saved tag is matched against the string resources. A value that matches none of
        // them leaves no radio button checked.
        if (notifAlternative.equals(context.getString(R.string.tag_noise))) {
            groupAlternative.check(R.id.bildirimSettingsActivity_rbNoise);
        } else if (notifAlternative.equals(context.getString(R.string.tag_vibration1))) {
            groupAlternative.check(R.id.bildirimSettingsActivity_rbVibration1);
        } else if (notifAlternative.equals(context.getString(R.string.tag_vibration2))) {
            groupAlternative.check(R.id.bildirimSettingsActivity_rbVibration2);
        } else if (notifAlternative.equals(context.getString(R.string.tag_vibration3))) {
            groupAlternative.check(R.id.bildirimSettingsActivity_rbVibration3);
        }
        // Attached only after the initial check above, so restoring the saved choice does not
        // trigger a vibration preview or a preference write.
        groupAlternative.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The chosen option is identified by the tag string on its RadioButton, and that
                // tag is what gets saved.
                RadioButton rb = group.findViewById(group.getCheckedRadioButtonId());
                String tag = (String) rb.getTag();
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Without a vibrator service, and for the noise option, nothing is played, but the
                // choice is still saved below.
                if (v == null) {

                } else if (tag.equals(context.getString(R.string.tag_vibration1))) {
                    // A repeat index of -1 plays the pattern once as a preview instead of looping
                    // it.
                    v.vibrate(FirebaseMessageService.vibration1,-1);
                } else if (tag.equals(context.getString(R.string.tag_vibration2))) {
                    v.vibrate(FirebaseMessageService.vibration2,-1);
                } else if (tag.equals(context.getString(R.string.tag_vibration3))) {
                    v.vibrate(FirebaseMessageService.vibration3,-1);
                }
                PreferenceUtil.addData(context,"notif_alternative",tag);
                // The checked view id is saved next to the tag. Ids come from generated resources,
                // so a stored id is only meaningful for this build.
                PreferenceUtil.addData(context,"notif_alternative_index",checkedId);
            }
        });
        cbBildirim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Unchecking does not save anything yet. The value false is written only when the
                // user confirms, and the dialog cannot be dismissed without choosing a button.
                if (!isChecked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Dikkat");
                    builder.setCancelable(false);
                    builder.setMessage("Bildirimleri kapattığınızda önemli bildirimleri kaçırabilirsiniz !");
                    builder.setPositiveButton("Yine de Kapat", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferenceUtil.addData(context,"notif_enable",false);

                        }
                    });
                    builder.setNeutralButton("İptal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-checking the box fires this listener again with isChecked true,
                            // which saves true and shows the radio group again. The explicit write
                            // below repeats that save.
                            buttonView.setChecked(true);
                            PreferenceUtil.addData(context,"notif_enable",true);
                        }
                    });
                    builder.show();
                } else {
                    PreferenceUtil.addData(context,"notif_enable",true);
                }
                // This runs right after the dialog is shown, not after the user answers it.
                // Unchecking therefore hides the radio group at once, and only the cancel path
                // shows it again.
                if (buttonView.isChecked()) {
                    groupAlternative.setVisibility(View.VISIBLE);
                } else {
                    groupAlternative.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        toolbar = findViewById(R.id.bildirimSettingsActivity_toolbar);
        cbBildirim = findViewById(R.id.bildirimSettingsActivity_cbBildirim);
        groupAlternative = findViewById(R.id.bildirimSettingsActivity_parentAlternative);
        rbNoise = findViewById(R.id.bildirimSettingsActivity_rbNoise);
        rbVibration1 = findViewById(R.id.bildirimSettingsActivity_rbVibration1);
        rbVibration2 = findViewById(R.id.bildirimSettingsActivity_rbVibration2);
        rbVibration3 = findViewById(R.id.bildirimSettingsActivity_rbVibration3);
    }

}
