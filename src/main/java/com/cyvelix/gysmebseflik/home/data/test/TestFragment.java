/*
 * Shows one multiple-choice question with its HTML text, an optional image, up to five choice
 * buttons and a solution panel. The host calls a setTest overload, and setCategoryContent inside
 * TestActivity, before the view is built. onViewCreated fills the views and calls updateChoice,
 * and answerTest runs updateChoice again after every pick. The test's user choice is -1 when
 * unanswered, 0 when the solution was revealed without a pick, and 1 to 5 for a picked button.
 * Button colours, whether the buttons respond and whether the solution shows depend on the host
 * activity, the "cozumHemenGoster" setting and whether the test is finished; wrong picks go to
 * hatali_sorular and favourites to favori_sorular.
 */
package com.cyvelix.gysmebseflik.home.data.test;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cyvelix.gysmebseflik.IstatistiklerVeritabani;
import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.database.DatabaseFavoriler;
import com.cyvelix.gysmebseflik.database.DatabaseHataliSorular;
import com.cyvelix.gysmebseflik.home.rastgele.RastgeleMainActivity;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.Test;
import com.cyvelix.gysmebseflik.util.DialogUtil;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.ImageUtil;
import com.cyvelix.gysmebseflik.util.TextWithImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Acts as the click listener for the five choice buttons; setClickableButtons attaches or removes
 * it to allow or lock picking.
 */
