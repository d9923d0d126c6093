/*
 * Shows a splash screen with a tinted progress bar, then opens HomeScreen after a delay. onCreate
 * sets the static handler and schedules navigation at 2000 ms. A message with what 4 carrying JSON
 * whose "loh" equals expectedCode reschedules it to 1500 ms after that message arrives. onDestroy
 * cancels any pending navigation and clears the static handler.
 */
package com.dorlario.marriage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Second extends BaseActivity implements View.OnClickListener {
    public static int defaultCode = 1;
    /**
     * The value the "loh" field must equal to shorten the splash delay.
     */
    public static int expectedCode = 2;
    /**
     * Other components post to this handler. It is null before onCreate and after onDestroy, so
     * senders must check it.
     */
    public static Handler handler;
    private final Handler navigationHandler = new Handler();

    private void initHandler() {
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // because this runs from onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) {
                    try {
                        // msg.obj must be non-null. Malformed JSON or a missing "loh" is caught
                        // and logged, and the earlier schedule stays in place.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int loh = jsonObject.getInt("loh");
                        if (loh == expectedCode) {
                            navigateToHomeDelayed(1500);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Each call replaces the navigation still pending, and onDestroy cancels it. onCreate
     * schedules one at 2000 ms, which a message with expectedCode moves to 1500 ms after it.
     */
    public void navigateToHomeDelayed(int delayMillis) {
        // navigationHandler was made with the activity, so it runs on the main thread's looper.
        navigationHandler.removeCallbacksAndMessages(null);
        navigationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Splash_Second.this, HomeScreen.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.outfromright, R.anim.intoleft);
            }
        }, delayMillis);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash_second);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        progressBar.getIndeterminateDrawable().setColorFilter(
                Color.parseColor("#29ffff"),
                PorterDuff.Mode.MULTIPLY
        );
        initHandler();
        navigateToHomeDelayed(2000);
        initState();
    }

    private void initState() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated splash schedules its own navigation, and the static handler lets go of this
        // instance.
        navigationHandler.removeCallbacksAndMessages(null);
        handler = null;
    }



    @Override
    public void onBackPressed() {

    }

	@Override
	public void onClick(View v) {

	}
}
