/*
 * Carries a seat number into Playing.sortAndThrow, so that call can be posted with a delay and run
 * later for that seat.
 */
package com.dorlario.marriage;

/**
 * A bot's delayed step after its draw: the seat sorts its hand and throws a card.
 */
public class PlayingPostRunnable implements Runnable {

    private final Playing playing;
    private final int seat;

    public PlayingPostRunnable(Playing playing, int seat) {
        this.playing = playing;
        this.seat = seat;
    }

    @Override
    public void run() {
        playing.sortAndThrow(seat);
    }
}
