/*
 * Lists page titles in a RecyclerView and opens the page when its title is tapped. The page with
 * id "1" opens AboutActivity; every other page opens WebViewActivity with the ItemPage passed as
 * the "item" extra. Each row shows a divider except the last.
 */
package com.norrarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrarel.item.ItemPage;
import com.norrarel.onlinemp3.AboutActivity;
import com.norrarel.onlinemp3.R;
import com.norrarel.onlinemp3.WebViewActivity;

import java.util.ArrayList;

public class AdapterPages extends RecyclerView.Adapter<AdapterPages.PageViewHolder> {

    Context context;
    ArrayList<ItemPage> pages;

    public AdapterPages(Context context, ArrayList<ItemPage> arrayList) {
        this.context = context;
        pages = arrayList;
    }

    class PageViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        View dividerView;

        PageViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_pages);
            dividerView = view.findViewById(R.id.view_pages);
        }
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pages, parent,
                false);
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {

        holder.titleView.setText(pages.get(position).getTitle());

        holder.titleView.setOnClickListener(view -> {
            // The position is read when the tap happens, so it stays correct if rows shift after
            // binding.
            if(pages.get(holder.getAbsoluteAdapterPosition()).getId().equals("1")){
                Intent intent = new Intent(context, AboutActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("item", pages.get(holder.getAbsoluteAdapterPosition()));
                context.startActivity(intent);
            }
        });

        // Visibility is set in both branches because recycled holders keep whatever the previous
        // binding left.
        if (position == pages.size() - 1)
            holder.dividerView.setVisibility(View.GONE);
        else
            holder.dividerView.setVisibility(View.VISIBLE);
    }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public int getItemCount() { return pages.size(); }
}
