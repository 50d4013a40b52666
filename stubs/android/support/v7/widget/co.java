// Stand-in for the support library's LinearLayoutManager: one column.
package android.support.v7.widget;

import android.content.Context;

public class co extends RecyclerView.LayoutManager {

    public co(Context context) {
        super(1);
    }
}
