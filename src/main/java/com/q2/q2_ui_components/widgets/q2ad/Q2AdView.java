/*
 * Image view that shows rotating ads. It keeps only ad entries that have an image and hands them
 * to a Q2AdPresenter. When the presenter supplies an ad, the view prefetches the image with
 * Picasso, then displays it, records it as current and sends an impression. Click, show and hide
 * delegate to the presenter, and detaching from the window stops the rotation.
 */
package com.q2.q2_ui_components.widgets.q2ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import logging.AppLogger;

public class Q2AdView extends AppCompatImageView implements Q2AdContract.View{
    private static final String TAG = "Q2AdView";
    private Q2AdContract.Presenter presenter;
    private Q2AdModel currentQ2AdModel;
    private Context context;

    public Q2AdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        presenter = new Q2AdPresenter(this);
        float density = getResources().getDisplayMetrics().density;
        // The minimum height is 84 density-independent pixels, which is 168 pixels at density 2.0.
        int mah60 = (int)(84 * density);
        this.setMinimumHeight(mah60);
    }

    public ImageView getImageViewContext(){
        return this;
    }

    public String getTargetUrl() {
        // Null until the first ad image has loaded successfully.
        return currentQ2AdModel == null ? null : currentQ2AdModel.targetUrl;
    }

    @Override
    public void click() {
        presenter.sendClickThrough();
    }

    @Override
    public void showAd() {
        presenter.showAdsWithHandler();
    }

    @Override
    public void hideAd() {
        presenter.stopAdsAndHandler();
        // INVISIBLE keeps the view's space in the layout while it is hidden.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void setQ2AdData(ArrayList<Q2AdModel> q2AdModelList){
        ArrayList<Q2AdModel> q2AdModelArrayList = new ArrayList<>();
        for (Q2AdModel q2AdModel :
                q2AdModelList) {
            AppLogger.getLogger(TAG).log("ad details before filtering :" + q2AdModel.imageSrc);
            // Entries with no image source are dropped, so the presenter's list holds only ads
            // that can be drawn.
            if (q2AdModel.imageSrc != null && !q2AdModel.imageSrc.isEmpty()) {
                q2AdModelArrayList.add(q2AdModel);
                AppLogger.getLogger(TAG).log("ad details after filtering :" +q2AdModel.imageSrc);
            }
        }
        presenter.initAdDetails(q2AdModelArrayList);
    }

    @Override
    public void loadAdDetailsIntoView(Q2AdModel q2AdModel) {
        if (q2AdModel.imageSrc == null || q2AdModel.imageSrc.isEmpty()) return;
        // The image is fetched before the view switches to it, so on error the previous ad stays
        // on screen and no impression is sent.
        Picasso.get().load(q2AdModel.imageSrc).fetch(new Callback() {
            @Override
            public void onSuccess() {
                currentQ2AdModel = q2AdModel;
                Picasso.get().load(q2AdModel.imageSrc).fit().into(getImageViewContext());
                setVisibility(View.VISIBLE);

                presenter.sendImpression();
            }

            @Override
            public void onError(Exception e) { }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.stopAdsAndHandler();
    }

}
