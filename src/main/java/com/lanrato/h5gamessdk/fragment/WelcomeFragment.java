/*
 * Welcome screen that plays a looping loading animation, shows the user name from the "userName"
 * argument and, after 1000 ms, tries LoginManager.autoLogin. A successful auto login finishes the
 * hosting activity. A failed one, or a tap on the switch-account button, moves to fragment view 2.
 * The button and onDestroyView both clear the handler's pending callbacks, so the delayed login
 * cannot fire after either.
 */
package com.lanrato.h5gamessdk.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.ResourceMan;
import com.gamesdk.baselibs.utils.StringVerifyUtil;

//欢迎界面
public class WelcomeFragment extends BaseFragment {
	//加载动画
	private ImageView iv_loading;
	private AnimationDrawable anim;
	//欢迎的用户名
	private TextView tv_welcome_user;
	//自动进入游戏，或切换
	private boolean isAutoGoLogin = true;
	//切换账号
	private Button mSwitchAccountBtn;
	//延迟自动登陆
    private Handler mHandler;

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void initView() {
		super.initView();
		
		// The cast requires the host to be an SDKLoginActivity; any other host throws
		// ClassCastException.
		SDKLoginActivity activity = (SDKLoginActivity) getActivity(); 
		activity.hideCloseIcon();
		
		iv_loading = mContentView.findViewById(ResourceMan.getResourceId(activity, "iv_loading"));
		// The loading view's background must be an AnimationDrawable; setOneShot(false) makes it
		// loop until the view goes away.
		anim = (AnimationDrawable) iv_loading.getBackground();
		anim.setOneShot(false);
		anim.start();
		
		tv_welcome_user = mContentView.findViewById(ResourceMan.getResourceId(activity, "tv_welcome_user"));
		// Arguments must be set on this fragment. A missing or empty name leaves the text as laid
		// out, and a leading space separates the name from what comes before it.
		String userName = getArguments().getString("userName");
		if (StringVerifyUtil.isNotEmpty(userName)) {
			tv_welcome_user.setText(" " + userName);
		}
		//延迟进入游戏
		mHandler = new Handler();
		// Auto login starts after 1000 ms unless switch account was pressed or the view was
		// destroyed first.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The flag is checked again even though the switch button removes this callback,
				// so a run that slips through still does nothing.
				if (isAutoGoLogin) {
					//自动登陆
					autoLogin();
				} else {
					Logger.d("切换账号 - 被拦截");
				}
			}
		}, 1000);
		//切换账号
		mSwitchAccountBtn = mContentView.findViewById(ResourceMan.getResourceId(activity, "btn_switch_account"));
		mSwitchAccountBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//切换账号时，拦截自动进入游戏事件
				isAutoGoLogin = false;
				if (mHandler != null) {
					// A null token removes every pending callback and message on this handler,
					// which cancels the delayed auto login.
					mHandler.removeCallbacksAndMessages(null);
				}
				goMainUI();
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// initView posts the auto login again when the view is made anew.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	private void autoLogin() {
		LoginManager.getInstance().autoLogin(getActivity(), new SDKCallback() {
			@Override
			public void onFinished(String info) {
				//登陆成功退出
				getActivity().finish();
			}

			@Override
			public void onFailure() {
				// A failed auto login goes to the same view as the switch-account button.
				goMainUI();
			}
		});
	}
	
	private void goMainUI() {
		SDKFragmentManager.getInstance().goFragmentView(this, 2);
	}
	
}
