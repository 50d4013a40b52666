// Stand-in for the support library's StaggeredGridLayoutManager: spanCount columns.
package android.support.v7.widget;

public class fp extends RecyclerView.LayoutManager {

    public fp(int spanCount, int orientation) {
        super(spanCount);
    }
}
