package com.quararex.tts.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text-to-speech task carried in a parcel: the text to speak.
 */
final class TtsTask implements Parcelable {
    static final Parcelable.Creator CREATOR = new TtsTaskCreator();

    final String text;

    /**
     * Reads fields in the order writeToParcel writes them; a new field must be added to both at
     * the same position.
     */
    TtsTask(Parcel parcel) {
        this.text = parcel.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(text);
    }
}
