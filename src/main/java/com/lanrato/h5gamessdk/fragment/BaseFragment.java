/*
 * Base for the SDK login fragments: it inflates a layout named by the LAYOUT_NAME argument, caches
 * that view, and offers helpers that subclasses wire to their fields. onCreate calls the init hook
 * and creates the LoginPresenter that the go*View methods delegate to. onCreateView then calls
 * initView, which subclasses override while calling super first. The clear-button and password-eye
 * helpers look up views inside mContentView, so they need onCreateView to have run.
 */
package com.lanrato.h5gamessdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.gamesdk.baselibs.utils.ResourceMan;
import com.gamesdk.baselibs.utils.TextUtils;

public class BaseFragment extends Fragment implements View.OnClickListener, TextWatcher {

    /**
     * Callback run after the keyboard's Done action has been handled.
     */
    interface SoftInputDoneEvent {
        void doneEvent();
    }

    /**
     * Argument key holding the layout resource name. onCreateView reads it, so the fragment's
     * arguments must contain it.
     */
    public static final String LAYOUT_NAME = "LAYOUT_NAME";
    protected View mContentView;
    private LoginPresenter loginBasePresenter;
    /**
     * The field last passed to registerCleanEditText; the clear button empties it.
     */
    private EditText cleanEditText;
    protected ImageView cleanBtn;
    protected ImageView iv_pwd_eye;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loginBasePresenter = new LoginPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept on the fragment instance, so the layout is inflated only once
        // while initView still runs on every view creation.
        if (mContentView == null) {
            mContentView = inflater.inflate(ResourceMan.getLayoutId(getActivity(), getArguments().getString(LAYOUT_NAME)), container, false);
        }
        initView();
        return mContentView;
    }

    public void init() {

    }

    public void initView() {
        // Casting the activity means these fragments must be hosted by SDKLoginActivity.
        SDKLoginActivity loginActivity = (SDKLoginActivity) getActivity();
        loginActivity.hideCloseIcon();
        iv_pwd_eye = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "iv_pwd_eye"));
        // Layouts without a password eye leave iv_pwd_eye null, which changePwdDisplayState treats
        // as nothing to do.
        if(iv_pwd_eye != null) {
            iv_pwd_eye.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * All three go*View methods hand the hosting activity to the presenter with both remaining
     * arguments null.
     */
    public void goPhoneView() {
        loginBasePresenter.phoneLogin(getActivity(), null, null);
    }

    public void goNormalView() {
        loginBasePresenter.normalLogin(getActivity(), null, null);
    }

    public void goNormalRegView() {
        loginBasePresenter.normalReg(getActivity(), null, null);
    }

    public void registerSoftInputDoneEvent(EditText editText, final SoftInputDoneEvent softInputDoneEvent) {
        if(editText == null || softInputDoneEvent == null) return;
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed. Other IME actions return false, so the field's
                // default handling still applies.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    // A failure while hiding the keyboard is only printed, so the done callback
                    // still runs.
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    softInputDoneEvent.doneEvent();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * When the clear button exists, the field's text is read without a null check. The button
     * shows only while the field has text; this rule is applied once now and again from the
     * watcher callback.
     */
    public void registerCleanEditText(EditText editText) {
        this.cleanEditText = editText;
        cleanBtn = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "iv_clean"));
        if(cleanBtn != null) {
            if(cleanEditText.getText().toString().length() <= 0){
                cleanBtn.setVisibility(View.GONE);
            }else {
                cleanBtn.setVisibility(View.VISIBLE);
            }

            cleanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cleanEditText != null) {
                        cleanEditText.setText("");
                    }
                }
            });
        }

        TextUtils.addInputTextWatcher(cleanEditText, new TextUtils.Callback() {
            @Override
            public void callback() {
                // Layouts without an iv_clean view skip the visibility update.
                if(cleanBtn == null) return;
                if(cleanEditText.getText().toString().length() <= 0){
                    cleanBtn.setVisibility(View.GONE);
                }else {
                    cleanBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * isDisplay true shows plain text with the eye-on icon; false masks the text with the eye-off
     * icon. Icon names are resolved through SDKAppManager.getResName.
     */
    public void changePwdDisplayState(EditText editText, boolean isDisplay) {
        if(editText == null || iv_pwd_eye == null) return;
        if(isDisplay) {
            iv_pwd_eye.setImageResource(ResourceMan.getDrawableId(getContext(), SDKAppManager.getInstance().getResName("SDK_ICON_EYE_ON")));
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Moving the selection to the end keeps the cursor after the last character once the
            // transformation is swapped.
            editText.setSelection(editText.getText().toString().length());
        }else {
            iv_pwd_eye.setImageResource(ResourceMan.getDrawableId(getContext(), SDKAppManager.getInstance().getResName("SDK_ICON_EYE_OFF")));
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.setSelection(editText.getText().toString().length());
        }
    }

    public void requestFocus(EditText editText) {
        if(editText != null) {
            // Focusability is set first because requestFocus has no effect on a view that cannot
            // take focus.
            editText.setFocusable(true);
            editText.requestFocus();
        }
    }
}
