/*
 * Gives Assistant a Parcelable form that carries no data: writeToParcel writes nothing and CREATOR
 * reads nothing back, so every unparcelled Assistant is a new default instance.
 */
package com.bellalia.dgroupdoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Assistant implements Parcelable {

    public static final Creator<Assistant> CREATOR = new Creator<Assistant>() {
        @Override
        public Assistant createFromParcel(Parcel in) {
            return new Assistant();
        }
    
        @Override
        public Assistant[] newArray(int size) {
            return new Assistant[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
