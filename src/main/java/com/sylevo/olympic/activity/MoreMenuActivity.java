/*
 * Shows the account's header menu as a list. onCreate reads the semicolon-separated headmenu value
 * stored for the current account through CaiboProvider and falls back to a built-in list when none
 * is stored. It maps each name through SportNameMap and hands the result to MoreMenuAdapter. The
 * confirm button starts disabled and is wired to MoreMenuSaveListener with the same account.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboProvider;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.SportNameMap;

import java.util.ArrayList;

public class MoreMenuActivity extends Activity {

    LayoutInflater inflater;
    // 菜单列表
    private ListView menuList;
    // 菜单适配器
    MoreMenuAdapter menuAdapter;
    // 设置标题菜单的按钮
    Button confirmButton;
    RelativeLayout titleLayout;
    // 上下文
    Context context;
    // 所选菜单列表
    ArrayList selectedMenus = new ArrayList();
    /** row picked for moving, set by MoveItemListener */
    int selectedIndex;
    SportNameMap menuMap = new SportNameMap();
    int menuLimit = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        if (inflater == null) {
            inflater = LayoutInflater.from(this);
        }
        setContentView(R.layout.moremenu);
        
        Category account = CaiboApp.getInstance().getAccount();

        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setText(R.string.set_menu);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new MoreMenuSaveListener(this, account));
        // 查询选中的菜单
        Cursor cursor = getContentResolver().query(CaiboProvider.accountsUri,
                    new String[] { "headmenu" }, "accountid = ?",
                    new String[] { String.valueOf(account.key) }, "_id ASC");
        String menuStr = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                menuStr = cursor.getString(cursor.getColumnIndex("headmenu"));
            }
            if (menuStr == null) {
                // With no stored row or no stored value, this default list of 16 entries is used.
                menuStr = "首页;足讯;足预;体奖;花絮;大乐;排三;竞预;体讯;官方;3D;双色;热评;热转;福讯;福奖";
            }
            
            // String.split drops trailing empty strings, so "首页;足讯;" yields two entries, while an
            // empty string between two separators is kept and looked up.
            String[] s = menuStr.split(";");
            for (int i = 0; i < s.length; ++i) {
                selectedMenus.add(menuMap.get(s[i]));
            }
    } finally {
        // Closing the cursor in finally releases it even if reading the column throws.
        if (cursor != null) {
            cursor.close();
        }
    }
        
        
        menuAdapter = new MoreMenuAdapter(this, selectedMenus);
        menuList = (ListView) findViewById(R.id.menulist);
        menuList.setAdapter(menuAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
