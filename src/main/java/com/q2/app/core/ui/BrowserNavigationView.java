/*
 * The navigation bar for an in-app browser. It inflates its layout into itself, caches the back,
 * forward, close and print buttons and the URL text, and lets the owning screen attach click
 * handlers and update the URL and button states. Every key event is reported as handled here, and
 * the URL bar is hidden when the settings flag asks for it.
 */
package com.q2.app.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q2.app.core.R;
import com.q2.app.core.utils.Settings;

public class BrowserNavigationView extends LinearLayout {
    private ImageView backHistoryButton;
    private ImageView forwardHistoryButton;
    private ImageView closeButton;
    private ImageView PrintButton;
    private TextView urlAddressBar;

    public BrowserNavigationView(Context context) {
        this(context, null);
    }

    public BrowserNavigationView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors both lead here, so inflation and view lookup happen once per
     * view, whichever constructor the layout system uses.
     */
    public BrowserNavigationView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout. That is what lets initViews find them by id.
        inflater.inflate(R.layout.view_browsernav, this);

        initViews();
    }

    private void initViews() {
        backHistoryButton = (ImageView) findViewById(R.id.browsernav_back);
        forwardHistoryButton = (ImageView) findViewById(R.id.browsernav_forward);
        closeButton = (ImageView) findViewById(R.id.browsernav_closeButton);
        PrintButton = (ImageView) findViewById(R.id.browsernav_printButton);
        urlAddressBar = (TextView) findViewById(R.id.browsernav_text);

        // The setting is read only once, at construction, so changing it later does not show or
        // hide the bar on a view that already exists.
        if (Settings.getInstance().isHideOverBrowserUrlEnabled(this.getContext())) {
            urlAddressBar.setVisibility(GONE);
        }
    }

    /**
     * Greys the icon and blocks clicks; enableBackHistoryButton undoes both by tinting the icon
     * black again.
     */
    public void disableBackHistoryButton() {
        backHistoryButton.setColorFilter(Color.parseColor("#dbdbdb"));
        backHistoryButton.setClickable(false);
    }

    public void disableForwardHistoryButton() {
        forwardHistoryButton.setColorFilter(Color.parseColor("#dbdbdb"));
        forwardHistoryButton.setClickable(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return true;
    }

    public void enableBackHistoryButton() {
        backHistoryButton.setColorFilter(Color.parseColor("#000000"));
        backHistoryButton.setClickable(true);
    }

    public void enableForwardHistoryButton() {
        forwardHistoryButton.setColorFilter(Color.parseColor("#000000"));
        forwardHistoryButton.setClickable(true);
    }

    /**
     * Returns whatever text the bar currently holds, even while the bar is hidden.
     */
    public String getDisplayedUrlText() {
        return urlAddressBar.getText().toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Each setter replaces any listener set earlier on that button. They work only after
     * construction, once initViews has filled the fields.
     */
    public void setBackOnClickListener(OnClickListener listener) {
        backHistoryButton.setOnClickListener(listener);
    }

    public void setCloseButtonClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setForwardOnClickListener(OnClickListener listener) {
        forwardHistoryButton.setOnClickListener(listener);
    }

    public void setPrintButtonClickListener(OnClickListener listener) {
        PrintButton.setOnClickListener(listener);
    }

    public void setUrlText(String text) {
        urlAddressBar.setText(text);
    }
}
