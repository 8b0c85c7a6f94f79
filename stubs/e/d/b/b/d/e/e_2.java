// Stand-in for an internal of the ads SDK that TextHelper names: it logs what it is handed.
package e.d.b.b.d.e;

import android.util.Log;

public class e_2 {
    public static void c(String message, Throwable cause) {
        Log.e("e_2", message, cause);
    }

    public static void b(Object task, String source) {
        Log.d("e_2", source + ": " + task);
    }
}
