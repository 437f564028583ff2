/*
 * Carries one shop entry, two ints and two strings, that can pass between Android components as a
 * Parcelable or through Java serialization. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, shop, status, shoptext, image, because a Parcel is read back
 * sequentially.
 */
package com.lorlarix.beegarden.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShopModel implements Parcelable , Serializable{


    public int shop;
    public int status;
    public String shoptext;
    public String image;

    public ShopModel() {

    }


    protected ShopModel(Parcel in) {
        shop = in.readInt();
        status = in.readInt();
        shoptext = in.readString();
        image = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays; newArray returns an array of
     * nulls for the caller to fill.
     */
    public static final Creator<ShopModel> CREATOR = new Creator<ShopModel>() {
        @Override
        public ShopModel createFromParcel(Parcel in) {
            return new ShopModel(in);
        }

        @Override
        public ShopModel[] newArray(int size) {
            return new ShopModel[size];
        }
    };

    public int getShop() {
        return shop;
    }

    public void setShop(int shop) {
        this.shop = shop;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShoptext() {
        return shoptext;
    }

    public void setShoptext(String shoptext) {
        this.shoptext = shoptext;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shop);
        dest.writeInt(status);
        dest.writeString(shoptext);
        dest.writeString(image);
    }
}
