/*
 * Keeps favorite Category entries in memory, keyed by title, and mirrors each change to the
 * database through CaiboDao. The single instance loads every stored account when it is first
 * created. After that, add, remove and update change the map first and the database second. A
 * Hashtable gives lookup by title while a Vector keeps the titles in insertion order, so keyArray
 * returns them in the order they were loaded or added. Only the context passed to the first
 * getInstance call is kept.
 */
package com.sylevo.olympic.model;

import android.content.Context;

import com.sylevo.olympic.database.CaiboDao;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 收藏管理
 */
public final class FavoriteManager {
	/** 收藏管理 */
	private static FavoriteManager instance;
	/** 收藏帐户 */
	private Hashtable items;
	/** 关键字 */
	private Vector keys;
	/** 上下文 */
	private Context context;
	
	/**
	 * 构造函数
	 */
	private FavoriteManager(Context context) {
		this.context = context;
		items = new Hashtable();
		keys = new Vector();

		// If two stored rows share a title, the later one overwrites the earlier in the map but
		// the title is still appended to keys again, so keyArray would list it twice.
		Category[] accounts = CaiboDao.getInstance().getAccounts(context);
		if (accounts != null && accounts.length > 0) {
			for (int i = 0; i < accounts.length; i++) {
				items.put(accounts[i].title, accounts[i]);
				keys.addElement(accounts[i].title);
			}
		}
	}
	
	/** 获取实例 */
	public static FavoriteManager getInstance(Context context) {
		if (instance == null) {
			instance = new FavoriteManager(context);
		}
		
		return instance;
	}

	/**
	 * Clears the map and drops the instance, so the next getInstance builds a fresh one that
	 * reloads from the database.
	 */
	public static void release() {
		if (instance != null) {
			instance.items.clear();
			instance = null;
		}
	}
	
	/**
	 * 添加收藏
	 * @param account
	 */
	public final void add(Category account) {
		// A title already present is ignored, so neither the map nor the database gets a second
		// entry for it.
		if (!items.containsKey(account.title)) {
			items.put(account.title, account);
			keys.addElement(account.title);
			// 保存到数据库
			CaiboDao.getInstance().insertAccount(context, account);
		}
	}
	
	/**
	 * 删除收藏
	 * @param title
	 */
	public final void remove(String title) {
		if (items.containsKey(title)) {
			items.remove(title);
			keys.removeElement(title);
			// 从数据库删除
			CaiboDao.getInstance().deleteAccount(context, title);
		}
	}
	
	/**
	 * 修改收藏
	 * @param title
	 * @param account
	 */
	public final boolean update(String title, Category account) {
		boolean result = false;
		// The new account is stored under the old title key and keys is left unchanged. Returns
		// false when the title is unknown or when the database update reports failure.
		if (items.containsKey(title)) {
			items.put(title, account);
			// 更新数据库
			result = CaiboDao.getInstance().updateAccount(context, title, account);
		}
		
		return result;
	}
	
	/**
	 * 获取收藏
	 * @param title
	 * @return
	 */
	public final Category get(String title) {
		Category account = null;
		if (items.containsKey(title)) {
			account = (Category) items.get(title);
		}

		return account;
	}
	
	/**
	 * 获取列表
	 * @return
	 */
	public final String[] keyArray() {
		// The array is sized from keys and then filled, so its order matches insertion order.
		String[] titles = new String[keys.size()];
		keys.toArray(titles);
		
		return titles;
	}
	
	/**
	 * 是否包含
	 */
	public final boolean contains(String title) {
		return items.containsKey(title);
	}
}
