/*
 * Base activity whose subclasses configure it through abstract hooks. Its onCreate reads the
 * layout id, can drop the title bar and go full screen, sets the content view, and then stores the
 * input method manager that hideSoftInput needs. getMainHandler lazily creates one Handler on the
 * main looper and keeps it in a static field, so every activity built on this class shares it.
 */
package com.briribex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.briribex.common.slidingmenu.EcSlidingMenuActivity;

/**
 * @Desc TODO(所有活动窗口的基类，包含一些重用的方法)
 */
public abstract class EcBaseActivity extends EcSlidingMenuActivity {

	/** 输入法管理类 */
	protected InputMethodManager imm;

	/** 更新主UI线程的句柄 */
	private static Handler handler = null;

	// ************************************接口类 (虚函数,必须由继承类显示实现)************************************

	/**
	 * @Desc TODO(获取当前布局的ID)
	 */
	public abstract int getLayoutId();

	/**
	 * @Desc TODO(设置当前窗体的标题)
	 */
	public abstract String setTitle();

	/**
	 * @Desc TODO(是否全屏)
	 */
	public abstract boolean getFullScreen();

	/**
	 * @Desc TODO(由子类实现的创建窗口事件处理函数)
	 */
	public abstract void onCreate(Context context, Bundle savedInstanceState);

	// *****************************************重构虚函数*****************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is read before any window setup so that the full-screen flags below can be
		// applied before the content view is set; requestWindowFeature has to be called before
		// setContentView.
		int id = getLayoutId();
		super.onCreate(savedInstanceState);
		if (getFullScreen()) {
			// 无标题
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 全屏显示
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// 0 and -1 both mean "no layout", and setContentView is skipped, so the subclass then has
		// to supply its own content.
		if (id != -1 && id != 0) {
			// 设置布局
			setContentView(id);
		}
		// hideSoftInput dereferences this field, so it only works once this onCreate has run.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * @Desc TODO(隐藏软键盘)
	 * @param txtContent
	 *            输入框，为空时使用当前焦点
	 */
	protected void hideSoftInput(EditText txtContent) {
		// 隐藏软键盘
		IBinder token;
		// With a null argument the focused view's window token is used, and with nothing focused
		// the method returns and does nothing.
		if (txtContent == null) {
			if (getCurrentFocus() == null)
				return;
			token = getCurrentFocus().getWindowToken();
		} else
			token = txtContent.getWindowToken();
		imm.hideSoftInputFromWindow(token, 0);
	}

	protected void DealDataError(String strMsg) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The result type T is inferred from the caller's target type, so a view of another class
	 * fails with ClassCastException at the caller's assignment.
	 */
	protected <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	/**
	 * @Desc 保证得到的是同一个句柄
	 */
	protected final Handler getMainHandler() {
		// The field is static, so the first call from any subclass creates the handler and every
		// later call returns that same instance.
		if (handler == null) { // 创建并更新主UI线程的句柄
			handler = new Handler(getMainLooper());
		}
		return handler;
	}

}
