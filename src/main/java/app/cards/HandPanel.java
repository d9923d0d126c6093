/*
 * Keeps the state of one seat's player panel and mirrors parts of it into the views held by a
 * HandPanelViews. Seat 0 is handled apart from the others: its chip amount is written to and read
 * from GamePreferences, its groups do not remove loose cards, and addAllGroups never marks it
 * finished. Cards are tracked as a list of loose card views plus a list of groups. showGroups
 * shows the groups in a one-column RecyclerView through CardRowAdapter, one row per group. reset
 * empties the lists and flags for a new round. setMultiplier also writes to static fields on
 * Playing and HomeScreen.
 */
package app.cards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.marriage.HomeScreen;
import com.dorlario.marriage.Playing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import analytics.GameUtils;
import analytics.ImageLoader;
import analytics.PulseRingAnimator;
import app.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.IntegerRes;
import utility.GamePreferences;

/**
 * Holds UI state for one player panel (avatar, chips, cards).
 */
public class HandPanel {

    // --- Fields ---
    PulseRingAnimator pulseAnimator;
    /**
     * Views this panel writes text and visibility into; getViews returns this same object.
     */
    private HandPanelViews views;
    /**
     * Loose cards not yet placed in a group; setCardViews stores the caller's list itself, so
     * later adds and removes here change that list too.
     */
    private ArrayList<Card> cardViews;
    /**
     * Groups in the order addGroup received them. The adapter from showGroups reads this list by
     * reference; reset clears it and then assigns a new list, so showGroups must run again to
     * display groups added after a reset.
     */
    private ArrayList<ArrayList<Card>> groups;
    /**
     * Gets every group passed to addGroup. Unlike groups, reset clears it but keeps the same list
     * object.
     */
    private ArrayList history;
    /**
     * Chip amount shown in the amount view; for seat 0 it is kept in step with the chips stored in
     * GamePreferences.
     */
    private long amount = 0L;
    private Card pickedCard;
    private String playerName = "";
    private Activity activity;
    /**
     * Starts at -1; only setSelectedSlot changes it.
     */
    private int selectedSlot = -1;
    private int avatarIcon = 0;
    /**
     * Seat 0 is treated differently in setAmount, addAmount, setMultiplier, addGroup and
     * addAllGroups.
     */
    private int seatIndex;
    private boolean finished = false;
    private boolean ready = false;
    private boolean locked = false;
    /**
     * Holds only the size of the last list passed to setGroupedCards; reset sets it back to 0.
     */
    private int count = 0;
    private boolean winner = false;
    private boolean revealed = false;
    private boolean pending = false;
    private PointUser stake = new PointUser();
    private int multiplier = 0;
    private String title = "";
    private String subtitle = "";
    private boolean allRevealed = false;
    private boolean enabled = false;
    /**
     * Bet times multiplier from setMultiplier. reset leaves this and amount unchanged.
     */
    private long winnings = 0L;

    // --- Constructor ---
    public HandPanel(Activity activity, int seatIndex, HandPanelViews handPanelViews) {
        // All lists start empty and all flags false; selectedSlot, avatarIcon, amount and winnings
        // keep their field initial values.
        this.activity = activity;
        this.seatIndex = seatIndex;
        this.views = handPanelViews;
        cardViews = new ArrayList<>();
        groups = new ArrayList<>();
        history = new ArrayList<>();

        pickedCard = null;
        finished = false;
        ready = false;
        locked = false;
        allRevealed = false;
        count = 0;
        winner = false;
        multiplier = 0;
        title = "";
        subtitle = "";
        revealed = false;
        pending = false;
        enabled = false;
    }

    // --- Public getters ---
    public int getCount() {
        return count;
    }

