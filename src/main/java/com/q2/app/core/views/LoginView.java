package com.q2.app.core.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.q2.app.core.databinding.LoginViewBinding;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.RememberUserEvent;
import com.q2.q2_ui_components.utils.SecureStorage;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The standard login controls: username, password and the remember-username box. A remembered
 * username is kept in SecureStorage under KEY_REMEMBERME_USER; setUser puts it back in the field,
 * and getUserName returns it until the user changes the field.
 */
public class LoginView extends FrameLayout
{
    private LoginViewBinding binding;
    private SecureStorage storage;
    // The remembered username while the field still shows it; null once the user edits the field.
    private String mUserName;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        storage = new SecureStorage(context);
        initUI();
    }

    private void initUI()
    {
        binding = LoginViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that leaves the text different drops the remembered name, so
                // getUserName returns null and the typed text is used.
                if (mUserName != null && !mUserName.contentEquals(s)) {
                    mUserName = null;
                }
            }
        });
    }

    public LoginViewBinding getBinding()
    {
        return binding;
    }

    /**
     * The remembered username, or null when none is stored.
     */
    public String getLastUserName()
    {
        String userName = storage.get(SecureStorage.KEY_REMEMBERME_USER);
        if (userName == null || userName.isEmpty()) {
            return null;
        }
        return userName;
    }

    /**
     * Fills the username field with the remembered username and ticks the remember box. With no
     * remembered username the field is left as it is and the box is cleared.
     */
    public void setUser()
    {
        String userName = getLastUserName();
        if (userName == null) {
            mUserName = null;
            // With the box cleared, the next successful login through these controls deletes any
            // stored username unless the user ticks it again.
            binding.rememberme.setChecked(false);
            return;
        }
        binding.username.setText(userName);
        binding.username.setSelection(userName.length());
        binding.rememberme.setChecked(true);
        // Set last; the watcher run by setText above can only clear an older remembered name.
        mUserName = userName;
    }

    /**
     * The remembered username while the field still shows it unchanged, else null, in which case
     * the caller reads the typed text.
     */
    public String getUserName()
    {
        return mUserName;
    }

    public boolean isValidUsername()
    {
        // A remembered name counts without looking at the field; otherwise the trimmed text must
        // be non-empty, so spaces alone fail.
        return mUserName != null || !binding.username.getText().toString().trim().isEmpty();
    }

    public boolean isValidPassword()
    {
        // The password is not trimmed, so a password of spaces passes.
        return binding.password.getText() != null && !binding.password.getText().toString().isEmpty();
    }

    /**
     * Shows the controls for a standard login built from the given settings, with an empty
     * password field.
     */
    public void setData(JSONObject settings)
    {
        setVisibility(VISIBLE);
        // A new setup never keeps an earlier password.
        binding.password.setText("");
    }

    /**
     * Posted after a successful login. When these controls were used for it, the username is
     * remembered if the box is ticked and forgotten if it is not; logins by passcode or
     * biometrics, with these controls hidden, leave the stored username alone.
     */
    @Subscribe
    public void onRememberUserEvent(RememberUserEvent rememberUserEvent)
    {
        // The views are read and the store is changed on the main thread, whichever thread posts
        // the event.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Hidden controls mean another login method was used, so the stored username is
                // left as it is.
                if (getVisibility() != VISIBLE) {
                    return;
                }
                // The typed name is trimmed before it is stored, so "  ann " is saved as "ann".
                String userName = mUserName != null ? mUserName : binding.username.getText().toString().trim();
                if (binding.rememberme.isChecked() && !userName.isEmpty()) {
                    storage.save(SecureStorage.KEY_REMEMBERME_USER, userName);
                } else {
                    storage.delete(SecureStorage.KEY_REMEMBERME_USER);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached view gets no events; the check avoids a
        // second registration on re-attach.
        if (!ObserverBus.getInstance().isRegisteredToDefault(this)) {
            ObserverBus.getInstance().registerToDefault(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Unregistered before super so no event is delivered while the view is being detached.
        if (ObserverBus.getInstance().isRegisteredToDefault(this)) {
            ObserverBus.getInstance().unregisterFromDefault(this);
        }
        super.onDetachedFromWindow();
    }
}
