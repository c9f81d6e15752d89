/*
 * Presenter that rotates a list of ads on the main thread and sends tracking calls for the ad on
 * screen. initAdDetails replaces the list. showAdsWithHandler shows the ad at currentAd, posts
 * itself again after that ad's AdInterval and advances currentAd with wraparound.
 * stopAdsAndHandler cancels pending posts and resets to the first ad.
 */
package com.q2.q2_ui_components.widgets.q2ad;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class Q2AdPresenter implements Q2AdContract.Presenter {
    private Q2AdContract.View view;
    private ArrayList<Q2AdModel> q2AdModelArrayList = new ArrayList<>();
    private int currentAd = 0;
    private Handler handler;

    public Q2AdPresenter(Q2AdContract.View view){
        this.view = view;
    }

    /**
     * The ad on screen, the one before currentAd, which already points at the next ad. Throws if
     * the list is empty.
     */
    private Q2AdModel getCurrentQ2AdModel(){
        // With three ads and currentAd 0, the index is (0 + 3 - 1) % 3 = 2, the last ad shown
        // before the wrap.
        return q2AdModelArrayList.get((currentAd + q2AdModelArrayList.size() - 1) % q2AdModelArrayList.size());
    }

    public void initAdDetails(ArrayList<Q2AdModel> q2AdModelLlist) {
        q2AdModelArrayList.clear();
        q2AdModelArrayList.addAll(q2AdModelLlist);
    }

    public void sendClickThrough() {
        Q2AdModel q2AdModel = getCurrentQ2AdModel();
        if(q2AdModel != null) {
            new Q2AdCallAPI(q2AdModel.apiUrl, q2AdModel.dataClickEscaped).execute();
        }
    }

    public void sendImpression() {
        Q2AdModel q2AdModel = getCurrentQ2AdModel();
        // hasBeenImpressed limits each ad to one impression, and an empty impression payload sends
        // nothing.
        if(q2AdModel != null && q2AdModel.hasBeenImpressed == false && !"".equals(q2AdModel.dataImpressionEscaped)) {
            q2AdModel.hasBeenImpressed = true;
            new Q2AdCallAPI(q2AdModel.apiUrl, q2AdModel.dataImpressionEscaped).execute();
        }
    }

    public void showAdsWithHandler() {
        if (handler == null){
            handler = new Handler(Looper.getMainLooper());
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // With an empty list the runnable does not post itself again, so rotation stays
                // stopped until showAdsWithHandler is called again.
                if(q2AdModelArrayList.size() > currentAd){
                    view.loadAdDetailsIntoView(q2AdModelArrayList.get(currentAd));
                    handler.postDelayed(this, q2AdModelArrayList.get(currentAd).AdInterval);
                    currentAd = currentAd + 1;
                    if(currentAd == q2AdModelArrayList.size()){
                        currentAd = 0;
                    }
                }
            }
        }; runnable.run();
    }

    public void stopAdsAndHandler(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        currentAd = 0;
    }
}