    public PointUser getStake() {
        return stake;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public boolean isFinished() {
        return finished;
    }

    public int groupCount() {
        return groups.size();
    }

    public HandPanelViews getViews() {
        return views;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCardViews(ArrayList cards) {
        this.cardViews = cards;
    }

    /**
     * Replaces the amount instead of adding to it. For seat 0 the new value is also written as the
     * stored chips, unlike addAmount, which reads the stored chips back.
     */
    public void setAmount(long amount) {
        this.amount = amount;
        this.views.getAmountView().setText(GameUtils.formatCount(amount));
        if (this.seatIndex == 0) {
            GamePreferences.setChips(this.amount);
        }
    }

    /**
     * Appends the group object itself, so later changes to that list show up in history.
     */
    public void addHistory(ArrayList group) {
        this.history.add(group);
    }

    public void setWinnings(long winnings) {
        this.winnings = winnings;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Passes the drawable resource through ImageLoader.encodeResource and loads the result into
     * the avatar view.
     */
    public void setAvatarIcon(int iconId) {
        this.avatarIcon = iconId;
        ImageLoader.loadBase64Image(activity, ImageLoader.encodeResource(activity, iconId), views.getAvatar());
    }

    public void setSelectedSlot(int slot) {
        this.selectedSlot = slot;
    }

    public void markAllRevealed() {
        this.allRevealed = true;
    }

    public void markReady() {
        this.ready = true;
    }

    public void setPickedCard(Card card) {
        this.pickedCard = card;
    }

    /**
     * Whatever the seat, the title view ends up showing the passed name. getPlayerName returns the
     * stored name, or "Guest" when it is null.
     */
    public void setPlayerName(String name) {
        if (seatIndex == 0) {
            this.views.getTitleView().setText(GamePreferences.getUserName());
        }
        this.playerName = name;
        this.views.getTitleView().setText(this.playerName);
    }

    /**
     * Calls logPoints on the new stake at once, so a null argument throws here.
     */
    public void setStake(PointUser pointUser) {
        this.stake = pointUser;
        pointUser.logPoints();
    }

    /**
     * Winnings are betAmount × multiplier, computed in long as betAmount is a long. A loss
     * reaches the amount here; a gain (bet 50, multiplier 3: 150) reaches it once, through
     * Playing's count-up. Only a positive multiplier adds this seat to Playing.dealtCards. A zero
     * multiplier still calls setAmount, which re-persists chips for seat 0.
     */
    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
        if (multiplier > 0) {
            Playing.dealtCards.add(seatIndex);
        }
        setWinnings(Playing.betAmount * multiplier);
        // For a loss, for example bet 50 and multiplier -2, Math.min gives -100 and the amount
        // drops by 100; any non-negative product gives 0.
        setAmount(getAmount() + Math.min(0, Playing.betAmount * multiplier));
        if (seatIndex == 0) {
            // lastResult takes the full signed product, so losses lower it and gains raise it.
            HomeScreen.lastResult += Playing.betAmount * multiplier;
            GamePreferences.setBestHandWin(multiplier * Playing.betAmount);
        }
    }

    /**
     * Loops over a copy so the loop is unaffected if addGroup changes the passed list. Empty
     * groups are skipped, which keeps bindRow from reading element 0 of an empty row. Passing true
     * marks all groups revealed, but only seats other than 0 are marked finished.
     */
    public void addAllGroups(ArrayList groupList, boolean revealAll) {
        for (Object group : new ArrayList(groupList)) {
            if (((ArrayList) group).size() > 0) {
                addGroup((ArrayList) group);
            }
        }
        if (revealAll) {
            markAllRevealed();
        }
        if (revealAll && seatIndex != 0) {
            markFinished();
        }
        // Rebuilds the card list even when nothing was added, which also hides the count view.
        showGroups();
    }

    /**
     * beginReveal and endReveal both clear pending and differ only in the value they give
     * revealed.
     */
    public void beginReveal() {
        this.revealed = true;
        this.pending = false;
    }

    public void endReveal() {
        this.revealed = false;
        this.pending = false;
    }

    /**
     * For seats other than 0, the group's cards leave cardViews, so collectAllCards lists them
     * once, from the group. For seat 0, cardViews is left as it is.
     */
    public void addGroup(ArrayList group) {
        if (seatIndex != 0) {
            removeCards(group);
        }
        groups.add(group);
        addHistory(group);
    }

    public void markFinished() {
        this.finished = true;
    }

    /**
     * The index must be between 0 and the current size, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void insertCardView(int index, Card card) {
        this.cardViews.add(index, card);
    }

    public void setPulseAnimator(PulseRingAnimator pulseRingAnimator) {
        this.pulseAnimator = pulseRingAnimator;
    }

    public void addCardView(Card card) {
        this.cardViews.add(card);
    }

    /**
     * Keeps only the size of the list; the list itself is not stored.
     */
    public void setGroupedCards(ArrayList groupedCards) {
        this.count = groupedCards.size();
    }

    /**
     * Shows the number of loose cards only; cards already in groups are not counted.
     */
    public void updateCardCount() {
        this.views.getCountView().setText(String.valueOf(cardViews.size()));
    }

    public void markWinner() {
        this.winner = true;
    }

    public void addCards(ArrayList cards) {
        cardViews.addAll(cards);
    }

    /**
     * For seat 0 the stored chip count is the source of truth. The delta goes to storage, and the
     * field is then overwritten from storage. For example, with amount 500, stored chips 800 and a
     * delta of 100, the field ends at 900, not 600.
     */
    public void addAmount(long delta) {
        this.amount += delta;
        if (seatIndex == 0) {
            GamePreferences.setChips(GamePreferences.getChips() + delta);
            this.amount = GamePreferences.getChips();
        }
        // The view shows the final field value, which for seat 0 is the value read back from
        // storage.
        this.views.getAmountView().setText(GameUtils.formatCount(this.amount));
    }

    public void reset() {
        // Each card is hidden before the list is emptied, so cards dropped from tracking do not
        // stay on screen.
        Iterator it = cardViews.iterator();
        while (it.hasNext()) {
            ((Card) it.next()).setVisibility(View.GONE);
        }
        cardViews.clear();
        groups.clear();
        history.clear();
        // The old lists were cleared just above, so any list given in through setCardViews or
        // obtained earlier from getCardViews or getGroups is left empty.
        this.cardViews = new ArrayList<>();
        this.groups = new ArrayList<>();
        this.pickedCard = null;
        this.finished = false;
        this.allRevealed = false;
        this.enabled = false;
        this.locked = false;
        this.count = 0;
        this.winner = false;
        this.multiplier = 0;
        this.title = "";
        this.subtitle = "";
        this.ready = false;
        this.stake = new PointUser();
        // Removes the card list's child views; the count view hidden by showGroups is made visible
        // again at the end of reset.
        clearCardArea();
        // Stops the pulse animation. startPulse starts it again.
        stopPulse();
        this.revealed = false;
        this.pending = false;
        this.views.getCountView().setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no pulse animator is set.
     */
    public void stopPulse() {
        if (this.pulseAnimator != null) {
            this.pulseAnimator.stopAnimations();
        }
    }

    public boolean isWinner() {
        return winner;
    }

    public void clearCardArea() {
        views.getCardList().removeAllViews();
    }

    /**
     * remove(Object) drops only the first equal element, while removeCards uses removeAll and
     * drops every occurrence.
     */
    public void removeCardView(Card card) {
        if (cardViews.contains(card)) {
            cardViews.remove(card);
        }
    }

    public void removeCards(ArrayList cards) {
        cardViews.removeAll(cards);
    }

    public void startPulse() {
        if (this.pulseAnimator != null) {
            this.pulseAnimator.startAnimations();
        }
    }

    /**
     * Each call builds a new layout manager and a new adapter over the current groups list,
     * replacing any set before.
     */
    public void showGroups() {
        this.views.getCountView().setVisibility(View.GONE);
        this.views.getCardArea().setVisibility(View.VISIBLE);
        this.views.getCardList().setVisibility(View.VISIBLE);
        this.views.getCardList().removeAllViews();
        this.views.getCardList().setLayoutManager(new GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false));
        this.views.getCardList().setAdapter(new CardRowAdapter(this.groups));
    }

    /**
     * Returns a new list with the grouped cards first, in group order, then the loose cards; the
     * Card objects themselves are shared with this panel.
     */
    ArrayList<Card> collectAllCards() {
        ArrayList allCards = new ArrayList();
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            allCards.addAll((ArrayList) it.next());
        }
        allCards.addAll(getCardViews());
        return allCards;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ArrayList<Card> getCardViews() {
        return cardViews;
    }

    public ArrayList<ArrayList<Card>> getGroups() {
        return groups;
    }

    public long getAmount() {
        return amount;
    }

    public long getWinnings() {
        return winnings;
    }

    public String getTitle() {
        return title;
    }

    public int getAvatarIcon() {
        return avatarIcon;
    }

    public boolean isAllRevealed() {
        return allRevealed;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Besides returning the last loose card, this makes it visible; the card stays in the list.
     * Returns null when there are no loose cards.
     */
    public Card getTopCard() {
        if (cardViews.size() > 0) {
            cardViews.get(cardViews.size() - 1).setVisibility(View.VISIBLE);
            return cardViews.get(cardViews.size() - 1);
        }
        return null;
    }

    public Card getPickedCard() {
        return pickedCard;
    }

    public String getPlayerName() {
        return playerName == null ? "Guest" : playerName;
    }

    /**
     * Draws one row per group; rows is the panel's groups list, not a copy.
     */
    class CardRowAdapter extends RecyclerView.Adapter {
        LinearLayout.LayoutParams rowParams;
        ArrayList rows;
        FrameLayout.LayoutParams frameParams;
        int iconSize;

        public CardRowAdapter(ArrayList list) {
            this.rows = list;
        }

        /**
         * Maps rank 1 to A, 11 to 13 to J, Q and K, 21 to "jr", and other ranks to their number.
         * Every card but the last gets a trailing "-", so ranks 1, 2, 3 give "A-2-3".
         */
        private String formatRank(int rank, boolean last) {
            String str;
            if (rank == 1) {
                str = "A";
            } else if (rank == 13) {
                str = "K";
            } else if (rank == 12) {
                str = "Q";
            } else if (rank == 11) {
                str = "J";
            } else if (rank == 21) {
                str = "jr";
            } else {
                str = String.valueOf(rank);
            }
            if (!last) {
                return str + "-";
            }
            return str;
        }

        /**
         * True only when the group has both a rank 1 and a rank 13 card.
         */
        private boolean containsAceAndKing(ArrayList arrayList) {
            boolean hasKing = false;
            boolean hasAce = false;
            for (int i = 0; i < arrayList.size(); i++) {
                if (((Card) arrayList.get(i)).getRank() == 1) {
                    hasAce = true;
                }
                if (((Card) arrayList.get(i)).getRank() == 13) {
                    hasKing = true;
                }
            }
            return hasKing && hasAce;
        }

        private void applySuitImage(View view, int i) {
            ImageView imageView = (ImageView) view;
            // Clearing first means a suit value matching none of the branches leaves the recycled
            // row with no icon instead of the previous row's icon.
            imageView.setImageResource(0);
            if (i == Card.SUIT_CLUBS) {
                imageView.setImageResource(DrawableRes.suit_one);
            } else if (i == Card.SUIT_SPADES) {
                imageView.setImageResource(DrawableRes.suit_two);
            } else if (i == Card.SUIT_HEARTS) {
                imageView.setImageResource(DrawableRes.suit_three);
            } else if (i == Card.SUIT_DIAMONDS) {
                imageView.setImageResource(DrawableRes.suit_four);
            } else if (i == Card.JOKER_SUIT) {
                imageView.setImageResource(DrawableRes.suit_five);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindRow((CardRowHolder) viewHolder, position);
        }

        public void bindRow(CardRowHolder cardRowHolder, int position) {
            // Both branches below give the suit icon the same size and text style; only the frame
            // height uses the 12-unit size.
            iconSize = GameUtils.scaleByDesign(12);
            frameParams = (FrameLayout.LayoutParams) cardRowHolder.cardLayout.getLayoutParams();
            frameParams.height = iconSize;
            if (rows.size() == 3) {
                iconSize = GameUtils.scaleByDesign(8);
                rowParams = (LinearLayout.LayoutParams) cardRowHolder.suitImage.getLayoutParams();
                rowParams.height = iconSize;
                rowParams.width = iconSize;
                GameUtils.applyTextStyle(10, cardRowHolder.rankText);
                cardRowHolder.rankText.setSelected(true);
            } else {
                iconSize = GameUtils.scaleByDesign(8);
                rowParams = (LinearLayout.LayoutParams) cardRowHolder.suitImage.getLayoutParams();
                rowParams.height = iconSize;
                rowParams.width = iconSize;
                GameUtils.applyTextStyle(10, cardRowHolder.rankText);
                cardRowHolder.rankText.setSelected(true);
            }
            // Sorting a copy leaves the order of the panel's own group unchanged.
            ArrayList sorted = new ArrayList();
            sorted.addAll((Collection) rows.get(position));
            // A group holding both an ace and a king is ordered with sortByTempRank; any other
            // group uses sortByRank.
            if (containsAceAndKing(sorted)) {
                Card.sortByTempRank(sorted);
            } else {
                Card.sortByRank(sorted);
            }
            StringBuilder sb = new StringBuilder();
            // Joins the sorted ranks with "-": ranks 11, 12, 13 in that order give "J-Q-K".
            for (int i = 0; i < sorted.size(); i++) {
                if (i == sorted.size() - 1) {
                    sb.append(formatRank(((Card) sorted.get(i)).getRank(), true));
                } else {
                    sb.append(formatRank(((Card) sorted.get(i)).getRank(), false));
                }
            }
            cardRowHolder.rankText.setText(sb.toString());
            // The icon comes from the first card after sorting, so an empty group would throw
            // here; addAllGroups skips empty groups.
            applySuitImage(cardRowHolder.suitImage, ((Card) sorted.get(0)).getSuitInt());
        }

        @Override
        public CardRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates without attaching to the parent, since RecyclerView adds the row view
            // itself.
            return new CardRowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(IntegerRes.card_row_item, viewGroup, false));
        }

        /**
         * Looks up the rank text, suit icon and layout once per holder, so binding does not search
         * the view tree again.
         */
        public class CardRowHolder extends RecyclerView.ViewHolder {
            TextView rankText;
            ImageView suitImage;
            LinearLayout cardLayout;

            public CardRowHolder(View view) {
                super(view);
                rankText = view.findViewById(IdRes.rank_text);
                suitImage = view.findViewById(IdRes.suit_image);
                cardLayout = view.findViewById(IdRes.card_layout);
            }
        }
    }
}
