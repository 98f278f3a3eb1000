/*
 * Gives activities a toolbar helper and back handling: a subclass reports its toolbar id through
 * getToolbarId(), and setToolBarTitle installs that toolbar as the action bar and shows a title
 * with an up arrow. Pressing either the action-bar home item or the toolbar navigation icon
 * finishes the activity.
 */
package com.minovex.library.common.base;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.minovex.library.base.V;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Description: 抽象toolbar相关设置，封装常用功能
 */

public class CommonActivity extends RxAppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the activity and is reported as handled. Every other item goes to
        // the superclass, which returns its own result.
        int id = item.getItemId();
        boolean ret;
        if (id == android.R.id.home) {
            finish();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * toolbar id，子类需要用到的时候覆写
     *
     * @return int
     */
    protected int getToolbarId() {
        // The default of -1 is what V.get receives when a subclass does not override this.
        return -1;
    }

    public void setToolBarTitle(int title) {
        setToolBarTitle(getString(title));
    }

    /**
     * 设置Toolbar title
     *
     * @param title s
     */
    public void setToolBarTitle(String title) {
        // If V.get returns null, nothing happens: no title is set and no listener is attached.
        Toolbar toolbar = V.get(this, getToolbarId());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The navigation icon goes through homeMenuClick(), so a subclass can override that
            // method to change what back does.
            toolbar.setNavigationOnClickListener(v -> homeMenuClick());

            ActionBar mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setTitle(title);
                mActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * 点击toolbar返回键会调用这个方法
     */
    public void homeMenuClick() {
        finish();
    }

}
