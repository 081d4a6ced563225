/*
 * Describes a print job as a Parcelable with a signed creation time. The building constructor
 * stamps the current time, maps the device type to mode through DeviceTypeMapper and signs the
 * seed, timestamp, a fixed string and the build type with SHA-256. The Parcel constructor and
 * writeToParcel move the same eight fields in the same order, so a change to one needs the same
 * change in the other. toString renders JSON through the shared Gson.
 */
package app.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.galmelor.poslib.PosApplication;

import app.database.AppConstants;

import app.format.TextFormat;

import mapping.DeviceTypeMapper;

import app.model.Receipt2;

import time.Clock;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public final class PrintRequest implements Parcelable, AppConstants {
   public static final Parcelable.Creator<PrintRequest> CREATOR;
   public static final Gson GSON;
   public final String code;
   public final String extra;
   public final ArrayList items;
   public final int mode;
   public final String name;
   public final String signature;
   public final long timestamp;
   public final String type;

   public PrintRequest(String name, String type, String code, int deviceType, String signatureSeed, ArrayList items) {
      long timestamp = Clock.now().getTime();
      this.timestamp = timestamp;
      this.name = name;
      this.type = type;
      this.code = code;
      this.mode = DeviceTypeMapper.mapMode(deviceType);
      // signature: SHA-256 hex of seed, timestamp, salt and build type
      StringBuilder builder = new StringBuilder();
      builder.append(signatureSeed);
      builder.append(timestamp);
      builder.append(":{.2I{^3h0");
      builder.append(PosApplication.getBuildType());
      String payload = builder.toString();
      int flags = TextFormat.flags;
      String digest;
      hashed: {
         digest = null;

         MessageDigest sha;
         try {
            sha = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = payload.getBytes();
            sha.update(bytes, 0, bytes.length);
            // BigInteger(1, …) reads the digest as positive, and toString(16) drops leading zeros.
            // A digest starting 0x0A therefore gives text starting "a", and the signature can be
            // shorter than 64 characters.
            payload = (new BigInteger(1, sha.digest())).toString(16);
         } catch (NoSuchAlgorithmException e) {
            // Without SHA-256 the signature stays null.
            break hashed;
         }

         digest = payload;
      }

      this.signature = digest;
      this.items = items;
      // This constructor always leaves extra null; only the Parcel constructor can fill it.
      this.extra = null;
      UUID.randomUUID().toString();
   }

   public PrintRequest(Parcel parcel) {
      this.name = parcel.readString();
      this.type = parcel.readString();
      this.code = parcel.readString();
      this.mode = parcel.readInt();
      this.timestamp = parcel.readLong();
      this.signature = parcel.readString();
      this.items = new ArrayList(Arrays.asList((Receipt2[])parcel.readParcelableArray(Receipt2.class.getClassLoader())));
      this.extra = parcel.readString();
   }

   @Override
   public final int describeContents() {
      // 0 means the parcel carries no file descriptors.
      return 0;
   }

   @Override
   public final String toString() {
      return GSON.toJson(this);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.name);
      parcel.writeString(this.type);
      parcel.writeString(this.code);
      parcel.writeInt(this.mode);
      parcel.writeLong(this.timestamp);
      parcel.writeString(this.signature);
      ArrayList items = this.items;
      Receipt2[] template = new Receipt2[0];
      // The typed template means items may hold only Receipt2 objects; anything else makes toArray
      // throw ArrayStoreException.
      parcel.writeParcelableArray((Receipt2[])items.toArray(template), flags);
      parcel.writeString(this.extra);
   }

   static {
      // Dates are serialized with milliseconds and a zone offset.
      GSON = (new GsonBuilder()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
      CREATOR = new Parcelable.Creator<PrintRequest>() {
         @Override
         public PrintRequest createFromParcel(Parcel parcel) {
            return new PrintRequest(parcel);
         }

         @Override
         public PrintRequest[] newArray(int size) {
            return new PrintRequest[size];
         }
      };
   }
}
