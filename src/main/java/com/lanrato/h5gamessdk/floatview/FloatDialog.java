/*
 * Builds and places the popup menu that opens beside the floating button, showing the signed-in
 * account, a voucher count and a grid of shortcuts. The constructor inflates the layout and wires
 * the logout, close and voucher views. It then builds the menu list from the float config, keeping
 * only the items the config enables, sorted by index. Tapping a grid item or the voucher label
 * dismisses the popup and opens a web page through UrlManager, and every dismissal asks
 * FloatViewManager to show the floating button again. show reads the floating button's position
 * and side to place the popup next to it, keeping it on screen.
 */
package com.lanrato.h5gamessdk.floatview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.SQGamesSDKImpl;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.gamesdk.baselibs.notch.NotchScreenManager;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.ResourceMan;
import com.gamesdk.baselibs.utils.ScreenUtils;
import com.gamesdk.baselibs.utils.StringVerifyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FloatDialog extends PopupWindow implements View.OnClickListener {

	/**
	 * Width in dp; converted to pixels in initDialog and used as the fallback width in show.
	 */
	private static final float FLOAT_DIALOG_WIDTH = 300;
	/**
	 * Preference key recording that the share item was opened; it is read when the menu is built
	 * to decide the share item's red point, and updateFloatRedPoint sets it to true.
	 */
	public static final String KEY_FLOAT_SHARE_ITEM_SHOW = "key_float_share_isClick";
	/**
	 * Preference key that is read into mIsFloatActivityItemClicked when the menu is built.
	 */
	public static final String KEY_FLOAT_ACTIVITY_ITEM_SHOW = "key_float_activity_isClick";

	private View mMenuView;
	private View logoutBtn;
	private View closeBtn;
	private GridView floatMenuGridView;

	private TextView vouchersCountTextView;
	private TextView accountNameTextView;
	private TextView vouchersTextView;
	private int vouchersCount;

	private FloatView2 floatView;
	private Context context;
	/**
	 * Measured size of the inflated layout, filled by the runnable posted in the constructor; both
	 * stay 0 until that runs after layout, and show uses them to clamp and offset the popup.
	 */
	private int menuViewHeight;
	private int menuViewWidth;
	private MenuAdapter menuAdapter;
	/**菜单显示元素，为过滤之后的*/
	private ArrayList<FloatMenuItem> mMenuList = new ArrayList<FloatMenuItem>();
	/**是否点击分享菜单的Item*/
	private boolean mIsFloatShareItemClicked = false;
	/**是否点击FloatActivityItem*/
	private boolean mIsFloatActivityItemClicked;
	/**FloatConfig*/
	private FloatConfig floatConfig = null;

	public ArrayList<FloatMenuItem> getMenuList() {
		return mMenuList;
	}

	/**
	 * Replaces only the list reference; the adapter keeps its old list until updateList rebinds
	 * it.
	 */
	public void setMenuList(ArrayList<FloatMenuItem> mMenuList) {
		this.mMenuList = mMenuList;
	}

	public FloatDialog(Context context, FloatView2 floatView) {
		super(context);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		this.floatView = floatView;
		this.context = context;

		mMenuView = LayoutInflater.from(context).inflate(
				ResourceMan.getLayoutId(context, "sq_h5_sdk_float_dialog"),
				null);
		logoutBtn = mMenuView.findViewById(ResourceMan.getResourceId(context,"sdk_float_dialog_btn_logout"));
		closeBtn = mMenuView.findViewById(ResourceMan.getResourceId(context,"sdk_float_dialog_btn_close"));
		floatMenuGridView = mMenuView.findViewById(ResourceMan.getResourceId(context, "sdk_float_dialog_grid_menu"));
		vouchersCountTextView = mMenuView.findViewById(ResourceMan.getResourceId(context, "sdk_float_dialog_tv_vouchers_count"));
		accountNameTextView = mMenuView.findViewById(ResourceMan.getResourceId(context, "sdk_float_dialog_text_account_name"));
		vouchersTextView = mMenuView.findViewById(ResourceMan.getResourceId(context, "sdk_float_dialog_text_vouchers"));

		this.setContentView(mMenuView);

		logoutBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		vouchersTextView.setOnClickListener(this);

		//设置用户帐号显示
		String userName = UserInformation.getInstance().getmUser().getShow_account();
		if(TextUtils.isEmpty(userName)){
			userName = UserInformation.getInstance().getmUser().getLogin_account();
		}
		accountNameTextView.setText(userName);
		
		// Measured sizes are only valid after a layout pass, so reading them is deferred to the
		// view's message queue.
		mMenuView.post(new Runnable() {
			
			@Override
			public void run() {
				menuViewWidth = mMenuView.getMeasuredWidth();
				menuViewHeight = mMenuView.getMeasuredHeight();
			}
		});

		// initDialog needs floatView to be set already, because it reads which side the button
		// sits on.
		initDialog(context);
		initMenuListView(context);

		// Every dismissal, whether from a menu tap, the close button or a touch outside, brings
		// the floating button back.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				FloatViewManager.getInstance().showFloatView(context);
			}
		});

	}


	/**
	 * 初始化Dialog，包括动画
	 * @param context
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void initDialog(Context context){
		// Fixed width of FLOAT_DIALOG_WIDTH dp; the height follows the content.
		this.setWidth(ScreenUtils.dip2px(context,FLOAT_DIALOG_WIDTH));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable with a non-null background lets a touch outside
		// the popup dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		updateTransitionState(floatView.isFloatLeftShow());
	}

	/**
	 * 更新用户帐号Label
	 * @param account
	 */
	public void updateAccountLabel(String account){
		if(accountNameTextView != null){
			accountNameTextView.setText(account);
		}
	}

	/**
	 * Chooses the popup's animation from the side the floating button is on; each call replaces
	 * both the enter and the exit transition.
	 */
	public void updateTransitionState(boolean isFloatLeftShow){
		//入场和退场的动画设置
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			Slide slideEnter = new Slide();
			Slide slideExit = new Slide();
			slideEnter.setSlideEdge(Gravity.LEFT);
			slideExit.setSlideEdge(Gravity.RIGHT);
			Fade fade = new Fade(Fade.OUT);
			TransitionSet transitionSet = new TransitionSet();
			// On the left side the set slides from the left edge, otherwise from the right edge,
			// each combined with a fade; the same 300 ms set serves as both the enter and the exit
			// transition.
			if(isFloatLeftShow)transitionSet.addTransition(slideEnter).addTransition(fade);
			else transitionSet.addTransition(slideExit).addTransition(fade);
			transitionSet.setInterpolator(new AccelerateDecelerateInterpolator());
			transitionSet.setDuration(300);
			this.setEnterTransition(transitionSet);
			this.setExitTransition(transitionSet);
		} else {
			// Before API 23 PopupWindow has no setEnterTransition, so a framework animation style
			// is used instead.
			this.setAnimationStyle(android.R.style.Animation_Toast);
		}

	}

	/**
	 * 初始化菜单列表，根据配置过滤出可显示的菜单项
	 * @param context
	 */
	private void initMenuListView(Context context){
		//先清空再添加，避免出现多份数据
		mMenuList.clear();

		/**缓存配置*/
		floatConfig = InitConfigManager.getInstance().getFloatConfig();

		// Without a config the list stays empty, and no adapter or click listener is attached to
		// the grid.
		if(floatConfig == null)return;
		
		Logger.d(floatConfig.toString());

		/**是否点击了分享菜单*/
		mIsFloatShareItemClicked = ApplicationPrefUtils.getBoolean(context, KEY_FLOAT_SHARE_ITEM_SHOW, false);
		mIsFloatActivityItemClicked = ApplicationPrefUtils.getBoolean(context, KEY_FLOAT_ACTIVITY_ITEM_SHOW,false);

		/**FloatMenuItem构造*/
		FloatMenuItem userInfoItem = new FloatMenuItem(0,"帐号",
				ResourceMan.getDrawableId(context, "sq_h5_sdk_floatview_dialog_icon_userinfo"),true);
		FloatMenuItem giftItem = new FloatMenuItem(1,"礼包",
				ResourceMan.getDrawableId(context, "sq_h5_sdk_floatview_dialog_icon_gift"),true);
		FloatMenuItem noticeItem = new FloatMenuItem(2,"公告",
				ResourceMan.getDrawableId(context, "sq_h5_sdk_floatview_dialog_icon_notice"),true);
		FloatMenuItem serviceItem = new FloatMenuItem(3,"客服",
				ResourceMan.getDrawableId(context, "sq_h5_sdk_floatview_dialog_icon_service"),true);
		FloatMenuItem activeItem = new FloatMenuItem(FloatMenuItem.FLOAT_MENU_INDEX_ACTIVE,"活动",
				ResourceMan.getDrawableId(context, "sq_h5_sdk_floatview_dialog_icon_active"),floatConfig.isFloatShowActivity());
		FloatMenuItem fuliItem = new FloatMenuItem(FloatMenuItem.FLOAT_MENU_INDEX_FULI,"优惠券",
				ResourceMan.getDrawableId(context, "sq_h5_sdk_floatview_dialog_icon_fuli"),floatConfig.isFloatShowWelfares());
		FloatMenuItem bbsItem = new FloatMenuItem(FloatMenuItem.FLOAT_MENU_INDEX_BBS,"论坛",
				ResourceMan.getDrawableId(context, "sq_h5_sdk_floatview_dialog_icon_bbs"),floatConfig.isFloatShowBBS());
		FloatMenuItem shareItem = new FloatMenuItem(FloatMenuItem.FLOAT_MENU_INDEX_SHARE,"分享",
				ResourceMan.getDrawableId(context, "sq_h5_sdk_floatview_dialog_icon_share"),floatConfig.isFloatShowShare(), !mIsFloatShareItemClicked);
		FloatMenuItem wxItem = new FloatMenuItem(FloatMenuItem.FLOAT_MENU_INDEX_WX,"公众号",
				ResourceMan.getDrawableId(context, "sq_h5_sdk_floatview_dialog_icon_share"),floatConfig.isFloatShowWX());

		mMenuList.add(userInfoItem);
		mMenuList.add(giftItem);
		mMenuList.add(noticeItem);
		mMenuList.add(serviceItem);
		mMenuList.add(activeItem);
		mMenuList.add(fuliItem);
		mMenuList.add(bbsItem);
		mMenuList.add(shareItem);
		mMenuList.add(wxItem);
		
		// splitListData sorts in place by index and returns only the enabled items, so mMenuList
		// ends up holding just the visible entries; for example, with activeItem and bbsItem
		// disabled in the config, seven of the nine remain.
		ArrayList<FloatMenuItem> tmpList = splitListData(mMenuList);
		mMenuList.clear();
		mMenuList.addAll(tmpList);

		menuAdapter = new MenuAdapter(mMenuList);
		floatMenuGridView.setAdapter(menuAdapter);
		floatMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismissing first also fires the listener that re-shows the floating button
				// before the page opens.
				dismiss();
				Bundle bundle = new Bundle();
				// Dispatch uses the item's index rather than the grid position, because filtering
				// shifts positions: if activeItem is disabled, the next item moves to its position
				// but keeps its own index.
				int index_item = mMenuList.get(position).getIndex();
				if(index_item == 0){
					startWebView(UrlManager.getInstance().getFloatViewURL(context, 1), "帐号", bundle);

				}else if(index_item == 1){
					startWebView(UrlManager.getInstance().getFloatViewURL(context, 2), "礼包", bundle);

				}else if(index_item == 2){
					startWebView(UrlManager.getInstance().getFloatViewURL(context, 4), "公告", bundle);

				}else if(index_item == 3){
					startWebView(UrlManager.getInstance().getFloatViewURL(context, 3), "客服",bundle);
					// Also clears the floating button's red point for index 3.
					floatView.updateFloatRedPointState(false, 3);

				}else if(index_item == FloatMenuItem.FLOAT_MENU_INDEX_ACTIVE){
					//第一次点击
					updateFloatRedPoint(menuAdapter);
					startWebView(UrlManager.getInstance().getFloatViewURL(context, 5), "活动",bundle);

				}else if(index_item == FloatMenuItem.FLOAT_MENU_INDEX_FULI){
					startWebView(UrlManager.getInstance().getFloatViewURL(context, 6), "优惠券",bundle);

				}else if(index_item == FloatMenuItem.FLOAT_MENU_INDEX_BBS){
					startWebView(UrlManager.getInstance().getFloatViewURL(context, 7), "论坛",bundle);

				}else if(index_item == FloatMenuItem.FLOAT_MENU_INDEX_WX){
					startWebView(UrlManager.getInstance().getFloatViewURL(context, 8), "公众号", bundle);

				}else if(index_item == FloatMenuItem.FLOAT_MENU_INDEX_SHARE){
					//第一次点击
					updateFloatRedPoint(menuAdapter);
					// Opens the QR code URL from the cached config instead of a UrlManager page.
					startWebView(floatConfig.getFloatShareQrcodeUrl(), "分享",bundle);
				}
			}
		});
		
	}

	/**
	 * 更新浮点红点
	 * @param menuAdapter 菜单适配器
	 */
	private void updateFloatRedPoint(MenuAdapter menuAdapter) {
		// Does nothing when no adapter exists.
		if(menuAdapter != null){
			//清除浮标的红点
			if(floatView != null){
				floatView.updateFloatRedPointState(false,FloatMenuItem.FLOAT_MENU_INDEX_SHARE);	
			}
			//保存点击状态
			ApplicationPrefUtils.setBoolean(context, KEY_FLOAT_SHARE_ITEM_SHOW, true);
			//更新列表
			for(FloatMenuItem item : mMenuList){
				// Clears the red-point flag on every item in the list.
				item.setShowRedPoint(false);
			}
			// Rebinding and then invalidating makes the grid rerun getView, where each red point
			// is now set to GONE.
			menuAdapter.setList(mMenuList);
			//更新adapter
			menuAdapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Stores the count and, when the text view exists, shows it with the suffix 张, so 3 becomes
	 * "3张"; postInvalidate schedules a redraw and may be called from any thread.
	 */
	public void setVouchersCount(int vouchersCount){
		this.vouchersCount = vouchersCount;
		if(vouchersCountTextView != null){
			vouchersCountTextView.setText(vouchersCount+"张");
			Logger.d("FloatDialog update setVouchersCount:"+ vouchersCount);
		}
		mMenuView.postInvalidate();
	}

	public int getVouchersCount() {
		return vouchersCount;
	}

	/**
	 * Grid adapter over FloatMenuItem; the item id is the menu index, and the cells are built in
	 * code rather than inflated.
	 */
	class MenuAdapter extends BaseAdapter {

		private ArrayList<FloatMenuItem> menuList;
		
		/**
		 * Swaps the backing list without notifying the grid; callers follow it with a notify call.
		 */
		public void setList(ArrayList<FloatMenuItem> list){
			this.menuList = list;
		}

		public MenuAdapter(ArrayList<FloatMenuItem> list){
			setList(list);
			Logger.d("处理后adapter size:"+menuList.size());
		}

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return menuList.get(position).getIndex();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FloatMenuItem item = menuList.get(position);

			ViewHolder viewHolder = null;
			// A new cell is a RelativeLayout holding a centred TextView, with the icon above the
			// title, and an 8dp red point pinned to the top-right corner 3dp in; both go into a
			// ViewHolder kept as the tag, so recycled cells skip this building step.
			if(convertView == null){

				Context context = getContentView().getContext();

				RelativeLayout menuItemLayout = new RelativeLayout(context);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				menuItemLayout.setLayoutParams(lp);

				//用于显示按钮图标文字
				TextView itemView = new TextView(context);
				itemView.setTextColor(Color.WHITE);
				itemView.setTextSize(12);
				itemView.setGravity(Gravity.CENTER);
				itemView.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 4));
				RelativeLayout.LayoutParams tvLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tvLP.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
				menuItemLayout.addView(itemView, tvLP);
				//用于显示分享红点
				ImageView shareRedPointImg = new ImageView(context);
				shareRedPointImg.setImageResource(ResourceMan.getDrawableId(context, "sq_h5_sdk_drawable_red_point"));
				RelativeLayout.LayoutParams redPointLP = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(context, 8), ScreenUtils.dip2px(context, 8));
				redPointLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				redPointLP.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
				redPointLP.rightMargin = ScreenUtils.dip2px(context, 3);
				redPointLP.topMargin = ScreenUtils.dip2px(context, 3);
				menuItemLayout.addView(shareRedPointImg,redPointLP);

				convertView = menuItemLayout;
				viewHolder = new ViewHolder(shareRedPointImg,itemView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Logger.i("float list, item.isShowRedPoint()," +
					"index:"+item.getIndex()+",showPoint:"+item.isShowRedPoint());
			// The point shows only when the item is enabled and its red-point flag is set.
			viewHolder.shareRedPointImg.setVisibility(item.isAvailable() && item.isShowRedPoint() ? View.VISIBLE : View.GONE);
			viewHolder.itemView.setText(item.getMenuTitle());
			Drawable iconDrawable = convertView.getContext().getResources().getDrawable(item.getMenuResId());
			// setCompoundDrawables uses the bounds as given, so they are set first from the
			// drawable's minimum size.
			iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
			viewHolder.itemView.setCompoundDrawables(null, iconDrawable, null, null);

			return convertView;
		}
		private final class ViewHolder {

			ImageView shareRedPointImg;
			TextView itemView;

			ViewHolder(ImageView shareRedPointImg,TextView itemView){
				this.shareRedPointImg = shareRedPointImg;
				this.itemView = itemView;
			}
		}
	}

	/**
	 * Sorts the given list in place by ascending index, then copies the enabled items into a new
	 * list; null or empty input returns null.
	 */
	private synchronized ArrayList<FloatMenuItem> splitListData(ArrayList<FloatMenuItem> menuList) {
		if(menuList == null || menuList.size() <= 0)return null;
		Collections.sort(menuList, new Comparator<FloatMenuItem>(){
			@Override
			public int compare(FloatMenuItem o1, FloatMenuItem o2) {
				return o1.getIndex()-o2.getIndex();
			}
		});
		ArrayList<FloatMenuItem> tmpList = new ArrayList<FloatMenuItem>();
		for(FloatMenuItem item : menuList){
			if(item.isAvailable()){
				tmpList.add(item);
			}
		}
		return tmpList;
	}

	/**
	 * 通知更新，刷新帐号显示
	 */
	public void notifyUpdate(){
		// Reads the stored SHOW_ACCOUNT preference, defaulting to the login account when nothing
		// is stored.
		String account = ApplicationPrefUtils.getString(SDKAppManager.getInstance().getContext(), "SHOW_ACCOUNT"
				,UserInformation.getInstance().getmUser().getLogin_account());
		updateAccountLabel(account);
	}

	/**
	 * 更新列表状态
	 */
	public void updateList(){
		// Rebinds the adapter to the current mMenuList, which setMenuList may have replaced, and
		// refreshes the grid; does nothing if the config was missing when the menu was built.
		if(menuAdapter != null){
			menuAdapter.setList(getMenuList());
			menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {

		if (view == vouchersTextView){
			dismiss();
			startWebView(UrlManager.getInstance().getFloatViewURL(context, 6), "优惠券", null);
		}
		else if (view == logoutBtn) {
			dismiss();
			// Logout uses the callback registered under id 6 and casts the SDK app context to
			// Activity, so that context must be an Activity.
			BaseGameSDKCallback callback = CallbackManager.getInstance().getCallback(6);
			new SQGamesSDKImpl().sdkLogout((Activity)SDKAppManager.getInstance().getContext(),true,callback);
		}
		else if(view == closeBtn){
			dismiss();
		}
	}

	public void startWebView(String url,String title,Bundle bundle){
		if(!StringVerifyUtil.isEmpty(url)){
			if (!url.startsWith("http")) {
				url = "http://" + url;
			}
			UrlManager.getInstance().startWebView(context,url,title,bundle);
		}
	}

	/**
	 * 显示Dialog偏移动画计算
	 */
	public void show(View mParentView){

		// Does nothing without a floating button.
		if(floatView != null){
			boolean isLeft = floatView.isFloatLeftShow();
			int float_x = floatView.getFloatPosition()[0];
			int float_y = floatView.getFloatPosition()[1];
			int floatHeight = floatView.getFloatSize();
			// On the left the popup starts just past the button: a button at (0, 200) with size 50
			// gives x 50 and y 200.
			int x_show = float_x+floatHeight;
			int y_show = float_y;

			// A button partly off the left edge pins x to 0.
			if(float_x < 0)x_show = 0;
			// float_x is reused as the screen edge on the button's side; only the right-side
			// branch reads it.
			float_x = isLeft ? 0 : FloatViewManager.screenWidth;
			// A button at or above the top edge moves the popup 5px down.
			if(float_y <= 0)y_show = 5;//TODO 跟状态栏对齐
			// Keeps the popup's bottom 5px above the screen bottom using the measured height,
			// which is 0 until the posted measurement has run.
			if(float_y > FloatViewManager.screenHeight - menuViewHeight){
				y_show = FloatViewManager.screenHeight - menuViewHeight - 5;
			}

			if(!isLeft){
				int statusHeight = ScreenUtils.getStatusHeight(context);
				if(menuViewWidth <= 0){
					menuViewWidth = ScreenUtils.dip2px(getContentView().getContext(),FLOAT_DIALOG_WIDTH);
				}
				// On the right, the popup sits left of the screen edge by its own width, the
				// button size and the status bar height: screen 1080, width 900, button 50 and
				// status bar 60 give x 70.
				x_show = float_x-menuViewWidth-floatHeight-statusHeight;
			}

			// On notched screens x is shifted right by the status bar height on either side.
			if(NotchScreenManager.getInstance(context).isNotch()){
				x_show += ScreenUtils.getStatusHeight(context);
			}

			// The offsets are measured from the top-left corner of the parent's window.
			this.showAtLocation(mParentView, Gravity.TOP|Gravity.LEFT, x_show, y_show);
		}
	}

}
