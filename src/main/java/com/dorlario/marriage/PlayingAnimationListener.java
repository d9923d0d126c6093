/*
 * Runs when a card animation ends and calls Playing.advanceSeat only for the listener built with
 * lastCard true. A turn that animates several cards therefore hands play on once, after its last
 * animation finishes.
 */
package com.dorlario.marriage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the tiplu card's slide under the deck. After the last card of a turn the next seat plays.
 */
public class PlayingAnimationListener extends AnimatorListenerAdapter {

    private final Playing playing;
    private final boolean lastCard;

    public PlayingAnimationListener(Playing playing, boolean lastCard) {
        this.playing = playing;
        this.lastCard = lastCard;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (lastCard) {
            playing.advanceSeat();
        }
    }
}
