/*
 * Handles the claim button: it dismisses the dialog and hands the stored type and coins to a
 * runnable posted 100 ms later. The runnable goes to Playing.cardTimer when the owning dialog is
 * in game, or to HomeScreen.messageHandler otherwise.
 */
package app.popup;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

import com.dorlario.marriage.HomeScreen;
import com.dorlario.marriage.Playing;

class RewardClickListener implements View.OnClickListener {
	final CoinRewardDialog owner;
	final Dialog dialog;
	final int type;
	final long coins;

	RewardClickListener(CoinRewardDialog owner, Dialog dialog, int type, long coins) {
		this.owner = owner;
		this.dialog = dialog;
		this.type = type;
		this.coins = coins;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		if (owner.isInGame) {
			// The runnable runs after 100 ms. Message 14 goes straight to dispatchMessage instead
			// of through the queue.
			Playing.cardTimer.postDelayed(new CoinsMessageRunnable(this), 100);
			Message message = new Message();
			message.what = 14;
			// The in-game handler therefore sees message 14 first and the runnable's message about
			// 100 ms later.
			Playing.cardTimer.dispatchMessage(message);
		} else {
			HomeScreen.messageHandler.postDelayed(new ResultMessageRunnable(this), 100);
		}
	}


}
