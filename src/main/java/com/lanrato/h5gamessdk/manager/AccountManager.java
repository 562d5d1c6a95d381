/*
 * Keeps saved accounts as one JSON array string under one preferences key; each element is an
 * object with name and pwd. Every change reads the whole list, edits it in memory and writes the
 * whole array back. Accounts are matched by name only, so saving a name replaces every earlier
 * entry with that name.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;

import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.lanrato.h5gamessdk.model.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Saved accounts in shared preferences, oldest first; saving an account again makes it the newest.
 */
public class AccountManager {
    private static final String KEY_ACCOUNTS = "sq_h5_sdk_accounts";
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /** A new list on every call, so callers may change it freely. */
    public ArrayList<Account> getAccountsList(Context context) {
        ArrayList<Account> list = new ArrayList<Account>();
        try {
            // A missing preference reads as "[]". Unreadable JSON is logged, and the entries read
            // up to that point are returned.
            JSONArray array = new JSONArray(ApplicationPrefUtils.getString(context, KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // getString throws when a key is missing, so an entry without pwd ends reading at
                // that entry.
                list.add(new Account(obj.getString("name"), obj.getString("pwd")));
            }
        } catch (JSONException e) {
            Logger.e("saved accounts unreadable: " + e);
        }
        return list;
    }

    public void saveAccount(Context context, Account account) {
        ArrayList<Account> list = getAccountsList(context);
        // Removes first, then appends: saving b to [a, b, c] gives [a, c, b].
        remove(list, account);
        list.add(account);
        store(context, list);
    }

    public void removeAccount(Context context, Account account) {
        ArrayList<Account> list = getAccountsList(context);
        remove(list, account);
        store(context, list);
    }

    private void remove(ArrayList<Account> list, Account account) {
        // Walks backward so that removing an element does not skip the one after it.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getName().equals(account.getName())) {
                list.remove(i);
            }
        }
    }

    private void store(Context context, ArrayList<Account> list) {
        JSONArray array = new JSONArray();
        try {
            for (Account a : list) {
                array.put(new JSONObject().put("name", a.getName()).put("pwd", a.getPwd()));
            }
        } catch (JSONException e) {
            // On error, the array written holds only the entries put before the failure.
            Logger.e("account not saved: " + e);
        }
        // Written even after an error, so the stored list then shrinks to what was built.
        ApplicationPrefUtils.setString(context, KEY_ACCOUNTS, array.toString());
    }
}
