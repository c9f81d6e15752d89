/*
 * Runs a four-digit PIN entry. A hidden text field collects the digits, and a round indicator view
 * shows how many have been typed. Once four are in, the PIN is checked against a secure-storage
 * entry looked up with that PIN. On success the entry's password and username go to the registered
 * listener; on failure the indicator shakes and the lockout manager counts a failed attempt. The
 * view listens on the default observer bus for lockout events, which stop input, and for keyboard
 * requests, which accessibility focus on the indicator also posts.
 */
package com.q2.app.core.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q2.app.core.R;
import com.q2.app.core.databinding.LoginPinBinding;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.PINLockoutEvent;
import com.q2.app.core.events.login.ShowPinCodeKeyboardEvent;
import com.q2.app.core.utils.PINLockoutManager;
import com.q2.app.core.utils.Storage;
import com.q2.app.core.utils.login.PinAuthentication;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.q2_ui_components.utils.SecureStorage;

import org.greenrobot.eventbus.Subscribe;

public class PinCodeView extends RelativeLayout
{
    public interface PinChangedListener
    {
        void onPinValidated(String password, String username);
    }

    private LoginPinBinding binding;
    private Storage mRegularStorage = new Storage(getContext());
    private PinChangedListener changeListener;
    private SecureStorage storage;
    /**
     * Field initializers run after the RelativeLayout super constructor, so getContext() already
     * returns the constructor's context here.
     */
    private PINLockoutManager mPINLockoutManager = PINLockoutManager.getInstance(getContext());
    private boolean showKeyboard = false;
    /**
     * Cleared on the first keyboard request, so setInitialFocus on the indicator runs at most once
     * per view instance.
     */
    private boolean isFirstBoxFocusNeeded = true;

    private Animation shake;

    private void initUI()
    {
        binding = LoginPinBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setAccessibilityFocusListeners();
        // Typing a fourth digit makes s.length() 4, so handleEntry runs and the field is cleared.
        // Clearing fires onTextChanged again with length 0, which empties the indicator.
        binding.pinHiddenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.pinCodeRoundView.refresh(s.length());
                if (s.length() == 4) {
                    handleEntry(s.toString());
                    binding.pinHiddenInput.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A view built while locked out starts with a field that cannot take focus, the same state
        // a later PINLockoutEvent produces.
        if(mPINLockoutManager.isPINFeatureLocked())
        {
            binding.pinHiddenInput.setFocusable(false);
        }
    }

    /**
     * Shared by a wrong PIN and by an entry that was not found or is locked. Clearing the text
     * also empties the indicator through the watcher.
     */
    private void resetPinView() {
        //Shake view
        binding.pinCodeRoundView.startAnimation(shake);
        binding.pinHiddenInput.setText("");
        //Handle app lock out after login PIN failed times
        mPINLockoutManager.incrementFailedLoginAttempts(getContext());
    }


    private void handleEntry(String pin) {
        // The lookup is keyed by "4DP" and the entered PIN itself, and only a non-empty result
        // counts as found.
        String pewpewboopbeep = storage.get("4DP", pin);
        //If stored pin doesn't exist, then store pin that was just entered
        if (pewpewboopbeep.length() > 0 && !mPINLockoutManager.isPINFeatureLocked()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.pinHiddenInput.getWindowToken(), 0);
            // The entry is a JSON object. If it has a stored pin field, that value must match the
            // typed PIN.
            JsonObject credentialsObject = new JsonParser().parse(pewpewboopbeep).getAsJsonObject();
            JsonElement storedPinElement = credentialsObject.get("com.q2.app.core.utils.login.pin");
            // contentEquals compares the characters, so a stored "1234" against a typed "1243"
            // sends the entry to resetPinView.
            if (storedPinElement != null && !storedPinElement.getAsString().contentEquals(pin)) {
                resetPinView();

            } else {
                // Reached on a matching stored pin, or when the entry has no pin field and is
                // accepted on lookup alone.
                JsonElement password = credentialsObject.get("pewpewboopbeep");
                JsonElement username = credentialsObject.get("bopbeepboop");
                // The listener is called directly, so addPinChangedListener must have run before
                // any valid entry.
                this.changeListener.onPinValidated(password.getAsString(), username.getAsString());
                UserCredentialsHolder.getInstance().setPIN(pin);
                // Only entries without a stored pin field get their credentials set and the PIN
                // saved through PinAuthentication.
                if (storedPinElement == null) {
                    // The entry's own credentials go with the pin (`password` holds its username and
                    // `username` its password); the login that fills the holder runs later.
                    UserCredentialsHolder.getInstance().setCredentials(password.getAsString(), username.getAsString());
                    new PinAuthentication(this.getContext()).storePin(pin);
                }
            }


        } else {
            //previous pin not verified, reset UI
            resetPinView();
        }
    }


    public PinCodeView(Context context) {
        this(context, null);
    }

    public PinCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * storage and shake are set before initUI, because the watcher it installs leads to
     * handleEntry and resetPinView, which use both.
     */
    public PinCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        storage = new SecureStorage(context);
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        initUI();
        setFocusableInTouchMode(true);
        ObserverBus.getInstance().registerToDefault(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered the view, so this guard only re-registers it
        // after a detach has unregistered it.
        if (!ObserverBus.getInstance().isRegisteredToDefault(this)) {
            ObserverBus.getInstance().registerToDefault(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops bus events from reaching a view that is no longer shown.
        ObserverBus.getInstance().unregisterFromDefault(this);
        super.onDetachedFromWindow();
    }

    public void addPinChangedListener(PinChangedListener listener) {
        this.changeListener = listener;
    }

    public LoginPinBinding getBinding()
    {
        return binding;
    }

    @Subscribe
    public void onPinLockoutEvent(PINLockoutEvent pinLockoutEvent)
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.pinHiddenInput.getWindowToken(), 0);
        // The field stops taking focus, so later requestFocus calls in showKeyboard no longer
        // bring it focus.
        binding.pinHiddenInput.setFocusable(false);
    }

    public void setAccessibilityFocusListeners()
    {
        binding.pinCodeRoundView.setAccessibilityDelegate(new AccessibilityDelegate(){
            @Override
            public boolean onRequestSendAccessibilityEvent(@NonNull ViewGroup host, @NonNull View child, @NonNull AccessibilityEvent event) {
                // Accessibility focus on the indicator or any of its children posts a keyboard
                // request, which this same view receives in showKeyboard.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                {
                    ObserverBus.getInstance().postToDefault(
                            new ShowPinCodeKeyboardEvent());
                }

                return super.onRequestSendAccessibilityEvent(host, child, event);
            }

        });
    }

    @Subscribe
    public void showKeyboard(ShowPinCodeKeyboardEvent event)
    {


        if (isFirstBoxFocusNeeded) {
            binding.pinCodeRoundView.setInitialFocus();
            isFirstBoxFocusNeeded = false;
        }

        // The focus request and the showSoftInput call are made twice in a row.
        binding.pinHiddenInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.pinHiddenInput, InputMethodManager.SHOW_IMPLICIT);

        binding.pinHiddenInput.requestFocus();
        imm.showSoftInput(binding.pinHiddenInput, InputMethodManager.SHOW_IMPLICIT);

    }

}
