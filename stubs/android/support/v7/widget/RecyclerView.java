// Stand-in for the support library's RecyclerView: a framework GridView inside shows the cards,
// made and bound through the Adapter, in as many columns as the layout manager gives.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

public class RecyclerView extends FrameLayout {
    private final GridView grid;
    private bx itemAnimator;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridView(context);
        addView(grid);
    }

    public void setAdapter(Adapter<?> adapter) {
        grid.setAdapter(adapter);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        grid.setNumColumns(layoutManager.spanCount);
    }

    public void setItemAnimator(bx itemAnimator) {
        this.itemAnimator = itemAnimator;
    }

    public bx getItemAnimator() {
        return itemAnimator;
    }

    /** Scrolls to the position. */
    public void a(int position) {
        grid.setSelection(position);
    }

    public abstract static class LayoutManager {
        final int spanCount;

        LayoutManager(int spanCount) {
            this.spanCount = spanCount;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> extends BaseAdapter {

        public abstract VH onCreateViewHolder(ViewGroup parent);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** All items changed. */
        public void c() {
            notifyDataSetChanged();
        }

        /** An item was inserted at the position. */
        public void c(int position) {
            notifyDataSetChanged();
        }

        /** The item at the position was removed. */
        public void d(int position) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            VH holder = convertView == null ? onCreateViewHolder(parent) : (VH) convertView.getTag();
            holder.itemView.setTag(holder);
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
