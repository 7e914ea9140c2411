/*
 * Creator behind AppPackage.CREATOR: it rebuilds an AppPackage from a Parcel through the protected
 * constructor and allocates typed arrays.
 */
package com.android.pushlib.models;

import android.os.Parcel;
import android.os.Parcelable;

final class AppPackageCreator implements Parcelable.Creator<AppPackage> {
    @Override
    public final AppPackage createFromParcel(Parcel parcel) {
        return new AppPackage(parcel);
    }

    @Override
    public final AppPackage[] newArray(int size) {
        return new AppPackage[size];
    }
}