public class TestFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "TestFragment";
    /**
     * PNG bytes of the question image, filled from a cached bitmap or when the network load
     * completes. A row written before that load completes gets no image bytes.
     */
    byte[] byteArray;
    private TextView tvQuestion;
    private Button bt1, bt2, bt3, bt4, bt5,btShowAnswer;
    private Button[] btList;
    private RelativeLayout mRlParentAnswer;
    private CardView parentAnswer;
    private TextView tvAnswer;
    private ImageView ivImageQuestion;
    private View view;
    private Context context;
    /**
     * Only the setTest overload that takes a listener sets this, so after the isRastgele overload
     * it stays null and answerTest skips the callback.
     */
    private OnListener onListener = null;
    private Test test = null;
    /**
     * When true, answers are not written back through databaseCategory.
     */
    private boolean isRastgele = false;
    private int mIndex = 0;
    private Bitmap bitmap;
    /**
     * getTestBittiMi reads its id outside RastgeleMainActivity, so it must be set before the view
     * is drawn there.
     */
    private CategoryContent mCategoryContent;
    private DatabaseCategory databaseCategory;
    /**
     * Question HTML with img tags removed once onViewCreated runs; it is stored as soru_koku in
     * both tables and is the key for deleting a wrong-answer row.
     */
    String question = null;

    private ImageLoader imageLoader;
    IstatistiklerVeritabani istatistiklerVeritabani;

    /**
     * One of the setTest overloads must run before the view is created, because onViewCreated
     * returns early while test is null.
     */
    public void setTest(Test test, OnListener onListener) {
        this.test = test;
        this.onListener = onListener;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setCategoryContent(CategoryContent categoryContent) {
        this.mCategoryContent = categoryContent;
    }

    public void setTest(Test test, boolean isRastgele) {
        this.test = test;
        this.isRastgele = isRastgele;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE on the host window blocks screenshots and hides the content in the
        // recent-apps preview.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setHasOptionsMenu(true);
        context = getActivity();
        databaseCategory = new DatabaseCategory(context);

        imageLoader = ImageLoader.getInstance();
        istatistiklerVeritabani=IstatistiklerVeritabani.getInstance(getContext());
        // ImageLoader is a process-wide singleton, so it is initialised once with the default
        // configuration and later fragments reuse it.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.test_fragment, container, false);

        tvQuestion = view.findViewById(R.id.testFragment_tvQuestion);
        bt1 = view.findViewById(R.id.testFragment_bt1);
        bt2 = view.findViewById(R.id.testFragment_bt2);
        bt3 = view.findViewById(R.id.testFragment_bt3);
        bt4 = view.findViewById(R.id.testFragment_bt4);
        bt5 = view.findViewById(R.id.testFragment_bt5);
        parentAnswer = view.findViewById(R.id.testFragment_parentAnswer);
        tvAnswer = view.findViewById(R.id.testFragment_tvAnswer);
        mRlParentAnswer = view.findViewById(R.id.testFragment_parentAnswerLayout);

        // Index i holds choice i + 1, so a user or true choice n is drawn on btList[n - 1]; the
        // order here must match that numbering.
        btList = new Button[]{bt1, bt2, bt3, bt4, bt5};
        btShowAnswer = view.findViewById(R.id.testFragment_btShowAnswer);
        ivImageQuestion = view.findViewById(R.id.testFragment_ivImageQuestion);


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (test == null)
            return;

        question = test.getQuestion();


        // The image path runs only when the HTML contains both "img" and "src"; if either
        // substring is missing, the question is treated as text only.
        if (!question.contains("img") || !question.contains("src")) {
            ivImageQuestion.setVisibility(View.GONE);
        } else {
            ivImageQuestion.setVisibility(View.VISIBLE);
            Document document = Jsoup.parse(question);
            String imagePath = ImageUtil.makeImageUrl(question);
            // Tags are stripped so the picture appears only in ivImageQuestion, and this stripped
            // HTML is what the database rows store.
            document.select("img").remove();
            question = document.toString();

            // A bitmap kept on the test from an earlier load is reused, so revisiting the question
            // needs no new download.
            if (test.getBitmapImageQuestion() == null) {
                //DOWNLOAD IMAGE FROM NETWORK WITH IMAGE LOADER

                imageLoader.displayImage(imagePath, ivImageQuestion, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if (bitmap == null)
                            return;

                        // The loaded bitmap is cached on the test, and byteArray is filled here or
                        // from that cached bitmap. It stays null for text-only questions, so the
                        // "resim" column is then stored without image bytes.
                        test.setBitmapImageQuestion(bitmap);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        test.getBitmapImageQuestion().compress(Bitmap.CompressFormat.PNG, 100, stream);
                          byteArray = stream.toByteArray();

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                //USE LOCAL IMAGE
                ivImageQuestion.setImageBitmap(test.getBitmapImageQuestion());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                test.getBitmapImageQuestion().compress(Bitmap.CompressFormat.PNG, 100, stream);
                byteArray = stream.toByteArray();
            }
        }


        tvQuestion.setText(Html.fromHtml(question));
        // The fifth card is hidden when choice 5 is empty or only whitespace, leaving four
        // choices.
        if (test.getChoice5().isEmpty() || test.getChoice5().trim().isEmpty())
            ((CardView) bt5.getParent()).setVisibility(View.GONE);
        bt1.setText(Html.fromHtml("<b>A)</>  " + test.getChoice1()));
        bt2.setText(Html.fromHtml("<b>B)</>  " + test.getChoice2()));
        bt3.setText(Html.fromHtml("<b>C)</>  " + test.getChoice3()));
        bt4.setText(Html.fromHtml("<b>D)</>  " + test.getChoice4()));
        bt5.setText(Html.fromHtml("<b>E)</> " + test.getChoice5()));

        // Redraws any stored answer state, so a question answered earlier comes back coloured, and
        // a wrong one runs the hatali_sorular insert again.
        updateChoice(test);

        btShowAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choice 0 means show the solution without picking. It is applied only in
                // immediate mode or once the test is finished. Otherwise the choice is set on the
                // test without saving or redrawing.
                test.setUserChoice(0);
                if (getAyar("cozumHemenGoster", true) || getTestBittiMi())
                    answerTest(test);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // If the menu has no item with id 0, the method returns before the mistake listener is set
        // or the favourite item is added.
        if (menu == null || menu.findItem(0) == null)
            return;

        // getItem takes the first item by position, not by id.
        MenuItem mistakeMenuItem = menu.getItem(0);
        mistakeMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                DialogUtil.showMistakeDialog(context, test);
                return true;
            }
        });

        // Each tap inserts a new favori_sorular row: the stripped question, choices with letter
        // prefixes, the true choice as text, the solution and the image bytes.
        menu.add("Favori Sorulara Ekle").setIcon(DrawableUtil.createDrawableWithTint(context, R.drawable.favorilogo, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        DatabaseFavoriler databaseFavoriler = new DatabaseFavoriler(getContext());
                        SQLiteDatabase database = databaseFavoriler.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();

                        contentValues.put("soru_koku", question);
                        contentValues.put("cevap1", ("<b>A)</b>" + test.getChoice1()));
                        contentValues.put("cevap2", ("<b>B)</b>" + test.getChoice2()));
                        contentValues.put("cevap3", ("<b>C)</b>" + test.getChoice3()));
                        contentValues.put("cevap4", ("<b>D)</b>" + test.getChoice4()));
                        contentValues.put("cevap5", "<b>E)</b>" + test.getChoice5());
                        contentValues.put("dogru_cevap", test.getTrueChoice() + "");
                        contentValues.put("cozum", test.getAnswer());
                        contentValues.put("resim",byteArray);
                        database.insert("favori_sorular", null, contentValues);
                        Toast.makeText(getContext(), "Soru Favorilere Eklendi", Toast.LENGTH_SHORT).show();
                        // Returning false leaves the click unconsumed, so normal options-item
                        // handling still runs after the toast.
                        return false;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public void onClick(View v) {
        // Tags are read as numeric strings; a view without a String tag gives -1, which
        // updateChoice treats as unanswered, and a non-numeric string makes Integer.valueOf throw.
        int choice = -1;
        if (v.getTag() instanceof String)
            choice = Integer.valueOf((String) v.getTag());

        test.setUserChoice(choice);
        answerTest(test);
    }

    /**
     * Sets click state, show-solution button, solution card and button colours from
     * test.getUserChoice(), and records or clears the wrong-answer row.
     */
    private void updateChoice(@Nullable Test test) {
        if (test == null)
            return;

        setClickableButtons(test.getUserChoice() == -1);

        // Unanswered: the card stays hidden, and the show-solution button appears only when a
        // solution exists and the host's mode allows it.
        if (test.getUserChoice() == -1) {
            parentAnswer.setVisibility(View.GONE);

            if (getActivity() instanceof TestActivity) {
                if (isThereAnswer(test) && getAyar("cozumHemenGoster", true)) {
                    btShowAnswer.setVisibility(View.VISIBLE);
                } else if (isThereAnswer(test) && !getAyar("cozumHemenGoster", true)) {
                    if (!getTestBittiMi()) {
                        btShowAnswer.setVisibility(View.GONE);
                    } else {
                        btShowAnswer.setVisibility(View.VISIBLE);
                    }
                } else {
                    btShowAnswer.setVisibility(View.GONE);
                }

            } else if (getActivity() instanceof RastgeleMainActivity) {
                if (isThereAnswer(test)) {
                    btShowAnswer.setVisibility(View.VISIBLE);
                } else {
                    btShowAnswer.setVisibility(View.GONE);
                }
            }


        } else {
            // Once answered, the show-solution button is no longer needed, since the solution is
            // shown or deliberately deferred.
            btShowAnswer.setVisibility(View.GONE);
            if (isThereAnswer(test)) {
                if (getActivity() instanceof TestActivity) {
                    // With immediate display off and the test unfinished, the card's visibility is
                    // not changed here, so a still-hidden solution stays hidden.
                    if (getAyar("cozumHemenGoster", true)) {
                        parentAnswer.setVisibility(View.VISIBLE);
                    } else if (getTestBittiMi()) {
                        parentAnswer.setVisibility(View.VISIBLE);
                    }
                } else if (getActivity() instanceof RastgeleMainActivity) {
                    btShowAnswer.setVisibility(View.GONE);
                    parentAnswer.setVisibility(View.VISIBLE);
                }


                // Old solution views are removed first, so redrawing after a changed pick does not
                // stack copies.
                mRlParentAnswer.removeAllViews();
                mRlParentAnswer.addView(TextWithImageUtil.getTextLayout(context, test.getAnswer()));
            } else
                parentAnswer.setVisibility(View.GONE);

            //is good answer ?
            if (test.getUserChoice() == test.getTrueChoice()) {
                if (getActivity() instanceof TestActivity) {
                    // Deferred mode: while immediate display is off and the test is unfinished,
                    // the pick is shown in neutral gray without revealing right or wrong. The
                    // answer can still change here, so a wrong pick stored before is taken back.
                    if (!getAyar("cozumHemenGoster", true) && !getTestBittiMi()) {
                        btList[test.getTrueChoice() - 1].setBackgroundColor(Color.GRAY);
                        isaretle(test.getUserChoice() - 1);
                        new DatabaseHataliSorular(getContext()).getWritableDatabase().delete("hatali_sorular", "soru_koku = ?", new String[]{question});
                    } else {
                        btList[test.getTrueChoice() - 1].setBackgroundColor(ContextCompat.getColor(context, R.color.test_trueColor));
                    }
                } else if (getActivity() instanceof RastgeleMainActivity) {
                    btList[test.getTrueChoice() - 1].setBackgroundColor(ContextCompat.getColor(context, R.color.test_trueColor));
                }
            } else if (test.getUserChoice() == 0) {
                // After a reveal with choice 0, only the true button is coloured, and nothing is
                // written to hatali_sorular.
                btList[test.getTrueChoice() - 1].setBackgroundColor(ContextCompat.getColor(context, R.color.test_trueColor));
            } else {
                if (getActivity() instanceof TestActivity) {

                    // Example: with immediate display off, picking C sets btList[2] gray and
                    // isaretle whitens indices 0, 1, 3 and 4, so only the current pick stands out.
                    if (!getAyar("cozumHemenGoster", true) && !getTestBittiMi()) {
                        btList[test.getUserChoice() - 1].setBackgroundColor(Color.GRAY);
                        isaretle(test.getUserChoice() - 1);
                    } else {
                        btList[test.getUserChoice() - 1].setBackgroundColor(ContextCompat.getColor(context, R.color.test_wrongColor));
                        btList[test.getTrueChoice() - 1].setBackgroundColor(ContextCompat.getColor(context, R.color.test_trueColor));

                    }
                } else if (getActivity() instanceof RastgeleMainActivity) {
                    btList[test.getUserChoice() - 1].setBackgroundColor(ContextCompat.getColor(context, R.color.test_wrongColor));
                    btList[test.getTrueChoice() - 1].setBackgroundColor(ContextCompat.getColor(context, R.color.test_trueColor));

                }


                // Each wrong pick inserts a row. soru_koku is UNIQUE, so a question already
                // stored keeps its one row; in deferred mode a later right pick takes it back.
                DatabaseHataliSorular databaseHataliSorular = new DatabaseHataliSorular(getContext());
                SQLiteDatabase database = databaseHataliSorular.getWritableDatabase();
                ContentValues contentValues = new ContentValues();

                // Same columns as the favourite row plus yanlis_cevap, the wrong pick as text;
                // this insert runs in every host activity and mode.
                contentValues.put("soru_koku", question);
                contentValues.put("cevap1", ("<b>A)</b>" + test.getChoice1()));
                contentValues.put("cevap2", ("<b>B)</b>" + test.getChoice2()));
                contentValues.put("cevap3", ("<b>C)</b>" + test.getChoice3()));
                contentValues.put("cevap4", ("<b>D)</b>" + test.getChoice4()));
                contentValues.put("cevap5", "<b>E)</b>" + test.getChoice5());
                contentValues.put("dogru_cevap", test.getTrueChoice() + "");
                contentValues.put("yanlis_cevap", test.getUserChoice() + "");
                contentValues.put("cozum", test.getAnswer());
                contentValues.put("resim", byteArray);
                database.insert("hatali_sorular", null, contentValues);
            }

        }
    }

    /**
     * Reads a boolean from the "Ayarlar" preferences; since "cozumHemenGoster" is always read with
     * default true, immediate display is on until it is stored as false.
     */
    boolean getAyar(String aranan, boolean varsayilan) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Ayarlar", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(aranan, varsayilan);
    }

    /**
     * Outside RastgeleMainActivity, a test counts as finished if a flag is stored under its
     * category id in "testKontrol", or if every question has been answered.
     */
    boolean getTestBittiMi() {
        if (!(getActivity() instanceof RastgeleMainActivity)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("testKontrol", Context.MODE_PRIVATE);
            boolean testBittiMi = sharedPreferences.getBoolean(Integer.toString(mCategoryContent.getId()), false);
            if (testBittiMi) {

                return true;
            } else {
                // Example: 3 true plus 2 wrong with 5 total gives 5 == 5, so finished even before
                // the flag is stored; this reads the static TestActivity.analiz.
                if ((TestActivity.analiz.getTrueQuestion() + TestActivity.analiz.getWrongQuestion()) == TestActivity.analiz.getTotalQuestion())

                    return true;
                else return false;
            }
        } else {
            // In random mode the test is finished when the static solved count equals the static
            // question count.
            return (RastgeleMainActivity.cozum_sayisi == RastgeleMainActivity.soru_sayisi);
        }
    }

    /**
     * Whitens every button except the zero-based index buttonNumber; the loop assumes btList has
     * five entries.
     */
    void isaretle(int buttonNumber) {
        for (int i = 0; i < 5; i++) {
            if (i != buttonNumber)
                btList[i].setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Saves first (skipped in random mode), then redraws, then notifies, so the listener sees a
     * choice that is already stored and shown.
     */
    private void answerTest(@Nullable Test test) {
        if (!isRastgele)
            databaseCategory.updateData(test);
        updateChoice(test);

        if (onListener != null)
            onListener.onAnswered(test);
    }

    private boolean isThereAnswer(Test test) {
        // A solution counts only when getAnswer is not blank; whitespace alone counts as none.
        return test != null && !test.getAnswer().isEmpty() && !test.getAnswer().trim().isEmpty();
    }

    private void setClickableButtons(boolean isClickable) {
        // Unanswered questions always accept taps.
        if (isClickable) {
            bt1.setOnClickListener(this);
            bt2.setOnClickListener(this);
            bt3.setOnClickListener(this);
            bt4.setOnClickListener(this);
            bt5.setOnClickListener(this);
        } else if (!getAyar("cozumHemenGoster", true) && !getTestBittiMi()) {
            bt1.setOnClickListener(this);
            bt2.setOnClickListener(this);
            bt3.setOnClickListener(this);
            bt4.setOnClickListener(this);
            bt5.setOnClickListener(this);

        } else {
            // Otherwise the answer is final and taps on the choices are ignored.
            bt1.setOnClickListener(null);
            bt2.setOnClickListener(null);
            bt3.setOnClickListener(null);
            bt4.setOnClickListener(null);
            bt5.setOnClickListener(null);
        }

    }

    /**
     * Host callback fired after each answer, once the choice is saved and redrawn.
     */
    public interface OnListener {
        void onAnswered(Test test);
    }
}
