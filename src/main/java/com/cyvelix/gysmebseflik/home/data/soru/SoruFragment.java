/*
 * Renders one question page: the question text, an optional image, and an answer that stays hidden
 * until requested. A host calls one of the setSoru overloads before the view is built. The
 * numbered form sets a 1-based label and a listener; the other marks the page as random, which
 * hides the number and skips saving. onViewCreated calls update(), which pulls out any image,
 * renders the HTML text and wires the answer button. Tapping that button sets user choice 0, saves
 * through DatabaseCategory unless the page is random, and calls showAnswer(), which also notifies
 * the listener.
 */
package com.cyvelix.gysmebseflik.home.data.soru;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.YonergeGoster;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.model.Soru;
import com.cyvelix.gysmebseflik.util.DialogUtil;
import com.cyvelix.gysmebseflik.util.ImageUtil;
import com.cyvelix.gysmebseflik.util.TextWithImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SoruFragment extends Fragment {
    private static final String TAG = "SoruFragment";
    private Context context;

    private Button btAnswer;
    private ImageView ivImage;
    private TextView tvAnswer, tvSoru, tvSoruNumber;
    private LinearLayout parentAnswer, parentQuestionNumber;
    private RelativeLayout mRlParentAnswer;
    private View view;

    private Soru soru = null;
    private int soruNumber = 0;

    private ImageLoader imageLoader;

    private DatabaseCategory databaseCategory;

    private OnSoruListener onSoruListener = null;

    private boolean isRastgele = false;

    /**
     * A null listener keeps any earlier one. The index is stored 1-based for the label, so index 0
     * shows "Soru 1".
     */
    public void setSoru(Soru soru,int soruNumber,OnSoruListener onSoruListener) {
        if(onSoruListener!=null){
            this.onSoruListener=onSoruListener;
        }

        this.soru = soru;
        this.soruNumber=soruNumber+1;
    }

    /**
     * Random mode leaves soruNumber and the listener untouched, so no label is shown and
     * showAnswer() notifies only a listener set earlier.
     */
    public void setSoru(Soru soru,boolean isRastgele) {
        this.soru = soru;
        this.isRastgele=isRastgele;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        // Applies FLAG_SECURE to the host activity's window, blocking screenshots of the page.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Without this call the fragment's onCreateOptionsMenu is never called, and the report
        // item gets no click handler.
        setHasOptionsMenu(true);

        databaseCategory = new DatabaseCategory(context);

        imageLoader = ImageLoader.getInstance();

        // ImageLoader is a process-wide singleton; it is initialised with defaults only the first
        // time.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.soru_fragment, container, false);

        tvSoruNumber = view.findViewById(R.id.soruFragment_tvSoruNumber);
        tvSoru = view.findViewById(R.id.soruFragment_tvSoru);
        tvAnswer = view.findViewById(R.id.soruFragment_tvAnswer);
        btAnswer = view.findViewById(R.id.soruFragment_btAnswer);
        parentAnswer = view.findViewById(R.id.soruFragment_parentAnswer);
        ivImage = view.findViewById(R.id.soruFragment_ivImage);
        parentQuestionNumber = view.findViewById(R.id.soruFragment_parentQuestionNumber);
        mRlParentAnswer= view.findViewById(R.id.soruFragment_rlParentAnswer);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a question set through setSoru, the page keeps its inflated layout with nothing
        // bound.
        if (soru == null) {
            return;
        }

        if(isRastgele){
            parentQuestionNumber.setVisibility(View.GONE);

        }else{
            parentQuestionNumber.setVisibility(View.VISIBLE);
            tvSoruNumber.setText("Soru " + soruNumber);
        }

        update();

        yonergeleriGoster();
    }

    /**yönergeleri al**/
    private void yonergeleriGoster(){
        List<String> yonergeler=new ArrayList<>();
        List<String> aciklamalar=new ArrayList<>();
        List<View> views=new ArrayList<>();

        yonergeler.add("");
        aciklamalar.add("Cevabı göster butonuna tıklayarak sorunun cevabını görebilirsiniz.");
        views.add(btAnswer);

        new YonergeGoster(getActivity(),"soru_fragment").goster(yonergeler,aciklamalar,views);
    }

    private void update() {
        if (soru == null) {
            return;
        }

        String soruStr = soru.getQuestion();

        // Detection is a plain substring test: any text containing both "img" and "src" takes this
        // branch.
        if (soruStr.contains("img") && soruStr.contains("src")) { //İçeriğinde imaj varsa
            ivImage.setVisibility(View.VISIBLE);

            Document document = Jsoup.parse(soruStr);
            String imageUrl = ImageUtil.makeImageUrl(soruStr);

            // The loaded bitmap is cached on the Soru in onLoadingComplete, so a recreated page
            // sets it directly instead of loading it again.
            if (this.soru.getBitmapImage() == null) {
                imageLoader.displayImage(imageUrl, ivImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }

                        soru.setBitmapImage(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            } else {
                ivImage.setImageBitmap(this.soru.getBitmapImage());
            }


            // The img tags are removed so the text view does not render the image a second time.
            // The re-serialized Jsoup document, with its added html and body wrappers, is what
            // Html.fromHtml receives.
            document.select("img").remove();
            soruStr = document.toString();

        } else {
            ivImage.setVisibility(View.GONE);
        }

        tvSoru.setText(Html.fromHtml(soruStr));

        btAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user choice of 0 marks the question as revealed, and -1 means not yet
                // revealed. The check below reveals the answer at once when the page is rebuilt.
                soru.setUserChoice(0);

                // Random-mode pages never write to the database, so revealing an answer there does
                // not persist.
                if(!isRastgele){
                    databaseCategory.updateData(soru);
                }

                showAnswer();
            }
        });

        if (soru.getUserChoice() != -1) {
            showAnswer();
        }

    }

    private void showAnswer() {
        btAnswer.setVisibility(View.GONE);
        parentAnswer.setVisibility(View.VISIBLE);

        // Clearing first keeps repeated calls from stacking answer layouts.
        mRlParentAnswer.removeAllViews();
        mRlParentAnswer.addView(TextWithImageUtil.getTextLayout(context, soru.getAnswer()));

        // Random-mode pages usually have no listener, so nothing is notified.
        if (onSoruListener != null) {
            onSoruListener.onAnswered(soru);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // menu.add(title) gives items id 0, so findItem(0) succeeds when the activity's items are
        // present. getItem(0) then takes the first item by index, the report item. Each call
        // replaces the handler with one that reports this fragment's question.
        if (menu == null || menu.findItem(0) == null) return;

        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                DialogUtil.showMistakeDialog(context, soru);
                return true;
            }
        });
    }


    /**
     * Called from showAnswer() each time an answer is displayed, including when an already
     * answered question is shown again.
     */
    public interface OnSoruListener {
        public void onAnswered(Soru soru);
    }

}
