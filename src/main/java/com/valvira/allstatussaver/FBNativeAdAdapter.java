/*
 * Mixes ad rows into another adapter's list by mapping each outer position either to an ad slot or
 * to the wrapped item it stands for. getItemCount, isAd and wrappedPosition must agree on that
 * mapping. Every call for a non-ad row goes to the wrapped adapter at its mapped position.
 * Instances come only through Builder.with(...).build().
 */
package com.valvira.allstatussaver;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;

/**
 * Wraps a list adapter and puts a native ad row after every AD_INTERVAL of its items. The wrapped
 * adapter binds its own items at its own positions, and its data changes reach the list.
 */
public class FBNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int AD_INTERVAL = 4;
    /**
     * Ad rows report this view type, so onCreateViewHolder can tell them apart from the wrapped
     * adapter's own types.
     */
    private static final int TYPE_AD = -1;
    private final RecyclerView.Adapter adapter;
    private final String placementId;

    private FBNativeAdAdapter(String placementId, RecyclerView.Adapter wrapped) {
        this.placementId = placementId;
        this.adapter = wrapped;
        // Only a whole-set change is relayed, and it becomes a full refresh of the wrapper's rows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public static class Builder {
        private final String placementId;
        private final RecyclerView.Adapter adapter;

        private Builder(String placementId, RecyclerView.Adapter adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter wrapped) {
            return new Builder(placementId, wrapped);
        }

        public FBNativeAdAdapter build() {
            return new FBNativeAdAdapter(placementId, adapter);
        }
    }

    /**
     * Every fifth outer position is an ad: with AD_INTERVAL 4 these are positions 4, 9, 14 and so
     * on.
     */
    private boolean isAd(int position) {
        return (position + 1) % (AD_INTERVAL + 1) == 0;
    }

    /**
     * Subtracts the ad rows before the position: outer 5 gives 5 - 6/5 = 4, which is the fifth
     * wrapped item.
     */
    private int wrappedPosition(int position) {
        return position - (position + 1) / (AD_INTERVAL + 1);
    }

    @Override
    public int getItemCount() {
        // Adds one ad per full group of four items, so 9 items give 11 rows and 3 items give 3
        // rows with no ad.
        return adapter.getItemCount() + adapter.getItemCount() / AD_INTERVAL;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : adapter.getItemViewType(wrappedPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_AD) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        // The ad row stays empty and takes no height until an ad fills it.
        return new RecyclerView.ViewHolder(new LinearLayout(parent.getContext())) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) {
            adapter.onBindViewHolder(holder, wrappedPosition(position));
            return;
        }
        // Starts loading a native ad for the placement each time an ad row is bound.
        new NativeAd(holder.itemView.getContext(), placementId).loadAd();
    }
}
