/*
 * Keeps string, boolean and int values under string keys, in three separate maps, and carries them
 * across a Parcel. writeToParcel writes the int, string and boolean maps in that order, each as a
 * count followed by key/value pairs. The Parcel constructor reads them back in the same order, so
 * the two must change together. The int and boolean getters fall back to a caller's default for an
 * absent key.
 */
package com.vungle.warren.ui.i;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class a_2 implements b_2, Parcelable {

  public static final Creator<a_2> CREATOR =
      new Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel parcel) {
          return new a_2(parcel);
        }

        @Override
        public a_2[] newArray(int size) {
          return new a_2[size];
        }
      };

  // string values
  private Map<String, String> stringValues = new HashMap<>();

  // boolean values
  private Map<String, Boolean> booleanValues = new HashMap<>();

  // int values
  private Map<String, Integer> intValues = new HashMap<>();

  public a_2() {}

  @Override
  public void a(String key, String value) {
    stringValues.put(key, value);
  }

  @Override
  public void b(String key, boolean value) {
    booleanValues.put(key, value);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // An empty map writes only the count 0, so the matching read loop runs zero times.
    parcel.writeInt(intValues.size());
    for (Map.Entry<String, Integer> entry : intValues.entrySet()) {
      parcel.writeString(entry.getKey());
      // writeValue tags each value with its type, which is what lets the constructor read it back
      // with readValue and cast it.
      parcel.writeValue(entry.getValue());
    }

    parcel.writeInt(stringValues.size());
    for (Map.Entry<String, String> entry : stringValues.entrySet()) {
      parcel.writeString(entry.getKey());
      parcel.writeValue(entry.getValue());
    }

    parcel.writeInt(booleanValues.size());
    for (Map.Entry<String, Boolean> entry : booleanValues.entrySet()) {
      parcel.writeString(entry.getKey());
      parcel.writeValue(entry.getValue());
    }
  }

  @Override
  public void a(String key, int value) {
    intValues.put(key, value);
  }

  @Override
  public Integer b(String key, int defaultValue) {
    // A missing key gives null here, so b("x", 5) returns 5 when "x" was never stored.
    Integer value = intValues.get(key);
    return value != null ? value : defaultValue;
  }

  @Override
  public boolean a(String key, boolean defaultValue) {
    Boolean value = booleanValues.get(key);
    return value != null ? value : defaultValue;
  }

  protected a_2(Parcel parcel) {
    // Each count read here bounds the following loop, so the counts and pairs must sit in exactly
    // the written order.
    int intLength = parcel.readInt();
    for (int i = 0; i < intLength; i++) {
      intValues.put(parcel.readString(), (Integer) parcel.readValue(String.class.getClassLoader()));
    }

    int stringLength = parcel.readInt();
    for (int i = 0; i < stringLength; i++) {
      stringValues.put(
          parcel.readString(), (String) parcel.readValue(String.class.getClassLoader()));
    }

    int booleanLength = parcel.readInt();
    for (int i = 0; i < booleanLength; i++) {
      booleanValues.put(
          parcel.readString(), (Boolean) parcel.readValue(Boolean.class.getClassLoader()));
    }
  }

  @Override
  public String a(String key) {
    // Returns null for an absent key; there is no default, unlike the int and boolean getters.
    return stringValues.get(key);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
