// Stand-in for an internal of a library that TextHelper names: an item that describes its size.
package e.d.f.a;

public class a_2 {
    public int width;
    public int height;

    public String u() {
        return "w=" + width;
    }

    public String s() {
        return ", h=" + height;
    }
}
