/*
 * Rebuilds many Parcelable types from a Parcel through one Creator class whose constructor tag
 * picks the type. createFromParcel and newArray each switch on the same kind value: tags 0 to 28
 * name fixed types, and any other tag falls to the last type in both switches. Each case reads
 * fields in a fixed order that must match the order its writer used. A Parcel has no field names,
 * so a mismatch shifts every later read. Some cases set defaults before reading, unwrap framework
 * objects, or rebuild nested lists with other Creators.
 */
package parcelable;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.appcompat.widget.S_2;
import androidx.fragment.app.b0_2;
import androidx.fragment.app.h0_2;
import androidx.fragment.app.l0_2;

import app.discount.PosUtils;
import app.enums.EnumCodec;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.ReceiptSize;
import app.session.BinderParcelable;
import app.session.SessionConstants;
import app.session.SessionInterface;
import app.session.SessionProxy;
import app.state.IntSavedState;
import app.ui.IndicatorState;
import app.widget.ValueSavedState;

import com.google.android.material.datepicker.E_2;
import com.google.android.material.datepicker.G;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.datepicker.x_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

public final class ParcelCreator implements Parcelable.Creator {
  /**
   * Selects the type that both createFromParcel and newArray produce; it is set once in the
   * constructor and cannot change afterwards.
   */
  public final int kind;

