package com.q2.q2_ui_components.widgets.q2ad;

import java.util.ArrayList;

/** The ad view and the presenter that rotates its ads and reports impressions and clicks. */
public interface Q2AdContract {

    interface View {
        void click();

        void showAd();

        void hideAd();

        void setQ2AdData(ArrayList<Q2AdModel> q2AdModelList);

        void loadAdDetailsIntoView(Q2AdModel q2AdModel);
    }

    /**
     * The ad list arrives once through initAdDetails; rotation is started and stopped by the two
     * handler methods.
     */
    interface Presenter {
        void initAdDetails(ArrayList<Q2AdModel> q2AdModelList);

        void sendClickThrough();

        void sendImpression();

        void showAdsWithHandler();

        void stopAdsAndHandler();
    }
}
