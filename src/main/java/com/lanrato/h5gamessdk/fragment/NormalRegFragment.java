/*
 * Registration screen that checks the account name, the password and the agreement checkbox, then
 * calls LoginManager.register and finishes the hosting activity on success. initView routes the
 * links and buttons through the shared onClick and adds a focus listener that warns when the
 * account field holds a phone number. Other links switch to other fragments, and the phone link
 * first stores a phone-like input in PhoneInitFragment.show_phone.
 */
package com.lanrato.h5gamessdk.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.ResourceMan;
import com.gamesdk.baselibs.utils.SDKUtil;
import com.gamesdk.baselibs.utils.StringVerifyUtil;

//普通账号注册窗口
public class NormalRegFragment extends BaseUserFragment {
	public static final String TAG = "NormalRegFragment";
	private CheckBox ckb_user_agreement;
	private TextView tv_register_service;
	//切换至手机登录
	protected TextView tv_go_phone;
	//切换至普通登录
	protected TextView tv_go_account;

	@Override
	public void init() {
		super.init();
		Logger.i(TAG, "init");
	}

	@Override
	public void initView() {
		super.initView();
		
		Logger.i(TAG, "initView");
		ckb_user_agreement = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ckb_user_agreement"));
		tv_register_service = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_register_service"));
		// The agreement text is made clickable so that tapping it reaches onClick and opens the
		// agreement page.
		tv_register_service.setClickable(true);
		tv_register_service.setOnClickListener(this);
		btn_user_action = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "btn_user_action"));
		btn_user_action.setOnClickListener(this);
		
		tv_go_phone = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_phone_login"));
		tv_go_phone.setOnClickListener(this);
		tv_go_account = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_account_login"));
		tv_go_account.setOnClickListener(this);
		
		//register soft input done event
		registerSoftInputDoneEvent(et_login_pwd, new BaseFragment.SoftInputDoneEvent() {
			@Override
			public void doneEvent() {
				if (btn_user_action != null) {
					btn_user_action.performClick();
				}
			}
		});
		registerCleanEditText(et_login);
		
		// Focus starts in the account field, so leaving it later fires the focus listener below.
		et_login.setFocusable(true);
		et_login.requestFocus();
		et_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Logger.d("account reg, focus change! hasFocus:" + hasFocus);
				// The phone-number check runs only when the field loses focus. It just shows a
				// toast; checkInfo is what actually blocks a phone number on submit.
				if (!hasFocus){
					String account_text = et_login.getText().toString();
					if (SDKUtil.isPhoneNum(account_text)){
						CommonUtils.showToast(getContext(), "您填写的是手机号码，请在下方选择手机登录");
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.equals(tv_go_back)){
			loginPresenter.toMainView(getActivity());
		}else if (v.equals(btn_user_action)){
			execute();
		}else if (v.equals(tv_register_service)){
			// The agreement page opens in a web view titled with the register-service resource
			// string.
			String text = getString(ResourceMan.getStringId(getActivity(), SDKAppManager.getInstance().getResName("SDK_REGISTER_SERVICE_TEXT")));
			UrlManager.getInstance().startWebView(getActivity(), UrlManager.getInstance().getUrlByName("USER_AGREEMENT"), text, null);
		}else if (v.equals(tv_go_phone)){
			String input_et = et_login.getText().toString();
			// A phone-like input is put in the static PhoneInitFragment.show_phone before
			// switching with view id 49; otherwise that field is left unchanged.
			if (SDKUtil.isPhoneNum(input_et)){
				PhoneInitFragment.show_phone = input_et;
			}
			SDKFragmentManager.getInstance().goFragmentView(this, 49);
		}else if (v.equals(tv_go_account)){
			// Switches fragments through SDKFragmentManager, passing view id 4.
			SDKFragmentManager.getInstance().goFragmentView(this, 4);
		}else if (v.equals(iv_pwd_eye)){
			// isPwdDisplay is not declared in this class, so the inherited field is toggled here.
			isPwdDisplay = !isPwdDisplay;
			changePwdDisplayState(et_login_pwd, isPwdDisplay);
		}
	}
	
	//check register account & password
	private boolean checkInfo(String account, String pwd){
		// Checks run in order and only the first failure is toasted: empty account, phone-number
		// account, empty password, agreement unchecked. For example, a phone number with an empty
		// password reports only the phone message.
		boolean result = false;
		if (StringVerifyUtil.isEmpty(account)){
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), SDKAppManager.getInstance().getResName("SDK_ACCOUNT_EMPTY")));
		}else if (SDKUtil.isPhoneNum(account)){
			CommonUtils.showToast(getContext(), "您填写的是手机号码，请在下方选择手机登录");
		}else if (StringVerifyUtil.isEmpty(pwd)){
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), SDKAppManager.getInstance().getResName("SDK_PWD_EMPTY")));
		}else if (!ckb_user_agreement.isChecked()){
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), SDKAppManager.getInstance().getResName("SDK_NOT_READ_USER_AGREEMENT")));
		}else{
			result = true;
		}
		return result;
	}
	
	private void execute(){
		String account = et_login.getText().toString();
		String pwd = et_login_pwd.getText().toString();
		if (checkInfo(account, pwd)){
			//开始注册
			LoginManager.getInstance().register(getActivity(), account, "", "", "", pwd, new SDKCallback() {
				@Override
				public void onFinished(String info) {
					//注册成功退出
					getActivity().finish();
				}

				@Override
				public void onFailure() {
				}
			});
		}
	}
}
