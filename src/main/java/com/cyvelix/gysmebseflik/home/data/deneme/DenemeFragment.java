/*
 * Shows one multiple-choice question from a Deneme, with up to five option buttons, an optional
 * question image and an optional solution panel. setTest must be called before the view is
 * created, because onViewCreated binds nothing without a Deneme. A click on an option or on the
 * show-answer button sets the user choice on mDeneme and runs answerDeneme. answerDeneme stores
 * the choice through DatabaseCategory unless in random mode, redraws through updateAnswer and
 * notifies the OnListener. updateAnswer sets the colors and the solution visibility from the host
 * activity, the "cozumHemenGoster_deneme" setting and getTestBittiMi, and writes wrong answers to
 * the "hatali_sorular" table.
 */
package com.cyvelix.gysmebseflik.home.data.deneme;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.database.DatabaseFavoriler;
import com.cyvelix.gysmebseflik.database.DatabaseHataliSorular;
import com.cyvelix.gysmebseflik.home.rastgele.RastgeleMainActivity;
import com.cyvelix.gysmebseflik.model.Deneme;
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

public class DenemeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "TestFragment";

    /**
     * Told after every answer; it stays null when only the boolean overload of setTest is used,
     * and then no callback happens.
     */
    private OnListener mOnListener = null;
    private Deneme mDeneme = null;
    /**
     * When true, answers stay in mDeneme only and are not written through
     * DatabaseCategory.updateData.
     */
    private boolean mIsRastgele = false;

    /**
     * Leaves mIsRastgele false, so answers given here are stored in the category database.
     */
    public void setTest(Deneme deneme, OnListener onListener){
        this.mDeneme = deneme;
        this.mOnListener = onListener;
    }

    /**
     * Random-mode overload; mOnListener is left as it was, which is null unless the other overload
     * ran first.
     */
    public void setTest(Deneme deneme, boolean isRastgele){
        this.mDeneme = deneme;
        this.mIsRastgele = isRastgele;
    }

    private View mView;
    private TextView mTvQuestion;
    private Button mBt1, mBt2, mBt3 ,mBt4 ,mBt5;
    private CardView mParentAnswer;
    private TextView mTvAnswer;
    private Button mBtShowAnswer;
    private ImageView mIvImageQuestion;
    private RelativeLayout mRlAnswerLayout;

    private Context mContext;
    private DatabaseCategory mDatabaseCategory;
    /**
     * Holds the buttons in option order, so index i is the option numbered i+1; that is why every
     * lookup uses getTrueChoice() - 1 or getUserChoice() - 1.
     */
    private Button[] mBtList;

    private ImageLoader mImageLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // FLAG_SECURE on the host window blocks screenshots and screen recording of the whole
        // activity while this flag stays set.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mContext = this.getActivity();
        mDatabaseCategory = new DatabaseCategory(mContext);

        mImageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is configured only once; later fragments
        // reuse the first configuration.
        if (!mImageLoader.isInited()) {
            mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.test_fragment, container, false);
        mTvQuestion = mView.findViewById(R.id.testFragment_tvQuestion);
        mBt1 = mView.findViewById(R.id.testFragment_bt1);
        mBt2 = mView.findViewById(R.id.testFragment_bt2);
        mBt3 = mView.findViewById(R.id.testFragment_bt3);
        mBt4 = mView.findViewById(R.id.testFragment_bt4);
        mBt5 = mView.findViewById(R.id.testFragment_bt5);
        mParentAnswer = mView.findViewById(R.id.testFragment_parentAnswer);
        mTvAnswer = mView.findViewById(R.id.testFragment_tvAnswer);
        mBtShowAnswer = mView.findViewById(R.id.testFragment_btShowAnswer);
        mIvImageQuestion = mView.findViewById(R.id.testFragment_ivImageQuestion);
        mRlAnswerLayout = mView.findViewById(R.id.testFragment_parentAnswerLayout);
        return mView;
    }

    /**
     * PNG bytes of the question image, saved in the "resim" column of both tables; it stays null
     * when the question has no image or the download has not finished yet.
     */
    byte[] byteArray;
    /**
     * Question HTML with img tags removed; it is shown on screen, saved in "soru_koku", and is the
     * key used to delete rows from "hatali_sorular".
     */
    String question;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a Deneme, mBtList stays null and updateAnswer never runs, so the option buttons
        // get no click listeners.
        if(mDeneme == null) {
            return;
        }

        mBtList = new Button[]{mBt1, mBt2, mBt3 ,mBt4 ,mBt5};

        question = mDeneme.getQuestion();

        // This is a plain substring test on the raw HTML, so any question text containing both
        // "img" and "src" takes this branch.
        if(question.contains("img") && question.contains("src")){
            mIvImageQuestion.setVisibility(View.VISIBLE);
            Document document = Jsoup.parse(question);
            // The URL is read from the original HTML before the img tags are removed. The
            // remaining text then goes to mTvQuestion and the picture goes to mIvImageQuestion.
            String imageUrl = ImageUtil.makeImageUrl(question);
            document.select("img").remove();
            question = document.toString();
            // A bitmap cached on mDeneme is reused without reloading; byteArray is then filled from
            // it, as onLoadingComplete does for a loaded one.
            if(mDeneme.getBitmapImageQuestion() == null){
                // Loading is asynchronous, so a row saved before onLoadingComplete runs gets a
                // null "resim". A failure or cancel leaves both the image view and byteArray
                // unchanged.
                mImageLoader.displayImage(imageUrl, mIvImageQuestion, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if(loadedImage == null) {
                            return;
                        }
                        // The bitmap is cached on mDeneme, so a fragment created again for the
                        // same Deneme takes the else branch and skips the download.
                        mDeneme.setBitmapImageQuestion(loadedImage);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 is ignored by compress.
                        mDeneme.getBitmapImageQuestion().compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byteArray = stream.toByteArray();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                mIvImageQuestion.setImageBitmap(mDeneme.getBitmapImageQuestion());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                mDeneme.getBitmapImageQuestion().compress(Bitmap.CompressFormat.PNG, 100, stream);
                byteArray = stream.toByteArray();
            }
        } else {
            mIvImageQuestion.setVisibility(View.GONE);
        }

        mTvQuestion.setText(Html.fromHtml(question));
        // Only the card of option E is hidden; the button still gets its text and listener. The
        // cast needs mBt5 to be the direct child of a CardView in the layout, or it throws
        // ClassCastException.
        if( mDeneme.getChoice5().isEmpty() || mDeneme.getChoice5().trim().isEmpty() ||  mDeneme.getChoice5().trim().equals("-")){
            CardView bt5CardView = (CardView) mBt5.getParent();
            bt5CardView.setVisibility(View.GONE);
        }
        // The letter prefixes follow mBtList order, so A to E map to choice numbers 1 to 5, the
        // same numbers getTrueChoice and getUserChoice use.
        mBt1.setText(Html.fromHtml("<b>A)</b> " + mDeneme.getChoice1()));
        mBt2.setText(Html.fromHtml("<b>B)</b> " + mDeneme.getChoice2()));
        mBt3.setText(Html.fromHtml("<b>C)</b> " + mDeneme.getChoice3()));
        mBt4.setText(Html.fromHtml("<b>D)</b> " + mDeneme.getChoice4()));
        mBt5.setText(Html.fromHtml("<b>E)</b> " + mDeneme.getChoice5()));

        // Draws the state already stored in mDeneme, so a question answered earlier opens with its
        // colors and solution at once.
        updateAnswer();

        mBtShowAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choice 0 means the question was skipped; updateAnswer then marks only the
                // correct option and saves nothing to "hatali_sorular".
                mDeneme.setUserChoice(0);
                answerDeneme();
            }
        });

    }

    /*---------------------------------------------------------
    |                                                         |
    |                        MENÜ                             |
    |                                                         |
    |---------------------------------------------------------*/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The block runs only when the menu holds an item with id 0. The item at position 0 then
        // opens the mistake dialog, and only in this case is the favorite item added.
        if(menu != null && menu.findItem(0) != null){
            MenuItem mistakeMenuItem = menu.getItem(0);
            mistakeMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    DialogUtil.showMistakeDialog(mContext, mDeneme);
                    return true;
                }
            });
            // Every click inserts a new "favori_sorular" row and looks for no earlier one, so
            // repeated clicks store the question again.
            MenuItem menuItem = menu.add("Favori Sorulara Ekle");
            Drawable drawable = DrawableUtil.createDrawableWithTint(getContext(), R.drawable.favorilogo, R.color.white);
            menuItem.setIcon(drawable);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    DatabaseFavoriler databaseFavoriler = new DatabaseFavoriler(getContext());
                    SQLiteDatabase db = databaseFavoriler.getWritableDatabase();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("soru_koku", question);
                    // Options are stored with the bold letter prefix but without the space used on
                    // the buttons; the correct choice is stored as the text of its number.
                    contentValues.put("cevap1", "<b>A)</b>" + mDeneme.getChoice1());
                    contentValues.put("cevap2", "<b>B)</b>" + mDeneme.getChoice2());
                    contentValues.put("cevap3", "<b>C)</b>" + mDeneme.getChoice3());
                    contentValues.put("cevap4", "<b>D)</b>" + mDeneme.getChoice4());
                    contentValues.put("cevap5", "<b>E)</b>" + mDeneme.getChoice5());
                    contentValues.put("dogru_cevap", "" +mDeneme.getTrueChoice());
                    contentValues.put("cozum", mDeneme.getAnswer());
                    contentValues.put("resim", byteArray);
                    db.insert("favori_sorular", null, contentValues);
                    Toast.makeText(getContext(), "Soru Favorilere Eklendi", Toast.LENGTH_SHORT).show();


                    // Returning false lets the menu system go on with its normal handling of the
                    // item after the insert.
                    return false;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

    }
    /*---------------------------------------------------------
    |                                                         |
    |                       BUTONA TIKLANDIĞINDA              |
    |                                                         |
    |---------------------------------------------------------*/

    @Override
    public void onClick(View view) {
        int userChoice;
        // The tag is read as the option number, from 1 to 5 for mBtList indexing; Integer.valueOf
        // throws NumberFormatException on a non-numeric tag. A tag that is not a String gives -1,
        // which updateAnswer treats as unanswered.
        if(view.getTag() instanceof String){
            userChoice = Integer.valueOf( (String) view.getTag());
        } else {
            userChoice = -1;
        }
        mDeneme.setUserChoice(userChoice);
        answerDeneme();
    }

    /*---------------------------------------------------------
    |                                                         |
    |                       SORU CEVAPLANDI                   |
    |                                                         |
    |---------------------------------------------------------*/

    private void answerDeneme(){
        if(mDeneme == null){
            return;
        }
        // Storing runs before the redraw and the callback, so the listener sees a Deneme whose
        // choice is already saved outside random mode.
        if(!mIsRastgele) {
            mDatabaseCategory.updateData(mDeneme);
        }
        updateAnswer();
        if(mOnListener != null){
            mOnListener.onAnswered(mDeneme);
        }
    }

    /*---------------------------------------------------------
    |                                                         |
    |                       CEVABI GÜNCELLE                   |
    |                                                         |
    |---------------------------------------------------------*/

    private void updateAnswer(){ if(mDeneme == null){
        return;
    }
        // While the choice is -1, every option stays clickable; after an answer,
        // setClickableButtons decides whether the choice may still change.
        setClickableButtons(mDeneme.getUserChoice() == -1);

        if(mDeneme.getUserChoice() == -1){
            mParentAnswer.setVisibility(View.GONE);
            if(getActivity() instanceof DenemeActivity){
                // Together these branches show the button in DenemeActivity only when a solution
                // exists and either the setting is on or the test is over. In RastgeleMainActivity
                // it is always shown; other hosts keep the layout's visibility.
                if(isThereAnswer() && getAyar("cozumHemenGoster_deneme",true)){
                    mBtShowAnswer.setVisibility(View.VISIBLE);
                } else if(isThereAnswer() && !getAyar("cozumHemenGoster_deneme",true)){
                    if(getTestBittiMi()){
                        mBtShowAnswer.setVisibility(View.VISIBLE);
                    } else {
                        mBtShowAnswer.setVisibility(View.GONE);
                    }
                } else {
                    mBtShowAnswer.setVisibility(View.GONE);
                }
            } else if(getActivity() instanceof RastgeleMainActivity){
                mBtShowAnswer.setVisibility(View.VISIBLE);
            }
        } else {
            mBtShowAnswer.setVisibility(View.GONE);
            if(isThereAnswer()){
                if(getActivity() instanceof DenemeActivity) {

                    // The setting defaults to true when it was never saved, so solutions appear
                    // right after answering unless the user turned this off.
                    if(getAyar("cozumHemenGoster_deneme",true)){
                        mParentAnswer.setVisibility(View.VISIBLE);
                    } else {
                        if(getTestBittiMi()){
                            mParentAnswer.setVisibility(View.VISIBLE);
                        } else {
                            mParentAnswer.setVisibility(View.GONE);
                        }
                    }

                } else if(getActivity() instanceof RastgeleMainActivity){
                    if (isThereAnswer()){
                        mParentAnswer.setVisibility(View.VISIBLE);
                    } else {
                        mBtShowAnswer.setVisibility(View.GONE);
                    }

                }
                // Each call appends a new solution layout, and mRlAnswerLayout is not cleared
                // here.
                mRlAnswerLayout.addView(TextWithImageUtil.getTextLayout(mContext,mDeneme.getAnswer()));

            } else {
                mParentAnswer.setVisibility(View.GONE);
            }

            // Example: with true choice 3 and user choice 3, mBtList[2] gets test_trueColor once
            // solutions may be shown.
            if(mDeneme.getUserChoice() == mDeneme.getTrueChoice()){
                if(getActivity() instanceof DenemeActivity) {
                    if (getAyar("cozumHemenGoster_deneme", true) || getTestBittiMi()) {
                        mBtList[mDeneme.getTrueChoice() - 1].setBackgroundColor(ContextCompat.getColor(mContext, R.color.test_trueColor));
                    } else {
                        // With solutions hidden, the chosen option is only greyed and the others
                        // are reset. A correct answer looks the same as a wrong one until the test
                        // ends. The answer can still change here, so a wrong pick stored before
                        // is taken back.
                        mBtList[mDeneme.getTrueChoice() - 1].setBackgroundColor(Color.GRAY);
                        isaretle(mDeneme.getUserChoice()-1);
                        new DatabaseHataliSorular(getContext()).getWritableDatabase().delete("hatali_sorular", "soru_koku = ?", new String[]{question});
                    }
                } else if(getActivity() instanceof RastgeleMainActivity){
                    mBtList[mDeneme.getTrueChoice() - 1].setBackgroundColor(ContextCompat.getColor(mContext, R.color.test_trueColor));
                }
            } else {
                // Seçenekler boş geçilmiş, cevaplar gösteriliyor.
                if(mDeneme.getUserChoice() == 0) {
                    // This runs in any host: a skipped question always reveals the correct option,
                    // even when solutions are otherwise held back until the test ends.
                    mBtList[mDeneme.getTrueChoice() - 1].setBackgroundColor(ContextCompat.getColor(mContext, R.color.test_trueColor));
                }
                // Seçenek işaretlenmiş fakat yanlış cevaplanmış.
                else {
                    //Hatalı sorulara ekle

                    DatabaseHataliSorular databaseHataliSorular = new DatabaseHataliSorular(getContext());

                    // A row is inserted on every updateAnswer call that has a wrong choice,
                    // including the one from onViewCreated when a Deneme already holds a wrong
                    // answer.
                    SQLiteDatabase db = databaseHataliSorular.getWritableDatabase();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("soru_koku", question);
                    contentValues.put("cevap1", "<b>A)</b>" + mDeneme.getChoice1());
                    contentValues.put("cevap2", "<b>B)</b>" + mDeneme.getChoice2());
                    contentValues.put("cevap3", "<b>C)</b>" + mDeneme.getChoice3());
                    contentValues.put("cevap4", "<b>D)</b>" + mDeneme.getChoice4());
                    contentValues.put("cevap5", "<b>E)</b>" + mDeneme.getChoice5());
                    contentValues.put("dogru_cevap", "" +mDeneme.getTrueChoice());
                    // Example: with true choice 3 and user choice 2, the row gets dogru_cevap "3"
                    // and yanlis_cevap "2". On screen, mBtList[2] turns green and mBtList[1] turns
                    // red.
                    contentValues.put("yanlis_cevap", "" +mDeneme.getUserChoice());
                    contentValues.put("cozum", mDeneme.getAnswer());
                    contentValues.put("resim", byteArray);
                    db.insert("hatali_sorular", null, contentValues);

                    if(getActivity() instanceof DenemeActivity) {

                        if (getAyar("cozumHemenGoster_deneme", true) || getTestBittiMi()) {
                            mBtList[mDeneme.getTrueChoice() - 1].setBackgroundColor(ContextCompat.getColor(mContext, R.color.test_trueColor));
                            mBtList[mDeneme.getUserChoice() - 1].setBackgroundColor(ContextCompat.getColor(mContext, R.color.test_wrongColor));

                        } else {
                            // With solutions held back, only the chosen option is greyed and the
                            // correct one is not revealed, so a wrong pick looks like a right one.
                            mBtList[mDeneme.getUserChoice() - 1].setBackgroundColor(Color.GRAY);
                            isaretle(mDeneme.getUserChoice()-1);
                        }
                    } else if(getActivity() instanceof RastgeleMainActivity){
                        mBtList[mDeneme.getTrueChoice() - 1].setBackgroundColor(ContextCompat.getColor(mContext, R.color.test_trueColor));
                        mBtList[mDeneme.getUserChoice() - 1].setBackgroundColor(ContextCompat.getColor(mContext, R.color.test_wrongColor));
                    }
                }
            }
        }
    }

    // Resets every choice but the given one to white
    void isaretle(int dis){
        // The argument is a 0-based index into mBtList; -1 or any value above 4 resets all five
        // buttons. The loop assumes exactly five buttons.
        for(int i = 0 ; i<5;i++){
            if(i != dis){
                mBtList[i].setBackgroundColor(Color.WHITE);
            }
        }
    }



    /**
     * Reads a boolean from the "Ayarlar" preferences. getContext() is null while the fragment is
     * detached, so this must only run while it is attached.
     */
    boolean getAyar(String anahtar,boolean varsayilanDeger){

        SharedPreferences sp = getContext().getSharedPreferences("Ayarlar", Context.MODE_PRIVATE);
        return sp.getBoolean(anahtar,varsayilanDeger);
    }

    boolean getTestBittiMi(){
        if(getActivity() instanceof RastgeleMainActivity){
            // In random mode the test counts as over once the static counters are equal, for
            // example 10 solved out of 10 questions.
            if (RastgeleMainActivity.cozum_sayisi == RastgeleMainActivity.soru_sayisi){
             return true;
            } else {
                return false;
            }

        } else {
            SharedPreferences testKontrol = mContext.getSharedPreferences("testKontrol", Context.MODE_PRIVATE);
            // Reads static fields of DenemeActivity, so categoryContent and analiz must be set
            // before this fragment draws there. The flag key is the category id as decimal text,
            // for example id 7 gives the key "7".
            boolean testBitti = testKontrol.getBoolean(Integer.toString(DenemeActivity.categoryContent.getId()),false);
            if(testBitti){
                return true;
            } else {
                // Without the saved flag, the test counts as over once every question is answered;
                // for example, 12 true plus 8 wrong equals a total of 20.
                if(DenemeActivity.analiz.getTrueQuestion()+DenemeActivity.analiz.getWrongQuestion() == DenemeActivity.analiz.getTotalQuestion()){
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    private boolean isThereAnswer(){
        // A solution made only of whitespace counts as none; getAnswer must not return null, or
        // this throws.
        return mDeneme != null && !mDeneme.getAnswer().isEmpty() && !mDeneme.getAnswer().trim().isEmpty();
    }

    private void setClickableButtons(boolean isClickable){
        if(isClickable){
            mBt1.setOnClickListener(this);
            mBt2.setOnClickListener(this);
            mBt3.setOnClickListener(this);
            mBt4.setOnClickListener(this);
            mBt5.setOnClickListener(this);
        } else {
            // When an answer is given but solutions wait for the test's end, the buttons stay
            // clickable so the choice can still change. Once the setting is on or the test is
            // over, the listeners are removed and the answer is locked.
            if(!getAyar("cozumHemenGoster_deneme",true) && !getTestBittiMi()){
                mBt1.setOnClickListener(this);
                mBt2.setOnClickListener(this);
                mBt3.setOnClickListener(this);
                mBt4.setOnClickListener(this);
                mBt5.setOnClickListener(this);
            } else {
                mBt1.setOnClickListener(null);
                mBt2.setOnClickListener(null);
                mBt3.setOnClickListener(null);
                mBt4.setOnClickListener(null);
                mBt5.setOnClickListener(null);
            }
        }
    }

    /*---------------------------------------------------------
    |                                                         |
    |                       LISTENER                          |
    |                                                         |
    |---------------------------------------------------------*/

    public interface OnListener{
        /**
         * Called after each answer, once the choice is stored and the colors are redrawn.
         */
        void onAnswered(Deneme deneme);
    }
}
