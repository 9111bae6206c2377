/*
 * Binds a list of StoryItem entries to RecyclerView rows built from the item_story layout.
 * onCreateViewHolder inflates a RowHolder, which finds the name and view-count text views once.
 * onBindViewHolder fills them from the item at the bound position. A click on any row goes to the
 * ItemClickListener with the row's current adapter position. The list is held by reference, so
 * changes to it appear only after the usual notify calls.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetix.nitanstory.R;

import java.util.ArrayList;

import app.ListCallback;
import app.model.StoryItem;

/** One row per story, with its name and view count; a click goes to the ItemClickListener. */
public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.RowHolder> {
    private final Context context;
    private final ArrayList<StoryItem> items;
    private final ItemClickListener clickListener;

    public ItemAdapter(Context context, ArrayList<StoryItem> items, ItemClickListener clickListener, ListCallback callback) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take the parent's layout params without attaching
        // it, since RecyclerView attaches rows itself.
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_story, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        StoryItem item = items.get(position);
        holder.name.setText(item.name);
        // String.valueOf turns the count into text, because a bare int given to setText would be
        // read as a string resource id.
        holder.viewCount.setText(String.valueOf(item.viewCount));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * This is an inner, non-static class so the click lambda can reach the adapter's
     * clickListener.
     */
    public final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView viewCount;

        RowHolder(View row) {
            super(row);
            name = row.findViewById(R.id.name);
            viewCount = row.findViewById(R.id.view_count);
            // getAdapterPosition is read when the click happens, not at construction, so a
            // recycled row reports its current index. It can be RecyclerView.NO_POSITION (-1) for
            // a row being removed.
            row.setOnClickListener(view -> clickListener.onItemClick(view, getAdapterPosition()));
        }
    }
}
