/*
 * Stand-in for the host app's base activity: an AppCompatActivity whose content sits below a
 * toolbar that serves as its action bar, with the toolbar helpers the module calls.
 */
package com.tuyasmart.stencil.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.uispecs.component.tab.PagerTab;

public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolBar;
    private int menuRes;
    private Toolbar.OnMenuItemClickListener menuListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarColor();
    }

    /**
     * The status bar's look for the page; a page that wants its own overrides this.
     */
    public void initSystemBarColor() {
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolBar = new Toolbar(this);
        root.addView(mToolBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolBar = new Toolbar(this);
        root.addView(mToolBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        super.setContentView(root);
    }

    protected void initToolbar() {
        if (mToolBar != null && getSupportActionBar() == null) {
            setSupportActionBar(mToolBar);
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    protected void setDisplayHomeAsUpEnabled() {
        setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void setDisplayLeftFirstIcon(View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
            mToolBar.setNavigationContentDescription(android.support.v7.appcompat.R.string.abc_action_bar_up_description);
            mToolBar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * A text button at the left of the toolbar, in place of the back arrow; the caller sets its
     * text.
     */
    protected TextView setDisplayHomeAsCancel(View.OnClickListener listener) {
        return addToolbarText(listener, Gravity.START);
    }

    private TextView addToolbarText(View.OnClickListener listener, int side) {
        TextView text = new TextView(this);
        text.setPadding(24, 0, 24, 0);
        text.setOnClickListener(listener);
        mToolBar.addView(text, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, side | Gravity.CENTER_VERTICAL));
        return text;
    }

    /**
     * A red text action at the right of the toolbar, "Save" unless the caller sets another text.
     */
    protected TextView setDisplayRightRedSave(View.OnClickListener listener) {
        TextView action = addToolbarText(listener, Gravity.END);
        action.setText("Save");
        action.setTextColor(Color.RED);
        return action;
    }

    /**
     * Keeps the toolbar's right side free (no action there).
     */
    protected void setDisplayRightPlaceHolder() {
    }

    /**
     * A tab strip for the pager's pages, placed below the toolbar.
     */
    protected PagerTab setPagerTabShow(ViewPager pager) {
        PagerTab tab = new PagerTab(this);
        ((ViewGroup) mToolBar.getParent()).addView(tab, ((ViewGroup) mToolBar.getParent()).indexOfChild(mToolBar) + 1);
        tab.setViewPager(pager);
        return tab;
    }

    protected void setViewVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    protected void setViewGone(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Puts the menu in the toolbar, its items handled by the listener.
     */
    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        this.menuRes = menuRes;
        this.menuListener = listener;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuRes != 0) {
            getMenuInflater().inflate(menuRes, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (menuListener != null && menuListener.onMenuItemClick(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A text action at the left of the toolbar in place of the back arrow; the caller sets its text.
     */
    protected TextView setDisplayLeftTitle(View.OnClickListener listener) {
        return addToolbarText(listener, Gravity.START);
    }

    /**
     * The stand-in toolbar draws no line under itself.
     */
    protected void hideTitleBarLine() {
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void finishActivity() {
        finish();
    }
}
