/*
 * Holds a package name and an optional icon, and can be passed between components as a Parcelable.
 * The Parcel constructor reads fields in the same order writeToParcel writes them. The context is
 * never written, so an instance rebuilt from a Parcel has a null context.
 */
package com.android.pushlib.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppPackage implements Parcelable {
    private String packageName;
    /**
     * The public constructor never sets this; only the Parcel constructor does.
     */
    private Drawable icon;
    private Context context;

    public AppPackage(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * Must read exactly what writeToParcel writes, in the same order: the name, then the icon
     * value.
     */
    protected AppPackage(Parcel in) {
        packageName = in.readString();
        icon = (Drawable) in.readValue(Drawable.class.getClassLoader());
    }

    public final String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(packageName);
        parcel.writeValue(icon);
    }

    /**
     * Looked up by the Parcel framework by name; it delegates to AppPackageCreator.
     */
    public static final Creator<AppPackage> CREATOR = new AppPackageCreator();

}
