/*
 * Gates every message and posted runnable at dispatch: pause sets a flag that makes
 * dispatchMessage copy and keep due messages, and resume clears the flag and requeues the copies.
 */
package handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * A Handler on the main looper that can be paused. While paused, messages and runnables that fall
 * due are held, not run; resume() sends them again in the order they fell due.
 */
public class MagicHandler extends Handler implements DelayedTask {

    private final ArrayList<Message> heldMessages = new ArrayList<>();
    private boolean paused = false;

    public MagicHandler(Context context, String name) {
        // Bound to the main looper, so held and resumed work always runs on the UI thread,
        // whichever thread builds the handler.
        super(Looper.getMainLooper());
    }

    public void runDelayed(Runnable runnable, long delayMs) {
        postDelayed(runnable, delayMs);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        ArrayList<Message> held = new ArrayList<>(heldMessages);
        heldMessages.clear();
        for (Message message : held) {
            // sendMessage queues each copy for now with no delay, so its original delay is not
            // applied a second time.
            sendMessage(message);
        }
    }

    /**
     * Drops both the queued work and the work held while paused.
     */
    @Override
    public void cancel() {
        // A null token matches every callback and message on this handler.
        removeCallbacksAndMessages(null);
        heldMessages.clear();
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (paused) {
            // The looper recycles msg after this returns, so a copy is held.
            heldMessages.add(Message.obtain(msg));
            return;
        }
        super.dispatchMessage(msg);
    }
}
