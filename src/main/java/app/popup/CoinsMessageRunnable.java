/*
 * Runs on the in-game handler after a claim and sends it one Message. For TYPE_COINS the message
 * carries what 13 and a JSON object with the coin amount under "coins"; for any other type it is
 * sent empty.
 */
package app.popup;

import android.os.Message;

import com.dorlario.marriage.Playing;

import org.json.JSONObject;

class CoinsMessageRunnable implements Runnable {
	final RewardClickListener listener;
	CoinsMessageRunnable(RewardClickListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		Message message = new Message();
		if (this.listener.type == CoinRewardDialog.TYPE_COINS) {

			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("coins", this.listener.coins);
				message.obj = jsonObject;
				message.what = 13;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Playing.cardTimer.sendMessage(message);
	}
}
