/*
 * Login screen that checks an account name and password, hands them to LoginManager.normalLogin
 * and finishes the hosting activity on success. initView routes the links and buttons through the
 * shared onClick, then initAccountData loads the stored accounts in reverse order and prefills the
 * fields from the first entry. The drop-down list of accounts is built on first request from the
 * list icon. Its adapter callbacks delete stored accounts and shrink the popup, and item clicks
 * copy the chosen account into the fields. The list icon is shown only while two or more accounts
 * are stored.
 */
package com.lanrato.h5gamessdk.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.view.AccountListAdapter;
import com.gamesdk.baselibs.utils.DisplayUtil;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.ResourceMan;
import com.gamesdk.baselibs.utils.SDKUtil;
import com.gamesdk.baselibs.utils.SoftKeyBordUtils;
import com.gamesdk.baselibs.utils.StringVerifyUtil;

import java.util.ArrayList;
import java.util.Collections;

public class NormalLoginFragment extends BaseUserFragment implements AdapterView.OnItemClickListener{
	public static final String TAG = "NormalLoginFragment";
	//忘记密码
	private TextView tv_go_forget_pwd;
	//去注册账号
	private TextView tv_go_reg_account;
	
	//account list
	protected PopupWindow aListViewPopupWindow;
	/**
	 * Filled by initAccountData and handed to the popup adapter; delete removes entries from it by
	 * the adapter's position, and onItemClick reads it by position, so its order must match what
	 * the list shows.
	 */
	protected ArrayList<Account> accountInfo = new ArrayList<Account>();
	protected ImageView iv_account_list;
	
	//显示输入的密码
	private boolean isPwdDisplay = true;
	//账号列表项目高度
	protected int ACCOUNT_LISTITEM_HEIGHT = 43;
	
	@Override
	public void init() {
		super.init();
	}

