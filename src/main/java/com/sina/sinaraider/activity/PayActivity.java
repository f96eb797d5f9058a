/*
 * Shows a tip payment described by a PayExtra: to whom, how much, the order number and the payment
 * way. For cash, it starts QaManager.payWithCash at once, with this activity as the listener.
 * onPayWithCashResult then shows the outcome; on success it marks the extra as paid, tells
 * QaManager and reloads the account. Any other payment way only shows the unavailable note.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayResultState;
import com.sina.sinaraider.usercredit.PayWay;
import com.sina.sinaraider.usercredit.PayWithCashListener;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * Pays a tip (extra, a PayExtra). From the cash balance it is paid here at once, through
 * QaManager.payWithCash, and the result shown. Alipay can't be reached from this app: the order is
 * shown, with the note that Alipay is not available, and stays unpaid.
 */
public class PayActivity extends TitleBarActivity implements PayWithCashListener {

	PayExtra extra;
	private TextView messageView;
	private View progressView;

	public static Intent createIntent(Context context, PayExtra extra) {
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("extra", extra);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitledContentView(R.string.newclasses_pay_title, R.layout.newclasses_pay);
		// Without an extra there is nothing to pay, so the screen closes before any view is looked
		// up.
		extra = getIntent().getParcelableExtra("extra");
		if (extra == null) {
			finish();
			return;
		}
		findViewById(R.id.pay_back).setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.pay_message);
		progressView = findViewById(R.id.pay_progress);
		((TextView) findViewById(R.id.pay_to)).setText(getString(R.string.newclasses_pay_to,
				TextUtils.isEmpty(extra.getToWhoNamed()) ? extra.getToWho() : extra.getToWhoNamed()));
		((TextView) findViewById(R.id.pay_money)).setText(getString(R.string.newclasses_pay_money,
				extra.getMoney().getValue()));
		TextView orderView = (TextView) findViewById(R.id.pay_order);
		// With no order number the order line is hidden, and a successful payment later stays on
		// this screen.
		if (TextUtils.isEmpty(extra.getOrderNo())) {
			orderView.setVisibility(View.GONE);
		} else {
			orderView.setText(getString(R.string.newclasses_pay_order, extra.getOrderNo()));
		}
		// The payment way is stored as a PayWay ordinal, so only the CASH position pays here;
		// every other value takes the Alipay branch.
		boolean cash = extra.getPayWay() == PayWay.CASH.ordinal();
		((TextView) findViewById(R.id.pay_way)).setText(cash ? R.string.newclasses_pay_way_cash
				: R.string.newclasses_pay_way_alipay);
		if (cash) {
			progressView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.newclasses_pay_paying);
			QaManager.getInstance().payWithCash(extra, this);
		} else {
			progressView.setVisibility(View.GONE);
			messageView.setText(R.string.newclasses_pay_alipay_unavailable);
		}
	}

	@Override
	public void onPayWithCashResult(boolean result, String message) {
		// The answer can arrive after the user has left, so a closing screen ignores it.
		if (isFinishing()) {
			return;
		}
		progressView.setVisibility(View.GONE);
		if (!result) {
			// The server's own message is preferred, and the generic failure text is used only
			// when it is empty.
			messageView.setText(TextUtils.isEmpty(message) ? getString(R.string.newclasses_pay_failed) : message);
			return;
		}
		// The shared extra is updated before QaManager is told, so listeners of the tip state see
		// it as paid.
		extra.setPayResult(PayResultState.SUCCESS.ordinal());
		QaManager.getInstance().manualNotifyDonateStateChanged(extra);
		// The cash went down: the account is asked for again, as after a withdrawal.
		AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.DONATE_INFO);
		messageView.setText(R.string.newclasses_pay_done);
		// With an order number, the updated extra goes on to PayResultActivity and this screen
		// closes.
		if (!TextUtils.isEmpty(extra.getOrderNo())) {
			Intent intent = new Intent(this, PayResultActivity.class);
			intent.putExtra("extra", extra);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Other clicks, such as the title bar's return button, go to TitleBarActivity's handling.
		if (v.getId() == R.id.pay_back) {
			close();
		} else {
			super.onClick(v);
		}
	}
}
