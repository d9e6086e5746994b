package app.ads.identifier;

import android.os.Parcel;

/**
 * Booleans in a Parcel as the int 0 or 1.
 */
public final class ParcelUtil {

    private ParcelUtil() {
    }

    public static boolean readBoolean(Parcel parcel) {
        // Any nonzero int reads as true, while writeBoolean writes only 0 or 1.
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