	@Override
	public void initView() {
		super.initView();
		
		Logger.i(TAG, "initView");
		tv_go_forget_pwd = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_find_pwd"));
		tv_go_forget_pwd.setOnClickListener(this);
		
		tv_go_reg_account = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_reg_account"));
		tv_go_reg_account.setOnClickListener(this);
		
		btn_user_action = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "btn_user_action"));
		btn_user_action.setOnClickListener(this);
		
		iv_account_list = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "iv_account_list"));
		iv_account_list.setOnClickListener(this);
		// Must run after iv_account_list is looked up, because initAccountData sets that icon's
		// visibility; it also overwrites both text fields when an account is stored.
		initAccountData();
		
		//register soft input done event
		registerSoftInputDoneEvent(et_login_pwd, new BaseFragment.SoftInputDoneEvent() {
			
			@Override
			public void doneEvent() {
				// Pressing the keyboard's done key on the password field acts exactly like tapping
				// the login button.
				if (btn_user_action != null) {
					btn_user_action.performClick();
				}
			}
		});
		
		registerCleanEditText(et_login);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v.equals(tv_go_back)){
			loginPresenter.toMainView(getActivity());
		}else if (v.equals(btn_user_action)){
			execute();
		}else if (v.equals(tv_go_forget_pwd)){
			//集成忘记密码
			Uri.Builder urlBuilder = Uri.parse(UrlManager.getInstance().getUrlByName("FORGET_PWD")).buildUpon();
			// The forget-password URL from UrlManager gets app parameters appended before it is
			// opened in a web view with the find-password title.
			String url_findpwd = UrlManager.getInstance().appendParams2WebUrl(getContext(), urlBuilder.toString());
			UrlManager.getInstance().startWebView(getActivity(), url_findpwd, "找回密码", null);
		}else if (v.equals(iv_account_list)) {
			showAccountListPop(et_login);
		}else if (v.equals(tv_go_reg_account)){
			// Switches fragments through SDKFragmentManager, passing view id 5.
			SDKFragmentManager.getInstance().goFragmentView(this, 5);
		}else if (v.equals(iv_pwd_eye)){
			// The eye icon flips between showing and masking the password; initAccountData starts
			// it masked whenever an account is prefilled.
			isPwdDisplay = !isPwdDisplay;
			changePwdDisplayState(et_login_pwd, isPwdDisplay);
		}
	}
	
	//check login account & password
	private boolean checkInfo(String account, String pwd){
		// Checks run in order and only the first failure is toasted: empty account, then empty
		// password, so with both empty only the account message appears.
		boolean result = false;
		if (StringVerifyUtil.isEmpty(account)){
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), SDKAppManager.getInstance().getResName("SDK_ACCOUNT_EMPTY")));
		}else if (StringVerifyUtil.isEmpty(pwd)){
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), SDKAppManager.getInstance().getResName("SDK_PWD_EMPTY")));
		}else{
			result = true;
		}
		return result;
	}
	
	private void execute(){
		// Both fields are read as typed and passed on untrimmed. On success the hosting activity
		// is closed; on failure the screen is left as it is.
		String account = et_login.getText().toString();
		String pwd = et_login_pwd.getText().toString();
		if (checkInfo(account, pwd)){
			//开始登陆
			LoginManager.getInstance().normalLogin(getActivity(), account, pwd, "", new SDKCallback() {
				@Override
				public void onFinished(String info) {
					getActivity().finish();
				}

				@Override
				public void onFailure() {
				}
			});
		}
	}
	
	//显示账号选择列表
	protected void showAccountListPop(EditText etView) {
		// The popup is built lazily, taking et_login's current width at that moment as its width.
		if (aListViewPopupWindow == null) {
			initPopWindow();
		}
		// Opens only when not already showing and at least two accounts exist; every other case
		// dismisses, so a second tap on the icon closes the list.
		if (etView != null && !aListViewPopupWindow.isShowing() && accountInfo.size() >= 2){
			SoftKeyBordUtils.closeKeybord(etView, getActivity());
			// The keyboard is closed first and the drop-down is shown 100 ms later. The field gets
			// a half-top background while the list hangs under it, and the popup's dismiss
			// listener restores the normal background.
			etView.postDelayed(new Runnable() {
				public void run() {
					et_login.setBackgroundResource(ResourceMan.getDrawableId(getContext(),
							"sq_h5_sdk_edittext_half_top_bg"));
					// Anchored under the account field with a -10 px vertical offset, so the list
					// overlaps the field's bottom edge slightly.
					aListViewPopupWindow.showAsDropDown(etView, 0, -10);
				}
			}, 100);
		} else {
			aListViewPopupWindow.dismiss();
		}
	}
	
	//用户信息列表
	protected void initAccountData(){
		// The stored list is reversed, so its last entry comes first and is prefilled; for example
		// [a, b, c] becomes [c, b, a] and c fills the fields.
		accountInfo = AccountManager.getInstance().getAccountsList(getActivity());
		Collections.reverse(accountInfo);
		int accountSize = accountInfo.size();
		// With zero or one account the icon is hidden, matching showAccountListPop, which opens
		// only for two or more.
		if (accountSize <= 1) {
			iv_account_list.setVisibility(View.GONE);
		}else{
			iv_account_list.setVisibility(View.VISIBLE);
		}
		if (accountSize > 0){
			//设定当前账号
			et_login.setText(accountInfo.get(0).getName());
			et_login_pwd.setText(accountInfo.get(0).getPwd());
			// Places the cursor at the end of the prefilled name.
			et_login.setSelection(accountInfo.get(0).getName().length());
			// The prefilled password is masked, and isPwdDisplay is set to match so the next eye
			// tap shows it.
			isPwdDisplay = false;
			changePwdDisplayState(et_login_pwd, false);
		}
	}
	
	protected void initPopWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(ResourceMan.getLayoutId(getActivity(), 
				SDKAppManager.getInstance().getResName("SDK_POP_ACCOUNT_LIST")), null);
		ListView lvAccountList = view.findViewById(ResourceMan.getResourceId(getActivity(), "lvAccountList"));
		// The adapter's empty callback clears both fields and closes the popup. Its delete
		// callback removes the account from storage and from accountInfo, then resizes the popup.
		lvAccountList.setAdapter(new AccountListAdapter(getActivity(), accountInfo, new AccountListAdapter.Callback() {
			@Override
			public void empty() {
				et_login.setText("");
				et_login_pwd.setText("");
				aListViewPopupWindow.dismiss();
			}
			
			@Override
			public void delete(int position) {
				if (accountInfo != null && accountInfo.size() > 0) {
					Logger.d("del account:" + accountInfo.get(position).getName());
					// Removed from storage before the list, since the list entry at this position
					// is the object handed to removeAccount.
					AccountManager.getInstance().removeAccount(getContext(), accountInfo.get(position));
					accountInfo.remove(position);
					if (aListViewPopupWindow != null) {
						updatePopupWindowHeight();
					}
					// Once fewer than two accounts remain, the popup closes and the icon hides;
					// for example, deleting one of two accounts leaves one, and the icon
					// disappears.
					if (accountInfo.size() <= 1) {
						if (aListViewPopupWindow != null) {
							aListViewPopupWindow.dismiss();
						}
						iv_account_list.setVisibility(View.GONE);
					}else{
						iv_account_list.setVisibility(View.VISIBLE);
					}
				}
			}
		}));
		lvAccountList.setOnItemClickListener(this);
		// Made focusable with one row's height; the content is then replaced by the inflated
		// layout, and the real height is set by updatePopupWindowHeight at the end.
		aListViewPopupWindow = new PopupWindow(lvAccountList,
				et_login.getWidth(), ACCOUNT_LISTITEM_HEIGHT, true);
		aListViewPopupWindow.setContentView(view);
		aListViewPopupWindow.setTouchable(true);
		// Giving the popup a background drawable lets taps outside it dismiss it.
		aListViewPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		aListViewPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//隐藏时，设置账号输入框样式 
				if (et_login != null) {
					et_login.setBackgroundResource(ResourceMan.getDrawableId(getContext(),
							"sq_h5_sdk_edittext_bg"));
				}
			}
		});
		updatePopupWindowHeight();
	}
	
	//设置popwindow高度
	protected void updatePopupWindowHeight() {
		// Height is 43 dp per account, capped at five rows, then converted to pixels; for example,
		// 3 accounts give 129 dp and 7 accounts give 215 dp. A null list gives one row.
		int accountHeight = ACCOUNT_LISTITEM_HEIGHT;
		if (aListViewPopupWindow != null) {
			if (accountInfo == null) {
				accountHeight = ACCOUNT_LISTITEM_HEIGHT;
			} else if (accountInfo.size() >= 5) {
				accountHeight = ACCOUNT_LISTITEM_HEIGHT * 5;
			} else {
				accountHeight = ACCOUNT_LISTITEM_HEIGHT * accountInfo.size();
			}
			accountHeight = DisplayUtil.dip2px(getContext(), accountHeight);
			Logger.i("popwindow accountHeight:" + accountHeight + ",size:" + accountInfo.size());
			aListViewPopupWindow.setHeight(accountHeight);
			aListViewPopupWindow.setFocusable(true);
			// setHeight only affects the next show, so a popup already on screen needs update to
			// take the new size at once.
			if (aListViewPopupWindow.isShowing()) {
				aListViewPopupWindow.update(et_login.getWidth(), accountHeight);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes accountInfo directly, and the account's name and stored password
		// replace whatever was typed.
		aListViewPopupWindow.dismiss();
		et_login.setText(accountInfo.get(position).getName());
		et_login_pwd.setText(accountInfo.get(position).getPwd());
	}
}
