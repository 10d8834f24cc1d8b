package com.quararex.tts.service;

import android.os.Parcel;
import android.os.Parcelable;

final class TtsTaskCreator implements Parcelable.Creator {
    TtsTaskCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The byte argument only picks the TtsTask constructor that reads from the parcel.
        return new TtsTask(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TtsTask[i];
    }
}
