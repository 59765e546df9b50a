/*
 * Parcelable category record with ids, a title, bolum, a category number, a rank, an optional
 * Drawable icon and a CategoryType. The three constructors fill different subsets of these fields.
 * The Parcel pair moves every field except the icon, and getInstance returns one lazily created
 * shared empty instance.
 */
package com.cyvelix.gysmebseflik.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvelix.gysmebseflik.enums.CategoryType;

public class MulakatCategory implements Parcelable {
    private int id = -1;
    private int idLocal = -1;
    private String title = null;
    private String bolum = null;
    private int category = -1;
    private int rank = -1;

    /**
     * Held only in memory: writeToParcel skips it, so an instance rebuilt from a Parcel always has
     * a null icon.
     */
    private Drawable icon = null;
    /**
     * Has no default, so it stays null until a constructor or setter assigns it; writeValue and
     * readValue carry null through a Parcel.
     */
    private CategoryType categoryType;



    private static MulakatCategory instance = null;

    /**
     * Note that id comes before idLocal here, the same order as the parcel. This constructor
     * leaves icon and categoryType null.
     */
    public MulakatCategory(int id, int idLocal, String title, String bolum, int category, int rank) {
        this.id = id;
        this.idLocal = idLocal;
        this.title = title;
        this.bolum = bolum;
        this.category = category;
        this.rank = rank;
    }
    /**
     * Leaves idLocal at -1 and categoryType null.
     */
    public MulakatCategory(int id, String title, String bolum, int category, int rank, Drawable icon) {
        this.id = id;
        this.title = title;
        this.bolum = bolum;
        this.category = category;
        this.rank = rank;
        this.icon = icon;
    }

    /**
     * Leaves idLocal at -1 and icon null.
     */
    public MulakatCategory(int id, String title, String bolum, int category, int rank,CategoryType categoryType) {
        this.id = id;
        this.title = title;
        this.bolum = bolum;
        this.category = category;
        this.rank = rank;
        this.categoryType = categoryType;
    }

    protected MulakatCategory(Parcel in) {
        this.id = in.readInt();
        this.idLocal = in.readInt();
        this.title = in.readString();
        this.bolum = in.readString();
        this.category = in.readInt();
        this.rank = in.readInt();
        // readValue returns an Object, which is cast back to CategoryType. The enum was written as
        // a Serializable, which keeps the constant's identity.
        this.categoryType = (CategoryType) in.readValue(MulakatCategory.class.getClassLoader());
    }

    public MulakatCategory() {
    }

    /**
     * Lazily creates the empty instance; every caller gets the same object, so changes made
     * through it are shared.
     */
    public static MulakatCategory getInstance() {
        if (instance == null)
            instance = new MulakatCategory();
        return instance;
    }
    public void setCategoryType(CategoryType categoryType) {
        this.categoryType = categoryType;
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }

    public int getId() {
        return id;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public void setIcon(Drawable icon)
    {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdLocal() {
        return idLocal;
    }

    public void setIdLocal(int idLocal) {
        this.idLocal = idLocal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBolum() {
        return bolum;
    }

    public void setBolum(String bolum) {
        this.bolum = bolum;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order (id, idLocal, title, bolum, category, rank, categoryType) must match the
        // read order in the Parcel constructor field for field.
        dest.writeInt(this.id);
        dest.writeInt(this.idLocal);
        dest.writeString(this.title);
        dest.writeString(this.bolum);
        dest.writeInt(this.category);
        dest.writeInt(this.rank);
        dest.writeValue(this.categoryType);
    }


    /**
     * Android finds this static field by name when unparceling MulakatCategory; newArray lets
     * Parcel build typed arrays.
     */
    public static final Creator<MulakatCategory> CREATOR = new Creator<MulakatCategory>() {
        @Override
        public MulakatCategory createFromParcel(Parcel in) {
            return new MulakatCategory(in);
        }

        @Override
        public MulakatCategory[] newArray(int size) {
            return new MulakatCategory[size];
        }
    };
}
