package com.belrito.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.BlogArticleDetailActivity;

import java.util.ArrayList;
import java.util.List;

import app.checkout.request.CheckoutService;
import app.ui.callbacks.BlogLoadCallback;
import model.Blog;
import com.belrito.R;

/**
 * The articles of the blog in the argument "blogId", fetched from the store a page at a time (BlogLoadCallback
 * appends each page, BlogScrollListener asks for the next at the list's end); a row opens its article.
 */
public class CommonBlogFragment extends BaseFragment {
    /** Where the next page starts: the last cursor of the pages fetched so far. */
    public String nextCursor;
    public boolean hasNextPage;
    public boolean isRefreshing;
    /** True while a page is being fetched. */
    public boolean isLoading;
    /** Shown when the blog has no articles. */
    public View emptyView;
    public RecyclerView recyclerView;
    public final List<Blog> articles = new ArrayList<>();
    public BlogAdapter blogAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_blog, container, false);
        emptyView = root.findViewById(R.id.blogEmptyView);
        recyclerView = root.findViewById(R.id.blogRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        blogAdapter = new BlogAdapter();
        recyclerView.setAdapter(blogAdapter);
        loadMore();
        return root;
    }

    /** Fetches the page after the last one fetched. */
    public void loadMore() {
        isLoading = true;
        CheckoutService.fetchBlogArticles(requireArguments().getString("blogId"), nextCursor, new BlogLoadCallback(this));
    }

    /** The article rows: title and excerpt; a tap opens the article. */
    public class BlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blog_article, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Blog article = articles.get(position);
            ((TextView) holder.itemView.findViewById(R.id.blogArticleTitleTv)).setText(article.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.blogArticleSummaryTv)).setText(article.getSummary());
            holder.itemView.setOnClickListener(v -> startActivity(
                    new Intent(getSafeContext(), BlogArticleDetailActivity.class).putExtra("articleId", article.getId())));
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    }
}
