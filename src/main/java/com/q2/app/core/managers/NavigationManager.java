/*
 * Listens on the default bus from construction and swaps fragments in the activity's container.
 * showSubView adds the event's fragment under the tag "overlay", removing any previous overlay and
 * hiding the "initial" fragment and the container's current fragment. closeSubView removes the
 * overlay, then 300 ms later shows "initial", or MainActivity.webFrag if no initial fragment
 * exists. Because showing replaces an existing overlay, at most one fragment tagged "overlay" is
 * added through this class at a time.
 */
package com.q2.app.core.managers;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.FragAnimations;

import org.greenrobot.eventbus.Subscribe;

public class NavigationManager {

    private static final String TAG = "NavifationManager";

    private AppCompatActivity mContext;

    /**
     * Static accessor used by the delayed runnable to reach the activity of this manager.
     */
    public static AppCompatActivity getActivity(NavigationManager manager){
        return manager.mContext;
    }

    /**
     * Registration happens in the constructor, so each new manager starts receiving show and close
     * events at once.
     */
    public NavigationManager(AppCompatActivity context){
        mContext = context;

        ObserverBus.getInstance().registerToDefault(this);
    }

    @Subscribe
    public void closeSubView(final CloseSubViewEvent event){
        try{

            Fragment active = mContext.getSupportFragmentManager().findFragmentByTag("overlay");

            if (active != null){
                mContext.getSupportFragmentManager().findFragmentByTag("initial");
                FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();


                // The removal is animated only when the event asks for it.
                if (event.getAnimated()){
                    FragAnimations.setTransactionAnimation(transaction, event.getAnimation());
                }

                transaction.remove(active);

                transaction.commit();
                // Runs the removal now so the overlay is gone before the delayed step looks up
                // fragments.
                mContext.getSupportFragmentManager().executePendingTransactions();
                // Handler() binds to the current thread's looper, and EventBus delivers plain
                // @Subscribe methods on the posting thread, so posting must happen on a looper
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Fragment initial = getActivity(NavigationManager.this).getSupportFragmentManager().findFragmentByTag("initial");

                        FragmentTransaction newTransaction = getActivity(NavigationManager.this).getSupportFragmentManager().beginTransaction();

                        // The reveal always uses animation code 2, whatever the close event
                        // carried.
                        FragAnimations.setTransactionAnimation(newTransaction, 2);
                        // When an initial fragment exists, the web fragment is hidden and the
                        // initial one shown; otherwise the web fragment is attached and shown.
                        if (initial != null) {
                            if(MainActivity.webFrag != null) {
                                newTransaction.hide(MainActivity.webFrag);
                            }
                            newTransaction.show(initial);
                        }else {
                            newTransaction.attach(MainActivity.webFrag);
                            newTransaction.show(MainActivity.webFrag);
                        }
                        // Allows state loss because this commit runs 300 ms later, possibly after
                        // the activity has saved its state.
                        newTransaction.commitAllowingStateLoss();
                        getActivity(NavigationManager.this).getSupportFragmentManager().executePendingTransactions();
                    }
                }, 300);
            }
        }catch (Exception e){
            ErrorLogger.logAndReport(e, new StringBuilder("Exception closing subview: "), TAG, e);
        }
    }

    @Subscribe
    public void showSubView(ShowSubViewEvent event){
        Fragment active = mContext.getSupportFragmentManager().findFragmentByTag("overlay");
        Fragment initial = mContext.getSupportFragmentManager().findFragmentByTag("initial");
        Fragment webView = mContext.getSupportFragmentManager().findFragmentById(R.id.container);

        FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
        // The animation is set before the fragment is checked, so an early return leaves this
        // transaction uncommitted and discarded.
        FragAnimations.setTransactionAnimation(transaction, event.getAnimation());

        Fragment subView = event.getFragment();

        if (subView == null) {
            return;
        }

        try {
            if (event.getBundle() != null){
                subView.setArguments(event.getBundle());
            }
            // Removing the old overlay before adding the new one keeps the "overlay" tag unique
            // for closeSubView's lookup.
            if (active != null){
                transaction.remove(active);
            }
            if (initial != null){
                transaction.hide(initial);
            }

            // The fragment found by container id is hidden too, so only the new overlay stays
            // visible.
            if (webView != null){
                transaction.hide(webView);
            }

            // The "overlay" tag is what closeSubView searches for to remove this fragment.
            transaction.add(R.id.container, subView, "overlay").commit();
        }catch (Exception e){
            ErrorLogger.logAndReport(e, new StringBuilder("Exception adding overlay fragment: "), TAG, e);
        }
        // Runs outside the try, so pending transactions execute even when adding the overlay
        // failed.
        mContext.getSupportFragmentManager().executePendingTransactions();
    }
}
