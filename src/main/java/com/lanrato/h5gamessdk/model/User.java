package com.lanrato.h5gamessdk.model;

/**
 * The logged-in user; empty strings when nobody is logged in.
 */
public class User {
    private final String login_account;
    private final String show_account;

    public User(String login_account, String show_account) {
        this.login_account = login_account;
        this.show_account = show_account;
    }

    public String getLogin_account() {
        return login_account;
    }

    public String getShow_account() {
        return show_account;
    }
}
