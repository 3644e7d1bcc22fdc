/*
 * Receiving side of the i2_2 callback interface. n1 maps each incoming transaction code to one
 * abstract i2_2 method and reads that method's arguments from the parcel in the order they were
 * written.
 */
package app.playcore;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AssetModuleCallbackStub extends x1_2 implements i2_2 {
    public AssetModuleCallbackStub() {
        super("com.google.android.play.core.assetpacks.protocol.IAssetModuleServiceCallback");
    }

    @Override // q4.x1_2
    protected final boolean n1(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 2 to 4 read an int followed by one Bundle; the int must be read first because the
        // parcel is consumed in write order.
        switch (code) {
            case 2:
                a1(data.readInt(), (Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
            case 3:
                zzb(data.readInt(), (Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
            case 4:
                g1(data.readInt(), (Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
            // Code 5 carries a whole list of Bundles built with Bundle.CREATOR, not a single
            // Bundle.
            case 5:
                q(data.createTypedArrayList(Bundle.CREATOR));
                return true;
            // The two-Bundle codes (6, 8 and 10 to 14) rely on Java's left-to-right argument
            // evaluation, so the first Bundle in the parcel becomes the first argument.
            case 6:
                m1((Bundle) y1_2.a(data, Bundle.CREATOR), (Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
            case 7:
                zzd((Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
            case 8:
                x0((Bundle) y1_2.a(data, Bundle.CREATOR), (Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
            // Code 9 has no handler and, like any unknown code, returns false.
            case 9:
            default:
                return false;
            case 10:
                G0((Bundle) y1_2.a(data, Bundle.CREATOR), (Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
            case 11:
                W0((Bundle) y1_2.a(data, Bundle.CREATOR), (Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
            case 12:
                l((Bundle) y1_2.a(data, Bundle.CREATOR), (Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
            case 13:
                g0((Bundle) y1_2.a(data, Bundle.CREATOR), (Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
            case 14:
                T((Bundle) y1_2.a(data, Bundle.CREATOR), (Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
            case 15:
                a((Bundle) y1_2.a(data, Bundle.CREATOR));
                return true;
        }
    }
}
