// Stand-in for the support library's default item animator: it keeps the four durations that the
// list sets; the GridView of the RecyclerView stand-in shows changes without animating them.
package android.support.v7.widget;

public class bx {
    final long[] durations = new long[4];

    public void a(long duration) {
        durations[0] = duration;
    }

    public void b(long duration) {
        durations[1] = duration;
    }

    public void c(long duration) {
        durations[2] = duration;
    }

    public void d(long duration) {
        durations[3] = duration;
    }
}
