// Stand-in for an internal parcel helper of the ads SDK that TextHelper names.
package e.d.b.b.g.a;

import android.os.IInterface;
import android.os.Parcel;

public class nS {
    public static void a(Parcel data, IInterface value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
