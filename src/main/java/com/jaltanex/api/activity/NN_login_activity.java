/*
 * Drives the account login screen: it fills the account and password fields from stored
 * preferences and reacts to the user's taps. Login, quick registration and cancel each hand work
 * to other classes: login and quick registration go through InnerApi, and cancel reports a failed
 * LoginResult through API.apiCallBack. The rules for the two stored flags, remember-password and
 * show-password, are applied in onResume, in their toggle listeners and in regDone, and each place
 * keeps the field contents, the checkbox images and the password input type in step. Two posted
 * runnables share scrollHigh so the form can be scrolled once the soft keyboard changes the layout
 * height.
 */
package com.jaltanex.api.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltanex.api.API;
import com.jaltanex.api.Constants;
import com.jaltanex.api.InnerApi;
import com.jaltanex.api.UiActivity;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.modules.loginAndReg.beans.AccountInfo;
import com.jaltanex.api.modules.loginAndReg.beans.LoginResult;
import com.jaltanex.api.statistics.DBUtils;
import com.jaltanex.api.utiles.SysUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NN_login_activity extends UiActivity {
	private EditText accountInputText = null;
	private EditText passwordInputText = null;
	private TextView backBtn = null;
	private Button autoRegBtn = null;
	private TextView manaulRegBtn = null;
	private Button loginBtn = null;
	private TextView forgetPassword = null;
	private ImageView remPsImg = null;
	private ScrollView scrollView = null;
	private LinearLayout remenberPassword = null;
	private ImageView showPsImg = null;
	private LinearLayout showPassword = null;

	/**
	 * Set in onCreate when there is saved state, so that the next onResume keeps the text restored
	 * by onRestoreInstanceState instead of overwriting it from preferences; onResume clears it
	 * again.
	 */
	private Boolean isResume = false;

	/**
	 * Bottom edge of the scroll view as first measured by measureScrollHigh, with 0 meaning not
	 * yet measured; scrollToBottom compares the live bottom against it.
	 */
	private int scrollHigh = 0;

	private ArrayList<AccountInfo> datas = new ArrayList<AccountInfo>();

	/**
	 * Scrolls only once the scroll view's bottom differs from the measured one, which is what
	 * happens when the keyboard resizes the window. Example: measured 1200, keyboard shown, bottom
	 * now 700, so it scrolls to (right, 700); while the bottom is still 1200 it posts itself again
	 * every 100 ms.
	 */
	private Runnable scrollToBottom = new Runnable() {
		@Override
		public void run() {
			if (scrollHigh != scrollView.getBottom()) {
				scrollView.scrollTo(scrollView.getRight(),
						scrollView.getBottom());
			} else {
				// keep retrying until the layout height changes
				myUiHandler.postDelayed(scrollToBottom, 100);
			}
		}
	};
	/**
	 * Polls every 20 ms until layout has given the scroll view a positive bottom, then records
	 * that value once.
	 */
	private Runnable measureScrollHigh = new Runnable() {

		@Override
		public void run() {
			if (scrollView.getBottom() <= 0) {
				myUiHandler.postDelayed(measureScrollHigh, 20);
			} else {
				scrollHigh = scrollView.getBottom();
			}
		}
	};

	/**
	 * Shows a picker of saved accounts; tapping one fills the account field and loads that
	 * account's password from the database by name.
	 */
	private void showAccountSel() {
		datas.clear();
		ArrayList<AccountInfo> datas = DBUtils.getDataBaseInstance(this)
				.getAccountList();

		// With no list, or only one saved account, no picker is shown and the field keeps its
		// text.
		if (datas == null || datas.size() <= 1) {
			return;
		}

		List<Map<String, ?>> entries = new ArrayList<Map<String, ?>>();
		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, Object> entry = new HashMap<String, Object>();
			entry.put("account", datas.get(i).passportName);
			entry.put("password", datas.get(i).password);
			entries.add(entry);
		}

		// Only the "account" key is bound to the row's text view, so the password placed in each
		// map is never displayed.
		final SimpleAdapter accountAdapter = new SimpleAdapter(NN_login_activity.this,
				entries, SysUtile.get_R_Layout(this, "nn_account_list_item"),
				new String[] { "account" }, new int[] { SysUtile.get_R_id(this,
						"item_text") });

		AlertDialog.Builder accountBuilder = new AlertDialog.Builder(
				NN_login_activity.this);
		accountBuilder.setCancelable(true);

		accountBuilder.setAdapter(accountAdapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				HashMap<String, Object> item = (HashMap<String, Object>) accountAdapter
						.getItem(which);
				accountInputText.setText((String) item.get("account"));
				// The password is looked up again by account name rather than taken from the
				// adapter row.
				passwordInputText.setText(DBUtils.getDataBaseInstance(
						NN_login_activity.this).getPasswordViaName(
						(String) item.get("account")));
				dialog.dismiss();
			}
		});

		accountBuilder.create().show();
	}

	/**
	 * Handles only the inherited regDone message code, by showing the registration dialog; this
	 * field is separate from the parent's handler that login uses.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myUiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case regDone:
				regDone();
				break;
			default:
				// Other codes go to the base Handler, whose default handling does nothing.
				super.handleMessage(msg);
				break;

			}

		}

	};

	/**
	 * On the back key, reports a cancelled login to the API callback before the default back
	 * handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			LoginResult loginResult = new LoginResult();
			loginResult.result = LoginResult.LOGIN_FAILED;
			loginResult.msg = "用户取消";
			API.apiCallBack.onLoginFinish(loginResult);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Looks up every view by resource name through SysUtile and wires its listeners; onCreate
	 * calls it after setContentView, and onResume and the dialogs rely on the fields it assigns.
	 */
	private void initUi() {

		scrollView = (ScrollView) findViewById(SysUtile.get_R_id(this,
				"scroll_view"));

		backBtn = (TextView) findViewById(SysUtile.get_R_id(this, "nn_back"));
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginResult loginResult = new LoginResult();
				loginResult.result = LoginResult.LOGIN_FAILED;
				loginResult.msg = "用户取消";
				API.apiCallBack.onLoginFinish(loginResult);
				// Unlike the back key path, this closes the screen explicitly after reporting the
				// cancel.
				finish();
			}
		});

		autoRegBtn = (Button) findViewById(SysUtile.get_R_id(this,
				"nn_auto_reg"));
		// Asks for confirmation first; on yes it shows the loading state, clears the
		// force-input-password flag and starts automatic registration with this activity.
		autoRegBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						NN_login_activity.this);
				builder.setMessage("快速注册将自动生成用户名及密码，注册成功后您可以直接修改密码，是否继续？");
				builder.setTitle("提示");

				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								instance.myUiHandler
										.sendEmptyMessage(loading);
								AccountUtile.setIsForceInputPs(API.context,
										false);
								InnerApi.regPassportAuto(NN_login_activity.this);

								dialog.dismiss();
							}
						});

				builder.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();

			}
		});

		manaulRegBtn = (TextView) findViewById(SysUtile.get_R_id(this,
				"nn_manual_reg"));
		manaulRegBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NN_login_activity.this,
						UiActivity.class);
				intent.putExtra(UI_PAGE, UI_MANAUL_REG);
				startActivity(intent);
			}
		});

		accountInputText = (EditText) findViewById(SysUtile.get_R_id(this,
				"nn_account"));
		String accountName = AccountUtile
				.getAcountName(NN_login_activity.this);
		accountInputText.setText(accountName);
		accountInputText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAccountSel();
			}
		});
		accountInputText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							// Scrolls once the account field loses focus, since focus moving on
							// usually brings up the keyboard for the password field.
							myUiHandler.postDelayed(scrollToBottom, 100);
						}
					}
				});

		passwordInputText = (EditText) findViewById(SysUtile.get_R_id(this,
				"nn_password"));
		passwordInputText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch normally, so focus and
				// the cursor still work.
				if (MotionEvent.ACTION_UP == event.getAction()) {
					myUiHandler.postDelayed(scrollToBottom, 100);
				}
				return false;
			}
		});

		remenberPassword = (LinearLayout) findViewById(SysUtile.get_R_id(this,
				"nn_save_password"));

		remPsImg = (ImageView) findViewById(SysUtile.get_R_id(this,
				"nn_save_password_img"));
		remPsImg.setImageResource(AccountUtile
				.getIsRemmberPassword(NN_login_activity.this) ? SysUtile.get_R_Drawable(this,
				"nnsdk_checkbox_yes") : SysUtile.get_R_Drawable(this, "nnsdk_checkbox_no"));

		// Flips the stored remember-password flag and its checkbox image; turning it off also
		// erases the stored password both in preferences and in the database entry for the stored
		// account name.
		remenberPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountUtile
						.getIsRemmberPassword(NN_login_activity.this)) {
					AccountUtile.setIsRemmberPassword(
							NN_login_activity.this, false);
					remPsImg.setImageResource(SysUtile.get_R_Drawable(
							NN_login_activity.this, "nnsdk_checkbox_no"));
					Toast.makeText(NN_login_activity.this, "不再保存密码。",
							Toast.LENGTH_SHORT).show();
					AccountUtile.setAccountPassword(API.context, "");
					DBUtils.getDataBaseInstance(API.context).saveAccount(
							AccountUtile.getAcountName(API.context), "");
				} else {
					AccountUtile.setIsRemmberPassword(
							NN_login_activity.this, true);
					remPsImg.setImageResource(SysUtile.get_R_Drawable(
							NN_login_activity.this, "nnsdk_checkbox_yes"));
					Toast.makeText(NN_login_activity.this, "已开启保存密码。",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		showPassword = (LinearLayout) findViewById(SysUtile.get_R_id(this,
				"nn_show_password"));
		showPsImg = (ImageView) findViewById(SysUtile.get_R_id(this,
				"nn_show_password_img"));
		showPsImg.setImageResource(AccountUtile
				.getIsShowPassword(NN_login_activity.this) ? SysUtile.get_R_Drawable(
				NN_login_activity.this, "nnsdk_checkbox_yes") : SysUtile.get_R_Drawable(NN_login_activity.this,
				"nnsdk_checkbox_no"));

		// Flips the stored show-password flag and switches the field between the hidden and the
		// visible password input type.
		showPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountUtile
						.getIsShowPassword(NN_login_activity.this)) {
					AccountUtile.setIsShowPassword(NN_login_activity.this,
							false);
					showPsImg.setImageResource(SysUtile.get_R_Drawable(
							NN_login_activity.this, "nnsdk_checkbox_no"));
					passwordInputText
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
				} else {
					AccountUtile.setIsShowPassword(NN_login_activity.this,
							true);
					showPsImg.setImageResource(SysUtile.get_R_Drawable(
							NN_login_activity.this, "nnsdk_checkbox_yes"));
					passwordInputText
							.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
				}
			}
		});

		forgetPassword = (TextView) findViewById(SysUtile.get_R_id(this,
				"nn_forget_passwrod"));
		forgetPassword.setClickable(true);
		forgetPassword.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NN_login_activity.this,
								UiActivity.class);
						intent.putExtra(UI_PAGE, UI_GET_BACK_PASSWORD);
						startActivity(intent);
					}
				});

		loginBtn = (Button) findViewById(SysUtile.get_R_id(this, "nn_ok"));
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = accountInputText.getText().toString();
				String password = passwordInputText.getText().toString();
				login(account, password);
			}
		});
	}

	/**
	 * Saves the typed account and password and the remember flag so they survive the activity
	 * being recreated.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putString("account", accountInputText.getText()
				.toString());
		savedInstanceState.putString("password", passwordInputText.getText()
				.toString());
		savedInstanceState.putBoolean("remember",
				AccountUtile.getIsRemmberPassword(NN_login_activity.this));
	}

	/**
	 * Puts back the saved text and the remember checkbox image; the show-password image is set
	 * from preferences in initUi instead.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		accountInputText.setText(savedInstanceState.getString("account"));

		passwordInputText.setText(savedInstanceState.getString("password"));

		remPsImg.setImageResource(savedInstanceState.getBoolean("remember") ? SysUtile.get_R_Drawable(
				NN_login_activity.this, "nnsdk_checkbox_yes") : SysUtile.get_R_Drawable(
				NN_login_activity.this, "nnsdk_checkbox_no"));

	}

	/**
	 * Rejects an empty account or password with a toast, otherwise shows the loading state and
	 * starts the login with the passport type from Constants.
	 */
	private void login(String account, String password) {
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			Toast.makeText(this, "账号/密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		super.myUiHandler.sendEmptyMessage(loading);

		// The button stays disabled after the request is sent; nothing in this class enables it
		// again, and setLoginBtnEnabled is public so it can be enabled from outside.
		setLoginBtnEnabled(false);
		InnerApi.login(account, password, Constants.passportType, this);

	}

	public void setLoginBtnEnabled(boolean isEnabled) {
		loginBtn.setEnabled(isEnabled);
	}

	/**
	 * Unless state was just restored, fills the account from preferences and fills the password
	 * only when an account exists, remembering is on and a password isn't required to be entered;
	 * then it applies the show-password input type.
	 */
	public void onResume() {

		if (isResume) {// restored from saved state, keep the restored input
			isResume = false;
		} else {
			String accountName = AccountUtile
					.getAcountName(NN_login_activity.this);
			accountInputText.setText(accountName);
			String password = "";
			if (accountName != null && !accountName.equals("")) {
				if (AccountUtile
						.getIsRemmberPassword(NN_login_activity.this)
						&& !AccountUtile.getIsForceInputPs(API.context)) {
					password = AccountUtile
							.getAcountPassword(NN_login_activity.this);
				}
			}
			passwordInputText.setText(password);
		}

		if (AccountUtile.getIsShowPassword(NN_login_activity.this)) {
			passwordInputText
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
		} else {
			passwordInputText
					.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
		}

		super.onResume();

		// Measures only once, because scrollHigh stays non-zero after the first successful
		// measurement.
		if (scrollHigh == 0) {
			myUiHandler.post(measureScrollHigh);
		}
	}

	/**
	 * Offers, after registration, to log in at once or to open the modify-password page.
	 */
	public void regDone() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				NN_login_activity.this);
		builder.setMessage("恭喜您注册成功，您现在可以直接登录或者修改密码后再登录。");
		builder.setTitle("提示");

		builder.setPositiveButton("立即登录",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The password read here is passed to login below even when the field is
						// left empty by the checks that follow.
						String password = AccountUtile
								.getAcountPassword2(NN_login_activity.this);
						String accountName = AccountUtile
								.getAcountName(NN_login_activity.this);
						accountInputText.setText(accountName);
						if (accountName != null && !accountName.equals("")) {
							if (AccountUtile
									.getIsRemmberPassword(NN_login_activity.this)
									&& !AccountUtile
											.getIsForceInputPs(API.context)) {
								passwordInputText.setText(password);
							} else {
								passwordInputText.setText("");
							}
						} else {
							passwordInputText.setText("");
						}
						// Forces both show-password and remember-password on, so the new password
						// is visible and kept for later sessions.
						AccountUtile.setIsShowPassword(NN_login_activity.this,
								true);
						showPsImg.setImageResource(SysUtile.get_R_Drawable(
								NN_login_activity.this, "nnsdk_checkbox_yes"));
						AccountUtile.setIsRemmberPassword(
								NN_login_activity.this, true);
						remPsImg.setImageResource(SysUtile.get_R_Drawable(
								NN_login_activity.this, "nnsdk_checkbox_yes"));
						passwordInputText
								.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
										| InputType.TYPE_CLASS_TEXT);
						// An empty account name makes login show its empty-field toast and send
						// nothing.
						login(accountName, password);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("修改密码",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(NN_login_activity.this,
								UiActivity.class);
						intent.putExtra(UI_PAGE, UI_MODIFY_PASSWORD);
						// The FillPsw extra is sent with the modify-password page request.
						intent.putExtra("FillPsw", true);
						startActivity(intent);
					}
				});

		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SysUtile.get_R_Layout(this, "nn_login_layout"));
		initUi();
		// Only the flag is set here, since the saved text itself is applied later by
		// onRestoreInstanceState.
		if (savedInstanceState != null) {
			isResume = true;
		}
	}

}
