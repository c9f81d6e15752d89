package com.q2.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.q2.app.core.databinding.ViewPinCodeAreaBinding;
import com.q2.app.core.databinding.ViewPincodeBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of masked boxes that shows how many PIN digits have been typed. The digits themselves
 * go into a hidden field elsewhere; this view only fills one box per digit and marks the box the
 * next digit goes into as activated.
 */
public class PinCodeRoundView extends RelativeLayout {
    private static final int PIN_LENGTH = 4;
    // Any character works: the boxes use a password input type, so only a dot is drawn.
    private static final String FILLED_BOX_TEXT = "0";

    private final List<Q2EditText> boxes = new ArrayList<>();

    public PinCodeRoundView(Context context) {
        this(context, null);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewPinCodeAreaBinding areaBinding = ViewPinCodeAreaBinding.inflate(inflater, this, true);
        // The number of boxes comes from PIN_LENGTH; refresh and the description follow
        // boxes.size().
        for (int i = 0; i < PIN_LENGTH; i++) {
            Q2EditText box = ViewPincodeBinding.inflate(inflater, areaBinding.roundContainer, true).getRoot();
            // The boxes only display; focus and typing stay with the hidden input field.
            box.setFocusable(false);
            box.setClickable(false);
            box.setLongClickable(false);
            boxes.add(box);
        }
        // Starts with every box empty and the first one activated.
        refresh(0);
    }

    /**
     * Fills the first numberOfDigits boxes and empties the rest; the box after the last filled
     * one is marked as the current one.
     */
    public void refresh(int numberOfDigits) {
        for (int i = 0; i < boxes.size(); i++) {
            Q2EditText box = boxes.get(i);
            // A count above 4 fills every box, and zero or less empties them all.
            box.setText(i < numberOfDigits ? FILLED_BOX_TEXT : "");
            // Only the box at index numberOfDigits is activated; with all 4 digits typed none is,
            // since no index equals 4.
            box.setActivated(i == numberOfDigits);
        }
        // Read by accessibility services in place of the masked boxes, e.g. "2 of 4 digits
        // entered".
        setContentDescription(numberOfDigits + " of " + boxes.size() + " digits entered");
    }

    /**
     * Marks the first box as the current one, for when the PIN keyboard is first shown.
     */
    public void setInitialFocus() {
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setActivated(i == 0);
        }
    }
}
