package com.briribex.common.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for an activity that hosts a sliding menu. The menu view is bound with the
 * setBehindContentView overloads, and the open or closed state is driven through toggle and the
 * show methods.
 */
public interface EcSlidingActivityBase {

    /**
     * 绑定后方菜单。
     *
     * @param view
     *            后方菜单的view。
     */
    public abstract void setBehindContentView(View view);

    /**
     * 绑定后方菜单。
     *
     * @param view
     *            后方菜单的view。
     * @param layoutParams
     *            后方菜单的布局参数。
     */
    public abstract void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    /**
     * 绑定后方菜单。
     *
     * @param layoutResID
     *            后方菜单的ResourceID。
     */
    public abstract void setBehindContentView(int layoutResID);


    /**
     * 获取滑动菜单控制器。
     *
     * @return 滑动菜单控制器。
     */
    public abstract EcSlidingMenu getSlidingMenu();

    /**
     * 切换滑动菜单的显示状态。
     */
    public abstract void toggle();

    /**
     * 显示主内容。
     */
    public abstract void showContent();

    /**
     * 显示滑动菜单。
     */
    public abstract void showMenu();

    /**
     * 显示二级滑动菜单。
     */
    public abstract void showSecondaryMenu();




    /**
     * 设定ActionBar滑动是否有效（true：有效；false：无效）。
     *
     * @param b
     *            设定ActionBar滑动是否有效。
     */
    public abstract void setSlidingActionBarEnabled(boolean b);

}
