// Stand-in for an internal binder proxy of the ads SDK that TextHelper names: hands out parcels and
// recycles the ones it is given back.
package e.d.b.b.g.a;

import android.os.Parcel;

public class mS {
    public Parcel b() {
        return Parcel.obtain();
    }

    public void b(int code, Parcel data) {
        data.recycle();
    }
}
