/*
 * Remembers the accounts used on this device, keyed by account name, each with its password and
 * user. It is Serializable, so it can be stored as one file; this relies on JyUser being
 * Serializable too.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The accounts logged in on this device, each with its password and user.
 */
public class AccountHistory implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * LinkedHashMap keeps the order accounts were first saved. Saving an existing account again
     * replaces its entry but keeps its original place.
     */
    private final Map<String, Account> accounts = new LinkedHashMap<>();

    public void remove(String account) {
        accounts.remove(account);
    }

    public void save(String account, String pwd, JyUser user) {
        accounts.put(account, new Account(pwd, user));
    }

    /**
     * Nested and static, so serializing an account does not pull in an enclosing instance.
     */
    private static class Account implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String pwd;
        private final JyUser user;

        Account(String pwd, JyUser user) {
            this.pwd = pwd;
            this.user = user;
        }
    }
}
