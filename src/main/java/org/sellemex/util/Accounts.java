/*
 * Collects the names of the com.google accounts that AccountManager reports for the given context
 * into a String array, in the order they are returned. If there are no such accounts, the array is
 * empty.
 */
package org.sellemex.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;

public class Accounts {
	
	
	/**
	 * Get the list of account names
	 */
	static public String[] getAccountNames(Context context) {		
		ArrayList<String> accountNames = new ArrayList<String>();
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		for (Account account : accounts) {
			accountNames.add(account.name);
		}		
		String[] result = new String[accountNames.size()];
		return accountNames.toArray(result);		
	}

}