  public ParcelCreator( int tag)  {
    kind = tag;
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    switch (kind){
      case 0:
        // Same layout as GridCell.CREATOR, column first and then row, so this yields a new cell
        // rather than a GRID instance.
        GridCell c = new GridCell();
        c.column = parcel.readInt();
        c.row = parcel.readInt();
        return c;
      case 1:
        return new JsonReceiptLine(parcel);
      case 2:
        // Each default set here is replaced by a value read further down; the Integer, Boolean and
        // Locale fields come through readSerializable and end up null wherever null was written.
        IndicatorState state = new IndicatorState(0);
        state.alpha = 255;
        state.number = -2;
        state.maxCharacterCount = -2;
        state.maxNumber = -2;
        state.visible = Boolean.TRUE;
        state.resourceId = parcel.readInt();
        state.backgroundColor = (Integer) parcel.readSerializable();
        state.textColor = (Integer) parcel.readSerializable();
        state.textAppearance = (Integer) parcel.readSerializable();
        state.textAppearanceWithText = (Integer) parcel.readSerializable();
        state.shapeAppearance = (Integer) parcel.readSerializable();
        state.shapeAppearanceWithText = (Integer) parcel.readSerializable();
        state.shapeOverlay = (Integer) parcel.readSerializable();
        // The read order is fixed from here on: alpha, text, the three counters, the descriptions,
        // then offsets and flags. Reading one field out of turn would give every later field the
        // wrong value.
        state.alpha = parcel.readInt();
        state.text = parcel.readString();
        state.number = parcel.readInt();
        state.maxCharacterCount = parcel.readInt();
        state.maxNumber = parcel.readInt();
        state.contentDescription = parcel.readString();
        state.pluralsDescription = parcel.readString();
        state.pluralsResId = parcel.readInt();
        state.gravity = (Integer) parcel.readSerializable();
        state.horizontalOffset = (Integer) parcel.readSerializable();
        state.verticalOffset = (Integer) parcel.readSerializable();
        state.horizontalOffsetWithText = (Integer) parcel.readSerializable();
        state.verticalOffsetWithText = (Integer) parcel.readSerializable();
        state.extraHorizontalOffset = (Integer) parcel.readSerializable();
        state.extraVerticalOffset = (Integer) parcel.readSerializable();
        state.horizontalPadding = (Integer) parcel.readSerializable();
        state.largeHorizontalOffset = (Integer) parcel.readSerializable();
        state.largeVerticalOffset = (Integer) parcel.readSerializable();
        state.visible = (Boolean) parcel.readSerializable();
        state.locale = (Locale) parcel.readSerializable();
        state.autoAdjust = (Boolean) parcel.readSerializable();
        return state;
      case 3:
        // The constructor takes its share of the Parcel first, so the single int must come right
        // after that part.
        IntSavedState savedState = new IntSavedState(parcel);
        savedState.value = parcel.readInt();
        return savedState;
      case 4:
        ValueSavedState valueState = new ValueSavedState(parcel);
        // readValue carries its own type marker, so value can come back as null; ValueSavedState's
        // class loader is passed for it.
        valueState.value = (Integer) parcel.readValue(ValueSavedState.class.getClassLoader());
        return valueState;
      case 5:
        return new MediaBrowserCompat$MediaItem(parcel);
      case 6:
        MediaDescriptionCompat descriptionCompat = null;
        // The framework MediaDescription is read first and then copied field by field into the
        // compat type; a null read result makes this case return null.
        Object createFromParcel = MediaDescription.CREATOR.createFromParcel(parcel);
        if (createFromParcel != null) {
          MediaDescription mediaDescription = (MediaDescription) createFromParcel;
          String mediaId = mediaDescription.getMediaId();
          CharSequence title = mediaDescription.getTitle();
          CharSequence subtitle = mediaDescription.getSubtitle();
          CharSequence description = mediaDescription.getDescription();
          Bitmap iconBitmap = mediaDescription.getIconBitmap();
          Uri iconUri = mediaDescription.getIconUri();
          Bundle extras = mediaDescription.getExtras();
          Uri uri = null;
          if (extras != null) {
            // The class loader is set before getParcelable so that the Bundle can unpack the
            // stored Uri.
            extras.setClassLoader(android.support.v4.media.session.a_2.class.getClassLoader());
            uri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
          }
          if (uri != null) {
            // When the Uri was carried in extras, the helper keys are removed. If extras held only
            // those two keys (size 2 with the null-bundle flag present), extras becomes null
            // instead of an empty Bundle.
            if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
              extras = null;
            } else {
              extras.remove("android.support.v4.media.description.MEDIA_URI");
              extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
            }
          }
          // Without a Uri in extras, the description's own media Uri is used, and that may also be
          // null.
          if (uri == null) {
            uri = mediaDescription.getMediaUri();
          }
          MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat(mediaId, title, subtitle, description, iconBitmap, iconUri, extras, uri);
          descriptionCompat = mediaDescriptionCompat;
          // Keeps the framework object read from the Parcel alongside the compat copy built from
          // it.
          mediaDescriptionCompat.L1 = createFromParcel;
        }
        return descriptionCompat;
      case 7:
        return new MediaMetadataCompat(parcel);
      case 8:
        // Java evaluates arguments left to right, so the int is read before the float, matching
        // the Parcel layout.
        return new RatingCompat(parcel.readInt(), parcel.readFloat());
      case 9:
        return new MediaSessionCompat$QueueItem(parcel);
      case 10:
        MediaSessionCompat$ResultReceiverWrapper wrapper = new MediaSessionCompat$ResultReceiverWrapper();
        // The framework ResultReceiver is read with its own CREATOR and held inside the wrapper.
        wrapper.c = ResultReceiver.CREATOR.createFromParcel(parcel);
        return wrapper;
      case 11:
        // A null class loader makes readParcelable fall back to the default loader for the nested
        // object.
        Parcelable readParcelable = parcel.readParcelable(null);
        return new MediaSessionCompat$Token(readParcelable);
      case 12:
        ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
        // The five ints have no names in the Parcel, so only this read order ties each value to
        // its field.
        parcelableVolumeInfo.c = parcel.readInt();
        parcelableVolumeInfo.i = parcel.readInt();
        parcelableVolumeInfo.q = parcel.readInt();
        parcelableVolumeInfo.s = parcel.readInt();
        parcelableVolumeInfo.d = parcel.readInt();
        return parcelableVolumeInfo;
      case 13:
        return new PlaybackStateCompat(parcel);
      case 14:
        androidx.appcompat.widget.l_2 widgetState = new androidx.appcompat.widget.l_2();
        widgetState.c = parcel.readInt();
        return widgetState;
      case 15:
        S_2 checkedState = new S_2(parcel);
        boolean checked = true;
        // A zero byte means false, and any other byte value means true.
        if (parcel.readByte() == 0) {
          checked = false;
        }
        checkedState.c = checked;
        return checkedState;
      case 16:
        return new androidx.fragment.app.b_2(parcel);
      case 17:
        return new androidx.fragment.app.c_2(parcel);
      case 18:
        b0_2 fragmentInfo = new b0_2();
        fragmentInfo.c = parcel.readString();
        fragmentInfo.d = parcel.readInt();
        return fragmentInfo;
      case 19:
        h0_2 managerState = new h0_2();
        // s, x and y get defaults first, then every field is overwritten from the Parcel in the
        // fixed order below.
        managerState.s = null;
        managerState.x = new ArrayList<>();
        managerState.y = new ArrayList<>();
        managerState.c = parcel.createStringArrayList();
        managerState.d = parcel.createStringArrayList();
        // Nested arrays and lists are rebuilt with the Creators of their element types, and each
        // of these calls reads its own length prefix.
        managerState.i = parcel.createTypedArray(androidx.fragment.app.b_2.CREATOR);
        managerState.q = parcel.readInt();
        managerState.s = parcel.readString();
        managerState.x = parcel.createStringArrayList();
        managerState.y = parcel.createTypedArrayList(androidx.fragment.app.c_2.CREATOR);
        managerState.Z = parcel.createTypedArrayList(b0_2.CREATOR);
        return managerState;
      case 20:
        return new l0_2(parcel);
      case 21:
        BinderParcelable binderParcelable = new BinderParcelable();
        SessionInterface session = null;
        // A null binder skips the lookup and leaves session null in the result.
        IBinder readStrongBinder = parcel.readStrongBinder();
        int value = SessionConstants.VALUE;
        if (readStrongBinder != null) {
          // A binder from this process is used directly, a remote one is wrapped in a proxy
          IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(SessionInterface.DESCRIPTOR);
          if (queryLocalInterface != null && queryLocalInterface instanceof SessionInterface) {
            session = (SessionInterface) queryLocalInterface;
          } else {
            SessionProxy proxy = new SessionProxy();
            session = proxy;
            proxy.remote = readStrongBinder;
          }
        }
        binderParcelable.session = session;
        return binderParcelable;
      case 22:
        // The four lists are created before any read, and each is replaced again just before its
        // own loop fills it.
        Receipt2 receipt = new Receipt2();
        receipt.entries = new LinkedList<>();
        receipt.typeNames = new LinkedList<>();
        receipt.optionNames = new LinkedList<>();
        receipt.statusNames = new LinkedList<>();
        // UUID.fromString throws on a string that is not a UUID, and the valueOf calls below throw
        // for a name with no matching constant. None of these is caught, so such input aborts the
        // whole read.
        receipt.id = UUID.fromString(parcel.readString());
        receipt.relatedId = UUID.fromString(parcel.readString());
        receipt.type = EnumCodec.parseType(parcel.readString());
        receipt.printerModel = PrinterModel.valueOf(parcel.readString());
        receipt.name = parcel.readString();
        receipt.label = parcel.readString();
        receipt.number = parcel.readInt();
        receipt.amount = parcel.readInt();
        receipt.quantity = parcel.readInt();
        receipt.header = parcel.readString();
        receipt.text = parcel.readString();
        receipt.footer = parcel.readString();
        // The date travels as milliseconds since the epoch, in a long.
        receipt.date = new Date(parcel.readLong());
        // Only a byte of exactly 1 turns enabled on; 0 or any other value leaves it off.
        receipt.enabled = parcel.readByte() == 1;
        receipt.size = ReceiptSize.valueOf(parcel.readString());
        // Each list is written as a count followed by that many strings.
        int typeCount = parcel.readInt();
        receipt.typeNames = new LinkedList<>();
        for (int i = 0; i < typeCount; i++) {
          try {
            // The string is read before the lookup, so a failed lookup is swallowed without
            // shifting later reads. Each string is mapped to an index and back to a name, and a
            // name already in the list is skipped.
            int typeIndex = EnumCodec.indexOf(parcel.readString());
            String typeName = EnumCodec.nameOf(typeIndex);
            LinkedList<String> types = receipt.typeNames;
            if (!types.contains(typeName)) {
              types.add(EnumCodec.nameOf(typeIndex));
            }
          } catch (Exception e) {
            e.toString();
          }
        }
        int entryCount = parcel.readInt();
        receipt.entries = new LinkedList<>();
        for (int i = 0; i < entryCount; i++) {
          try {
            String entry = parcel.readString();
            if (entry != null) {
              LinkedList<String> entries = receipt.entries;
              if (!entries.contains(entry)) {
                entries.add(entry);
              }
            }
          } catch (Exception e) {
            e.toString();
          }
          receipt.entries.add(parcel.readString());
        }
        int optionCount = parcel.readInt();
        receipt.optionNames = new LinkedList<>();
        for (int i = 0; i < optionCount; i++) {
          try {
            // Option names go through the same read, map, skip-duplicate and swallow-error steps
            // as the type names above.
            int optionIndex = PosUtils.optionIndexOf(parcel.readString());
            String optionName = PosUtils.optionNameOf(optionIndex);
            LinkedList<String> options = receipt.optionNames;
            if (!options.contains(optionName)) {
              options.add(PosUtils.optionNameOf(optionIndex));
            }
          } catch (Exception e) {
            e.toString();
          }
        }
        int statusCount = parcel.readInt();
        receipt.statusNames = new LinkedList<>();
        for (int i = 0; i < statusCount; i++) {
          try {
            // Status names repeat that pattern with the status lookups.
            int statusIndex = PosUtils.statusIndexOf(parcel.readString());
            String statusName = PosUtils.statusNameOf(statusIndex);
            LinkedList<String> statuses = receipt.statusNames;
            if (!statuses.contains(statusName)) {
              statuses.add(PosUtils.statusNameOf(statusIndex));
            }
          } catch (Exception e) {
            e.toString();
          }
        }
        return receipt;
      case 23:
        // The Parcel order is start, end, openAt, validator, weekStart, but the constructor takes
        // validator before openAt. The two orders differ, and each must be kept.
        x_2 start = (x_2) parcel.readParcelable(x_2.class.getClassLoader());
        x_2 end = (x_2) parcel.readParcelable(x_2.class.getClassLoader());
        x_2 openAt = (x_2) parcel.readParcelable(x_2.class.getClassLoader());
        com.google.android.material.datepicker.b_2 validator = (com.google.android.material.datepicker.b_2) parcel.readParcelable(com.google.android.material.datepicker.b_2.class.getClassLoader());
        int weekStart = parcel.readInt();
        return new com.google.android.material.datepicker.c_2(start, end, validator, openAt, weekStart);
      case 24:
        ArrayList validators = parcel.readArrayList(com.google.android.material.datepicker.b_2.class.getClassLoader());
        int operatorCode = parcel.readInt();
        // The operator test reduces to operatorCode != 1. A code of 1 picks f_2.i, and any other
        // code, 2 included, picks f_2.q. requireNonNull makes a null list fail here.
        return new com.google.android.material.datepicker.f_2(Objects.requireNonNull(validators), (!(operatorCode != 2) || operatorCode != 1) ? com.google.android.material.datepicker.f_2.q : com.google.android.material.datepicker.f_2.i);
      case 25:
        return new k_2(parcel.readLong());
      case 26:
        return new com.google.android.material.datepicker.l_2(parcel.readLong());
      case 27:
        // Arguments are evaluated left to right, so the first int read becomes the first argument
        // of b.
        return x_2.b(parcel.readInt(), parcel.readInt());
      case 28:
        E_2 rangeSelector = new E_2();
        // readValue keeps a written null, so d and i can each come back as null.
        rangeSelector.d = (Long) parcel.readValue(Long.class.getClassLoader());
        rangeSelector.i = (Long) parcel.readValue(Long.class.getClassLoader());
        return rangeSelector;
      default:
        // Any kind outside 0 to 28 ends here, which matches the default branch of newArray.
        G singleSelector = new G();
        singleSelector.c = (Long) parcel.readValue(Long.class.getClassLoader());
        return singleSelector;

    }
  }

  @Override
  public final Object[] newArray(int size) {
    switch (kind){
      case 0:
        return new GridCell[size];
      case 1:
        return new JsonReceiptLine[size];
      case 2:
        return new IndicatorState[size];
      case 3:
        return new IntSavedState[size];
      case 4:
        return new ValueSavedState[size];
      case 5:
        return new MediaBrowserCompat$MediaItem[size];
      case 6:
        return new MediaDescriptionCompat[size];
      case 7:
        return new MediaMetadataCompat[size];
      case 8:
        return new RatingCompat[size];
      case 9:
        return new MediaSessionCompat$QueueItem[size];
      case 10:
        return new MediaSessionCompat$ResultReceiverWrapper[size];
      case 11:
        return new MediaSessionCompat$Token[size];
      case 12:
        return new ParcelableVolumeInfo[size];
      case 13:
        return new PlaybackStateCompat[size];
      case 14:
        return new androidx.appcompat.widget.l_2[size];
      case 15:
        return new S_2[size];
      case 16:
        return new androidx.fragment.app.b_2[size];
      case 17:
        return new androidx.fragment.app.c_2[size];
      case 18:
        return new b0_2[size];
      case 19:
        return new h0_2[size];
      case 20:
        return new l0_2[size];
      case 21:
        return new BinderParcelable[size];
      case 22:
        return new Receipt2[size];
      case 23:
        return new com.google.android.material.datepicker.c_2[size];
      case 24:
        return new com.google.android.material.datepicker.f_2[size];
      case 25:
        return new k_2[size];
      case 26:
        return new com.google.android.material.datepicker.l_2[size];
      case 27:
        return new x_2[size];
      case 28:
        return new E_2[size];
      default:
        return new G[size];
    }

  }
}
