/*
 * Parcelable wrapper around a list of arbitrary objects, so that a whole list can be put into a
 * Parcel in one piece. Parceling is delegated to Parcel.writeList and readList.
 */
package com.cyvelix.gysmebseflik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListModel implements Parcelable {

    /**
     * Null after the no-arg constructor until setDataList assigns a list.
     */
    public List<Object> dataList;

    protected ListModel(Parcel in) {
        dataList = new ArrayList<>();
        // readList fills the fresh list. The class loader is needed to rebuild elements whose
        // classes belong to the app, such as Parcelable models.
        in.readList(this.dataList, getClass().getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList accepts only values a Parcel can hold, such as strings, boxed numbers,
        // Parcelable and Serializable objects; any other element type throws while writing.
        dest.writeList(dataList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListModel> CREATOR = new Creator<ListModel>() {
        @Override
        public ListModel createFromParcel(Parcel in) {
            return new ListModel(in);
        }

        @Override
        public ListModel[] newArray(int size) {
            return new ListModel[size];
        }
    };

    public ListModel() {
    }





    public void setDataList(List<Object> dataList) {
        // Stores the caller's reference, not a copy, so later changes to that list show through
        // this model.
        this.dataList = dataList;
    }

    public List<Object> getDataList() {
        return dataList;
    }

}
