/*
 * Shows a video card element inside a news list row. bindViewHolder tags the row's container with
 * the current item, clears it and hides the title. If this holder has no card yet, it asks the
 * shared CardElementLoader to load one keyed by the item's card key, and the success callback
 * stores the element and calls attachCard; otherwise attachCard runs at once. attachCard moves the
 * card view into the container only while the holder is not recycled and the container's tag is
 * still this holder's item, which keeps a late load result from landing in the wrong row. Load
 * progress is forwarded to the host, and pauseCard and resumeCard pass lifecycle calls to a loaded
 * card.
 */
package com.alralin.nounsdk.proguard.news;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.utils.l_2;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.report.CardEventReporter;
import com.alralin.nounsdk.proguard.card.CardElement;
import com.alralin.nounsdk.proguard.card.CardElementLoader;
import com.alralin.nounsdk.proguard.progress.ProgressHelper.ProgressCallback;
import model.FeedItem;
import adapter.ViewHolder;

class NewsVideoCardViewHolder extends NewsItemHolder<FeedItem> {

    /**
     * Kept by this holder and reused on later binds, so a load is started only while it is null.
     */
    private CardElement cardElement;

    private CardElementLoader cardLoader;

    public NewsVideoCardViewHolder(FeedItem itemData) {
        super(itemData);
    }

    /**
     * Captured on each bind; attachCard dereferences both views, so it needs a prior bind.
     */
    private FrameLayout container;
    private View titleLayout;
    /**
     * Set by onRecycled and cleared on the next bind, so a load that finishes after recycling does
     * not attach.
     */
    private boolean isDetached = false;

    /**
     * Stores the element on the given holder and returns the same element.
     */
    public static CardElement setCardElement(NewsVideoCardViewHolder viewHolder, CardElement cardElement) {
        viewHolder.cardElement = cardElement;
        return cardElement;
    }

    public static void refreshCard(NewsVideoCardViewHolder viewHolder) {
        viewHolder.attachCard();
    }

    private void attachCard() {
        if (isDetached) {
            return;
        }
        // the container may already be bound to another item
        if (container.getTag() != data) {
            return;
        }
        if (cardElement == null) {
            return;
        }
        View cardView = cardElement.getView();
        // A view can have only one parent, so the card view is first removed from wherever it was
        // shown before, such as an earlier row.
        if (cardView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cardView.getParent()).removeView(cardView);
        }
        container.addView(cardView);
        // The title layout stays hidden from bind time until a card is actually attached.
        titleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_news_item_video_card;
    }

    @Override
    public void bindViewHolder(ViewHolder container) {
        l_2.b("NewsVideoCardView","load video card start");
        isDetached = false;
        this.container = (FrameLayout) container.findView(R.id.ttdp_container);
        this.titleLayout = container.findView(R.id.ttdp_title_layout);
        // attachCard compares this tag by reference, so it records which item the container
        // currently shows.
        this.container.setTag(data);
        this.container.removeAllViews();
        this.titleLayout.setVisibility(View.GONE);
        if (cardElement == null) {
            // The card is asked to hide its own title; the row's title layout is made visible once
            // the card attaches.
            DPWidgetVideoCardParams params = DPWidgetVideoCardParams.obtain().hideTitle(true);
            if (host != null) {
                // The dislike listener is registered only when a host is present, and it is bound
                // to the host's activity.
                params.dislikeListener(host.getActivity(), new DPWidgetVideoCardParams.IDislikeListener() {
                    @Override
                    public void onSelected(String reason) {

                    }
                });
            }
            CardEventReporter.applyParams(params);
            cardLoader = CardElementLoader.getInstance();
            cardLoader.load(context,
                    params,
                    new IDPWidgetFactory.Callback() {
                        @Override
                        public void onSuccess(IDPElement widget) {
                            l_2.b("NewsVideoCardView","load video card success");
                            if (widget instanceof CardElement) {
                                // A result that is not a CardElement is ignored, which leaves
                                // cardElement null, so the next bind loads again.
                                setCardElement(NewsVideoCardViewHolder.this, (CardElement) widget);
                                refreshCard(NewsVideoCardViewHolder.this);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Errors are only logged; cardElement stays null, so a later bind
                            // starts a new load.
                            l_2.b("NewsVideoCardView","load video card error");
                        }
                    },
                    data.getCardKey(), 4,
                    new ProgressCallback() {
                        @Override
                        public void onStart(@Nullable Object cardKey, int cardType) {
                        }

                        @Override
                        public void onProgress(@Nullable FeedItem cardKey, long totalSize, long followSize) {
                            // Progress is dropped when there is no host.
                            if (host != null) {
                                host.onProgress(cardKey, totalSize, followSize);
                            }
                        }

                        @Override
                        public void onFinish(@Nullable Object cardKey, int cardType) {
                        }
                    });
        } else {
            attachCard();
        }
    }

    @Override
    public void onRecycled(ViewHolder holder) {
        super.onRecycled(holder);
        // The flag is set after the superclass handling, and attachCard checks it first.
        this.isDetached = true;
    }

    public void pauseCard() {
        if (cardElement != null) {
            cardElement.onPause();
        }
    }

    public void resumeCard() {
        if (cardElement != null) {
            cardElement.onResume();
        }
    }
}
