/*
 * Runs on HomeScreen.messageHandler after a claim outside a game and sends it one Message chosen
 * by type. TYPE_WIN gets what 12. TYPE_ERROR gets what 15 plus a short toast with the error string
 * from the owning dialog's activity. TYPE_BONUS and TYPE_COINS get what 16 and 13, each with a
 * JSON object holding the amount under "coins". Any other type sends an empty Message.
 */
package app.popup;

import app.resources.StringIds;

import android.os.Message;
import android.widget.Toast;

import com.dorlario.marriage.HomeScreen;

import org.json.JSONObject;

class ResultMessageRunnable implements Runnable {
	final RewardClickListener listener;
	ResultMessageRunnable(RewardClickListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		Message message = new Message();
		if (this.listener.type == CoinRewardDialog.TYPE_WIN) {
			message.what = 12;
		} else if (this.listener.type == CoinRewardDialog.TYPE_ERROR) {
			message.what = 15;
			Toast.makeText(this.listener.owner.activity, this.listener.owner.activity.getString(StringIds.rewardErrorMessage), Toast.LENGTH_SHORT).show();
		} else if (this.listener.type == CoinRewardDialog.TYPE_BONUS) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("coins", this.listener.coins);
				message.obj = jsonObject;
				message.what = 16;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (this.listener.type == CoinRewardDialog.TYPE_COINS) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("coins", this.listener.coins);
				message.obj = jsonObject;
				message.what = 13;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		HomeScreen.messageHandler.sendMessage(message);
	}
}
