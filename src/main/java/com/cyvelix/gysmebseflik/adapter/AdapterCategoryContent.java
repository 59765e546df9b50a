/*
 * Lists the contents of one category in a RecyclerView and marks each row by how far the user has
 * got with it. updateList can narrow the incoming list with an answer filter: it loads each item's
 * stored data from DatabaseCategory and sorts the item as answered, in progress or not answered,
 * using rules that depend on the category type. onBindViewHolder loads the item's data again. It
 * then picks an icon colour and decides which counters and progress bars to show, using the item's
 * section name, two SharedPreferences files and the helpers isAnswered and countAnsweredSoru. Row
 * clicks and refresh-button clicks go to the listener given through setListener.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.enums.CategoryContentFiltre;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.data.not.Not;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.Analiz;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.Soru;
import com.cyvelix.gysmebseflik.util.AnalizUtil;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategoryContent extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CategoryCAdapter";
    private List<CategoryContent> mCategoryContentList;
    /**
     * Holds the data of the row bound most recently. onBindViewHolder overwrites it on every bind,
     * so it holds one item's data at a time.
     */
    private List<Object>mDataList;
    private Context mContext;
    private OnRecyclerListener mOnListener;
    /**
     * The AnalizUtil result for the last bound trial, test or quiz row, replaced on each such
     * bind.
     */
    private Analiz mAnaliz;
    /**
     * Supplies each item's question or note list. It is queried once per item in the filtered
     * updateList and again on every onBindViewHolder.
     */
    private DatabaseCategory mDatabaseCategory;
    private CategoryType mCategoryType=null;

    public AdapterCategoryContent(Context context) {
        mContext=context;
        mCategoryContentList=new ArrayList<>();
        mDatabaseCategory=new DatabaseCategory(context);
        mDataList=new ArrayList<>();
        mAnaliz=new Analiz();
    }

    public AdapterCategoryContent(Context context, List<CategoryContent> mCategoryContentList) {
        this(context);
        this.mCategoryContentList = mCategoryContentList;
    }
    public AdapterCategoryContent setListener(OnRecyclerListener onListener){
        mOnListener=onListener;
        return this;
    }
    /**
     * A null type keeps the current one. The adapter is returned so calls can be chained.
     */
    public AdapterCategoryContent setCategoryType(CategoryType categoryType){
        if(categoryType!=null)mCategoryType=categoryType;
        return this;
    }

    /**
     * Does nothing when any argument is null. NO_FILTER takes the list as it is; any other filter
     * builds a new list of the items that pass, in their incoming order. Items of a type not
     * handled below are never added, so for such a type any filter other than NO_FILTER yields an
     * empty list.
     */
    public void updateList(CategoryType categoryType,List<CategoryContent> categoryContentList, CategoryContentFiltre filtre){
        if(filtre==null || categoryType==null || categoryContentList==null)return;
        mCategoryType=categoryType;
        if(filtre==CategoryContentFiltre.NO_FILTER) {
            mCategoryContentList=categoryContentList;
            notifyDataSetChanged();
            return;
        }else {
            List<CategoryContent>tmpCategoryContentList=new ArrayList<>();
            for (CategoryContent categoryContent:categoryContentList) {
                List<Object>dataList=mDatabaseCategory.getDataList(categoryType,categoryContent.getId());
                // Tests and trials use the AnalizUtil totals. With 10 questions, 4 right and 3
                // wrong, 7 is neither 10 nor zero, so only CONTINUED keeps the item. An item with
                // a total of 0 and no answers matches both ANSWERED (0+0==0) and NOT_ANSWERED.
                if(categoryType==CategoryType.TESTLER|| categoryType==CategoryType.DENEMELER){
                    Analiz analiz= AnalizUtil.calculateAnaliz(mContext,dataList);
                    if(filtre==CategoryContentFiltre.ANSWERED){
                        if(analiz.getWrongQuestion()+analiz.getTrueQuestion()==analiz.getTotalQuestion()){
                            tmpCategoryContentList.add(categoryContent);
                        }
                    }
                    else if(filtre==CategoryContentFiltre.CONTINUED){
                        if(!(analiz.getTrueQuestion()==0&&analiz.getWrongQuestion()==0)&&!(analiz.getWrongQuestion()+analiz.getTrueQuestion()==analiz.getTotalQuestion()))tmpCategoryContentList.add(categoryContent);
                    }
                    else if(filtre==CategoryContentFiltre.NOT_ANSWERED){
                        if((analiz.getTrueQuestion()==0&&analiz.getWrongQuestion()==0))tmpCategoryContentList.add(categoryContent);
                    }
                }
                else if(categoryType==CategoryType.SORU_CEVAP){
                    int answeredCount=0;
                    int totalSoru=dataList.size();
                    for (Object data:dataList) {
                        if(data instanceof Soru){
                            Soru soru=(Soru)data;
                            if(soru.getUserChoice()!=-1){
                                answeredCount+=1;
                            }
                        }
                    }
                    if(filtre==CategoryContentFiltre.ANSWERED){
                        if(totalSoru==answeredCount){
                            tmpCategoryContentList.add(categoryContent);
                        }
                    }
                    else if(filtre==CategoryContentFiltre.CONTINUED){
                        if(answeredCount!=0&&totalSoru!=answeredCount){
                            tmpCategoryContentList.add(categoryContent);
                        }
                    }
                    else if(filtre==CategoryContentFiltre.NOT_ANSWERED){
                        if(answeredCount==0) {
                            tmpCategoryContentList.add(categoryContent);
                        }
                    }
                }
                else if(categoryType==CategoryType.NOTLAR){
                    boolean isAnswered=false;
                    for (Object data:dataList) {
                        if(data instanceof Not){
                            Not not=(Not)data;
                            if(not.answered()){
                                isAnswered=true;
                            }
                        }
                    }
                    if(filtre==CategoryContentFiltre.ANSWERED){
                        if(isAnswered){
                            tmpCategoryContentList.add(categoryContent);
                        }
                    }
                    else if(filtre==CategoryContentFiltre.CONTINUED){
                        if(!isAnswered){
                            tmpCategoryContentList.add(categoryContent);
                        }
                    }
                    else if(filtre==CategoryContentFiltre.NOT_ANSWERED){
                        if(!isAnswered){
                            tmpCategoryContentList.add(categoryContent);
                        }
                    }
                }
                else if(categoryType==CategoryType.BIL_BAKALIM){
                    int correct=0;
                    int wrong=0;
                    int answer=0;
                    int totalSoru=dataList.size();
                    for (Object data:dataList) {
                        if(data instanceof Soru){
                            Soru soru=(Soru)data;
                            if(soru.getUserChoice()==soru.getTrueChoice()){
                                correct+=1;
                            }
                            else if(soru.getUserChoice()==-1){
                            }
                            else {
                                wrong+=1;
                            }
                        }
                    }
                    answer=correct+wrong;
                    if(filtre==CategoryContentFiltre.ANSWERED){
                        if(answer==totalSoru){
                            tmpCategoryContentList.add(categoryContent);
                        }
                    }
                    else if(filtre==CategoryContentFiltre.CONTINUED){
                        if(answer!=0&&answer!=totalSoru){
                            tmpCategoryContentList.add(categoryContent);
                        }
                    }
                    else if(filtre==CategoryContentFiltre.NOT_ANSWERED){
                        if(answer==0){
                            tmpCategoryContentList.add(categoryContent);
                        }
                    }
                }
            }
            mCategoryContentList=tmpCategoryContentList;
            notifyDataSetChanged();
        }


    }
    /**
     * Replaces the list without filtering and leaves mCategoryType unchanged. Null is ignored, and
     * the list is kept by reference.
     */
    public void updateList(List<CategoryContent> categoryContentList){
        if(categoryContentList==null)return;
        mCategoryContentList=categoryContentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.category_content,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Holder itemHolder=(Holder) holder;
        final CategoryContent categoryContent=mCategoryContentList.get(position);
        final int adapterPosition=itemHolder.getAdapterPosition();
        // Loaded from the database on every bind, so a row that scrolls back into view reads its
        // data again.
        mDataList=mDatabaseCategory.getDataList(categoryContent);
        // An empty title leaves the text view as it was.
        if(!TextUtils.isEmpty(categoryContent.getTitle())){
            itemHolder.tvTitle.setText(Html.fromHtml(categoryContent.getTitle()));
        }
        // Rows are sorted by their section string, compared against string resources. Trial, test
        // and quiz sections get the right/wrong breakdown.
        if(categoryContent.getBolum().equals(mContext.getString(R.string.bolum_deneme)) || categoryContent.getBolum().equals(mContext.getString(R.string.bolum_test)) || categoryContent.getBolum().equals(mContext.getString(R.string.bolum_bilbakalim))){
            itemHolder.infoParent.setVisibility(View.VISIBLE);
            itemHolder.ivIcon.setVisibility(View.VISIBLE);
            itemHolder.parentProgress.setVisibility(View.VISIBLE);
            mAnaliz= AnalizUtil.calculateAnaliz(mContext,mDataList);
            // The order matters here. A total of 0 gives 0+0==0, which would also pass the
            // all-answered check, so the empty case is checked first and gets dark red. After
            // that, all answered is green, none answered is dark gray and partly answered is
            // orange.
            if(mAnaliz.getTotalQuestion()==0){
                itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.darkred));
            }
            else if(mAnaliz.getWrongQuestion()+mAnaliz.getTrueQuestion()==mAnaliz.getTotalQuestion()){
                itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.green));
            }
            else if(mAnaliz.getTrueQuestion()==0&&mAnaliz.getWrongQuestion()==0){
                itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.darkgray));
            }
            else {
                itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.orange));
            }
            if(mAnaliz.getTrueQuestion()==0 && mAnaliz.getWrongQuestion()==0){
                itemHolder.infoParent.setVisibility(View.GONE);
                itemHolder.tvNoAnswered.setVisibility(View.VISIBLE);
                itemHolder.parentProgress.setVisibility(View.GONE);
            }
            else {
                itemHolder.infoParent.setVisibility(View.VISIBLE);
                itemHolder.tvNoAnswered.setVisibility(View.GONE);
                itemHolder.parentProgress.setVisibility(View.VISIBLE);
                // Whether results may show before the test is finished comes from the Ayarlar
                // preferences, with a separate key for trials and for tests. Quizzes have no such
                // setting.
                boolean showCozum=false;
                if(categoryContent.getBolum().equals(mContext.getString(R.string.bolum_deneme))){
                    showCozum=getAyar("cozumHemenGoster_deneme");
                }
                else if(categoryContent.getBolum().equals(mContext.getString(R.string.bolum_test))){
                    showCozum=getAyar("cozumHemenGoster");
                }
                else {
                    showCozum=false;
                }
                // The counts stay hidden only when the setting is off, not every question is
                // answered, and the testKontrol flag for this item is unset. With 10 questions, 6
                // answered, the setting off and no flag, the counts are hidden; answering the
                // rest, or setting either flag, shows them.
                if(!showCozum && (mAnaliz.getWrongQuestion()+mAnaliz.getTrueQuestion()!=mAnaliz.getTotalQuestion()) && !getTestBittiMiPref(categoryContent)){
                    itemHolder.pbTrue.setVisibility(View.GONE);
                    itemHolder.pbWrong.setVisibility(View.GONE);
                    itemHolder.tvTrueCount.setVisibility(View.GONE);
                    itemHolder.tvWrongCount.setVisibility(View.GONE);
                    itemHolder.tvTotalCount.setVisibility(View.GONE);
                }
                else {
                    itemHolder.tvTrueCount.setVisibility(View.VISIBLE);
                    itemHolder.tvWrongCount.setVisibility(View.VISIBLE);
                    itemHolder.tvTotalCount.setVisibility(View.VISIBLE);
                    itemHolder.pbTrue.setVisibility(View.VISIBLE);
                    itemHolder.pbWrong.setVisibility(View.VISIBLE);
                    itemHolder.tvTrueCount.setText(mAnaliz.getTrueQuestion()+" Doğru,");
                    itemHolder.tvWrongCount.setText(mAnaliz.getWrongQuestion()+" Yanlış");
                    // The total label uses the size of the loaded data list, while both bars use
                    // the AnalizUtil total as their maximum.
                    itemHolder.tvTotalCount.setText("( "+mDataList.size()+" Soru )");
                    itemHolder.pbTrue.setMax(mAnaliz.getTotalQuestion());
                    itemHolder.pbTrue.setProgress(mAnaliz.getTrueQuestion());
                    itemHolder.pbWrong.setMax(mAnaliz.getTotalQuestion());
                    itemHolder.pbWrong.setProgress(mAnaliz.getWrongQuestion());
                }
            }
        }
        else if(categoryContent.getBolum().equals(mContext.getString(R.string.bolum_soru))){
            itemHolder.parentProgress.setVisibility(View.GONE);
            itemHolder.tvWrongCount.setVisibility(View.GONE);
            int answeredCount=countAnsweredSoru(mDataList);
            if(mDataList.isEmpty()){
                itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.black));
            }
            else if(answeredCount==mDataList.size()){
                itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.green));

            }
            else if(answeredCount==0){
                itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.gray));

            }
            else if(answeredCount!=mDataList.size()){
                itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.orange));
            }
            if(answeredCount==0){
                itemHolder.infoParent.setVisibility(View.GONE);
                itemHolder.tvNoAnswered.setVisibility(View.VISIBLE);
            }
            else {
                itemHolder.infoParent.setVisibility(View.VISIBLE);
                itemHolder.tvNoAnswered.setVisibility(View.GONE);
                itemHolder.tvTotalCount.setText("( "+mDataList.size()+" Soru )");
                itemHolder.tvTotalCount.setVisibility(View.VISIBLE);
                itemHolder.parentProgress.setVisibility(View.GONE);
                itemHolder.tvTrueCount.setText(answeredCount+" Soru Çözüldü");
                itemHolder.tvTrueCount.setVisibility(View.VISIBLE);

            }
        }
        else if(categoryContent.getBolum().equals(mContext.getString(R.string.bolum_not)) || categoryContent.getBolum().equals(mContext.getString(R.string.bolum_kanun))){
            itemHolder.infoParent.setVisibility(View.GONE);
            itemHolder.parentProgress.setVisibility(View.GONE);
            if(mDataList.isEmpty()){
                itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.black));
            }
            else if(isAnswered(mDataList)){
                itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.green));
            }
            else {
                itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.gray));
            }
        }
        else {
            itemHolder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_assignment_black_24dp,R.color.black));
            itemHolder.infoParent.setVisibility(View.GONE);
            itemHolder.parentProgress.setVisibility(View.GONE);
        }

        // Clicks are taken on the inner parent layout, not on the whole item view.
        itemHolder.itemView.findViewById(R.id.categoryContent_parentLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnListener!=null){
                    mOnListener.onItemClick(AdapterCategoryContent.this,categoryContent,itemHolder.itemView,adapterPosition);
                }
            }
        });
        // The refresh callback is passed the item view rather than the button itself.
        itemHolder.ibRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnListener!=null){
                    mOnListener.onRefreshButtonClick(AdapterCategoryContent.this,categoryContent,itemHolder.itemView,adapterPosition);
                }
            }
        });
    }
    /**
     * Reads a per-item boolean from the testKontrol preferences file, keyed by the item id as
     * text, with false when the key is absent. onBindViewHolder treats true as a finished test.
     */
    boolean getTestBittiMiPref(CategoryContent categoryContent){
        SharedPreferences pref=mContext.getSharedPreferences("testKontrol",Context.MODE_PRIVATE);
        return pref.getBoolean(categoryContent.getId()+"",false);
    }
    /**
     * Reads a boolean setting from the Ayarlar preferences file; a missing key counts as false.
     */
    boolean getAyar(String anahtar){
        SharedPreferences pref=mContext.getSharedPreferences("Ayarlar",Context.MODE_PRIVATE);
        return pref.getBoolean(anahtar,false);
    }

    /**
     * Returns true as soon as one Not entry reports answered. Null, empty lists and lists with no
     * Not entries give false.
     */
    private boolean isAnswered(List<Object>dataList){
        if(dataList==null){
            return false;
        }
        else {
            boolean isAnswered=false;
            for (Object data:dataList) {
                if(data instanceof Not){
                    Not not =(Not)data;
                    if(not.answered()){
                        isAnswered=true;
                        break;
                    }
                }
            }
            return isAnswered;
        }
    }
    /**
     * Counts the Soru entries whose user choice is not -1, the value that marks an unanswered
     * question. Other entry types are skipped, and null gives 0.
     */
    private int countAnsweredSoru(List<Object>dataList){
        if(dataList==null){
            return 0;
        }
        else {
            int answeredCount=0;
            for (Object data:dataList) {
                if(data instanceof Soru){
                    Soru soru =(Soru)data;
                    if(soru.getUserChoice()!=-1){
                        answeredCount+=1;
                    }
                }
            }
            return answeredCount;
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryContentList.size();
    }
    /**
     * An inner, non-static class, so it can read the adapter's mContext for the bar colours.
     */
    private class Holder extends RecyclerView.ViewHolder {
        private TextView tvTitle,tvTrueCount,tvWrongCount,tvTotalCount,tvNoAnswered;
        private ProgressBar pbTrue,pbWrong;
        private LinearLayout parentProgress,infoParent;
        private ImageButton ibRefresh;
        private ImageView ivIcon;
        private Holder(@NonNull View itemView) {
            super(itemView);
            tvTitle=itemView.findViewById(R.id.categoryContent_tvTitle);
            tvTrueCount=itemView.findViewById(R.id.categoryContent_tvTrueCount);
            tvWrongCount=itemView.findViewById(R.id.categoryContent_tvWrongCount);
            tvTotalCount=itemView.findViewById(R.id.categoryContent_tvTotalCount);
            infoParent=itemView.findViewById(R.id.categoryContent_parentInfo);
            tvNoAnswered=itemView.findViewById(R.id.categoryContent_tvNoAnswered);
            ivIcon=itemView.findViewById(R.id.categoryContent_ivIconInfo);
            pbTrue=itemView.findViewById(R.id.categoryContent_pbTrue);
            pbWrong=itemView.findViewById(R.id.categoryContent_pbWrong);
            parentProgress=itemView.findViewById(R.id.categoryContent_parentProgress);
            ibRefresh=itemView.findViewById(R.id.categoryContent_ibRefresh);
            // Each bar's progress drawable is tinted once, when the holder is created, with the
            // right or wrong colour. SRC_ATOP keeps the drawable's shape and replaces its colour.
            // A bar without a progress drawable is left untinted.
            if(pbTrue.getProgressDrawable()!=null){
                pbTrue.getProgressDrawable().setColorFilter(
                        ContextCompat.getColor(mContext,R.color.test_trueColor), PorterDuff.Mode.SRC_ATOP);
            }
            if(pbWrong.getProgressDrawable()!=null){
                pbWrong.getProgressDrawable().setColorFilter(
                        ContextCompat.getColor(mContext,R.color.test_wrongColor), PorterDuff.Mode.SRC_ATOP);
            }

        }
    }
}
