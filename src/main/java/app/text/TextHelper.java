/*
 * Static string and Parcel helpers. Most append their arguments in order with a StringBuilder or
 * with + concatenation. Where a capacity is given, it only presizes the builder and never limits
 * the result. The append methods write into the caller's builder, which keeps the added text, and
 * return the builder's whole contents, not just the new part. A few methods pass binders, parcels
 * and tasks between the types they are given.
 */
package app.text;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import e.d.b.b.d.e.e_2;
import e.d.b.b.g.a.Is;
import e.d.b.b.g.a.mS;
import e.d.b.b.g.a.nS;

import java.util.concurrent.Executor;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {
    public static int lengthWithOffset(Object value, int offset){
        // String.valueOf turns null into "null", so a null value counts as 4; for example, 123
        // with offset 2 gives 5.
        return String.valueOf(value).length() + offset;
    }

    public static RemoteException createRemoteException(String message, Throwable cause){
        // message and cause go only to e_2.c; the returned RemoteException carries neither of
        // them.
        e_2.c(message, cause);
        return new RemoteException();
    }

    public static IObjectWrapper readBinder(Parcel parcel){
        // The binder is read before recycle, so the caller must not use the parcel after this
        // call.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    public static Is createTask(Object value, Executor executor, String source){
        // The new Is is passed with source to e_2.b before it is returned.
        Is task = new Is(value, executor);
        e_2.b(task, source);
        return task;
    }

    public static String buildStringSized(int capacity, String first, int second){
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String buildMixedString(int capacity, String first, int second, String third, int fourth){
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static String buildTextSized(int capacity, String first, String second){
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String buildTripleText(int capacity, String first, String second, String third){
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String appendRecyclerInfo(RecyclerView view, StringBuilder builder){
        builder.append(view.toString());
        return builder.toString();
    }

    public static String appendSizeInfo(e.d.f.a.a_2 item, StringBuilder builder){
        // Appends item.u() and then item.s() without a separator.
        builder.append(item.u());
        builder.append(item.s());
        return builder.toString();
    }

    public static String concatInt(String prefix, int value){
        // A null prefix becomes "null"; for example, concatInt("id", 7) gives "id7".
        return prefix + value;
    }

    public static String concatLong(String prefix, long value){
        return prefix + value;
    }

    public static String concatObject(String prefix, Object value){
        return prefix + value;
    }

    public static String concatObjectSuffix(String prefix, Object value, String suffix){
        return prefix + value + suffix;
    }

    public static String concatStrings(String first, String second){
        return first + second;
    }

    public static String concatThreeStrings(String first, String second, String third){
        return first + second + third;
    }

    /**
     * target must not be null, because name() is called on it; for example, 3, "x", an enum
     * constant RED and ':' append "3xRED:".
     */
    public static String appendEnumDetail(StringBuilder builder, int number, String label, Enum target, char separator){
        builder.append(number);
        builder.append(label);
        builder.append(target.name());
        builder.append(separator);
        return builder.toString();
    }

    public static String appendObjectSuffix(StringBuilder builder, Object value, String suffix){
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStrings(StringBuilder builder, String first, String second){
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix){
        // The parser's position description goes first, so the suffix follows it in error text.
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newStringBuilderFour(int capacity, String first, String second, String third, String fourth){
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newStringBuilderFrom(String value){
        return new StringBuilder().append(value);
    }

    public static void writeInterfaceToParcel(mS parcel, IInterface value, int flags){
        // Gets a Parcel from parcel.b(), passes it with value to nS.a, and then hands flags and
        // that Parcel to parcel.b(int, Parcel).
        Parcel data = parcel.b();
        nS.a(data, value);
        parcel.b(flags, data);
    }

    public static void appendClassIdentity(Class clazz, StringBuilder builder, char separator, Object value, String suffix){
        builder.append(clazz.getName());
        builder.append(separator);
        // Together with the class name and separator, this gives the same shape as Object's
        // default toString, such as the class name followed by the hex identity hash.
        builder.append(Integer.toHexString(System.identityHashCode(value)));
        builder.append(suffix);
    }

    public static String buildWithCapacity(int capacity, String first, String second, String third, String fourth){
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static void logVerbose(String message, Object extra, String tag){
        // message and extra are joined before logging at verbose level under tag, and a null extra
        // prints as "null".
        Log.v(tag, message + extra);
    }
}
