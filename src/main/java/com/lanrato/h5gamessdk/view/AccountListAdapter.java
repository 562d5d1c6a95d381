/*
 * Backs a list of saved accounts, showing each account's name with a delete icon. The constructor
 * copies the given accounts into its own list, so later changes to the caller's list do not reach
 * the adapter. Tapping a row's delete icon first tells the Callback which position is going, then
 * removes it locally and refreshes; when the last one is gone, Callback.empty follows.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.model.Account;
import com.gamesdk.baselibs.utils.ResourceMan;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Account> accountList = new ArrayList<Account>();
	private Callback callback;

	/**
	 * A null or empty accountInfo leaves the internal list empty, so getCount returns 0.
	 */
	public AccountListAdapter(Context context, ArrayList<Account> accountInfo, Callback callback) {
		mContext = context;
		this.callback = callback;
		if (accountInfo != null && accountInfo.size() > 0) {
			accountList.clear();
			accountList.addAll(accountInfo);

		}
	}

	public interface Callback {
		void delete(int position);

		void empty();
	}

	@Override
	public int getCount() {
		return accountList.size();
	}

	@Override
	public Object getItem(int position) {
		return accountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift after a delete.
		return position;
	}

	private static class CellHolder {
		public TextView tvAccount;
		public ImageView ivDelete;

	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		CellHolder cellHolder;
		// Rows are recycled: a row is inflated and its views cached in a CellHolder tag only when
		// no old row is passed in.
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					ResourceMan.getLayoutId(mContext, SDKAppManager.getInstance().getResName("SDK_ITEM_ACCOUNT_LIST")), null);

			cellHolder = new CellHolder();
			cellHolder.tvAccount = v.findViewById(ResourceMan.getResourceId(mContext, "tvAccount"));
			cellHolder.ivDelete = v.findViewById(ResourceMan.getResourceId(mContext, "ivDelete"));

			v.setTag(cellHolder);
		} else {
			cellHolder = (CellHolder) v.getTag();
		}

		String account = accountList.get(position).name;
		cellHolder.tvAccount.setText(account);

		// A new listener is set on each bind so it captures this bind's position; after a removal,
		// notifyDataSetChanged rebinds the visible rows with their new positions.
		cellHolder.ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// delete runs before the local removal, so the callback receives the index the
				// item had before it left the list.
				callback.delete(position);
				accountList.remove(position);
				notifyDataSetChanged();
				if (accountList.isEmpty()) {
					callback.empty();
				}
			}

		});

		return v;

	}
}
