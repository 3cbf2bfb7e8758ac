package skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Placeholder rows in a RecyclerView while its data loads; hiding them sets the real adapter. */
public final class RecyclerSkeleton implements Skeleton {
    public final RecyclerView recyclerView;
    public final RecyclerView.Adapter adapter;

    private RecyclerSkeleton(Builder builder) {
        this.recyclerView = builder.recyclerView;
        this.adapter = builder.adapter;
    }

    @Override
    public void hide() {
        recyclerView.setAdapter(adapter);
    }

    /** What the placeholder shows: the list, its real adapter, the row layout and how many rows. */
    public static final class Builder {
        public final RecyclerView recyclerView;
        public RecyclerView.Adapter adapter;
        public int layoutRes;
        public int count = 10;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /** Shows count rows of layoutRes in place of the list's rows. */
        public Skeleton show() {
            int layout = layoutRes;
            int rows = count;
            recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                    return new RecyclerView.ViewHolder(row) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return rows;
                }
            });
            return new RecyclerSkeleton(this);
        }
    }
}
