/*
 * Saved state that carries the side sheet behavior's h field alongside the parent view state.
 */
package ui.sidesheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import androidx.appcompat.widget.e3;

import com.google.android.material.sidesheet.SideSheetBehavior;

import savedstate.SavedStateBase;

public final class SideSheetSavedState extends SavedStateBase {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new e3(12);
    public final int state;

    public SideSheetSavedState(AbsSavedState absSavedState, SideSheetBehavior sideSheetBehavior) {
        super(absSavedState);
        this.state = sideSheetBehavior.h;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Order matters: the superclass state goes first and the int second, matching the parcel
        // constructor, which reads the superclass state in super(parcel, classLoader) before it
        // reads the int.
        parcel.writeParcelable(this.superState, flags);
        parcel.writeInt(this.state);
    }

    public SideSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.state = parcel.readInt();
    }
}
