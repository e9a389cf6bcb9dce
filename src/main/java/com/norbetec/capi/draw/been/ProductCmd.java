/*
 * Holds one command entry (an integer id, an integer type code and a text payload) and flattens it
 * into an Android Parcel so it can be passed between components and rebuilt on the other side.
 */
package com.norbetec.capi.draw.been;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductCmd implements android.os.Parcelable {

     private int Id; //索引
     private int EType; //类型
     private String Context;
     public ProductCmd() {

     }

     public String getContext() {
          return Context;
     }

     public int getEType() {
          return EType;
     }

     public int getId() {
          return Id;
     }

     public void setContext(String context) {
          Context = context;
     }

     public void setEType(int EType) {
          this.EType = EType;
     }

     public void setId(int id) {
          Id = id;
     }

     @Override
     public int describeContents() {
          return 0;
     }

     @Override
     public void writeToParcel(Parcel dest, int flags) {
          // Fields are written in the order Id, EType, Context, and the Parcel constructor reads
          // them back in that same order, so changing one side without the other scrambles the
          // values.
          dest.writeInt(this.Id);
          dest.writeInt(this.EType);
          dest.writeString(this.Context);
     }

     protected ProductCmd(Parcel in) {
          this.Id = in.readInt();
          this.EType = in.readInt();
          this.Context = in.readString();
     }

     /**
      * CREATOR is the static field the Parcelable machinery looks up to rebuild single instances
      * and arrays.
      */
     public static final Parcelable.Creator<ProductCmd> CREATOR = new Parcelable.Creator<ProductCmd>() {
          @Override
          public ProductCmd createFromParcel(Parcel source) {
               return new ProductCmd(source);
          }

          @Override
          public ProductCmd[] newArray(int size) {
               return new ProductCmd[size];
          }
     };
}
