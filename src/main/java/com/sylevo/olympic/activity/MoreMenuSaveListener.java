/*
 * On save, turns the activity's selected menus into a ";"-terminated string stored in the
 * account's desc.
 */
package com.sylevo.olympic.activity;

import android.view.View;

import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;

/**
 * 保存菜单自定义.
 */
final class MoreMenuSaveListener implements View.OnClickListener {
    private MoreMenuActivity activity;
    private final Category menuItem;
    
    MoreMenuSaveListener(MoreMenuActivity activity, Category menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(View v) {
        StringBuilder menuBuf = new StringBuilder();
        // Each selected key is mapped through menuMap; values "a" and "b" give "a;b;", and a
        // missing mapping appends "null;".
        for (int i = 0, size = activity.selectedMenus.size(); i < size; i++) {
            menuBuf.append((String) activity.menuMap.get(activity.selectedMenus.get(i)) + ";");
        }

        menuItem.desc = menuBuf.toString();

        CaiboDao db = CaiboDao.getInstance();
        // The account row is updated by its title, then the activity closes.
        db.updateAccount(activity.context, menuItem.title, menuItem);
        activity.finish();
    }
}
