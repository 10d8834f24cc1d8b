/*
 * Rebuilds TtsTask objects from a Parcel through the TtsTask Parcel constructor, and allocates
 * TtsTask arrays for Android's parceling framework.
 */
package com.quararex.tts.service;

import android.os.Parcel;
import android.os.Parcelable;

final class TtsTaskCreator implements Parcelable.Creator {
    TtsTaskCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TtsTask(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TtsTask[i];
    }
}
