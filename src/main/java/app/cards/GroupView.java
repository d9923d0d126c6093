/*
 * Wraps a group of cards in an inflated layout that shows an add-here button and label above the
 * group. Each constructor copies the given card list, inflates the layout from
 * IntegerRes.group_view, sizes its parts from design units through GameUtils.scaleByDesign, and
 * works out a group type from the rules in CardRules and the state of Playing.players.get(0). The
 * type is the first card's group id when the cards pass as a group, otherwise -1.
 */
package app.cards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import analytics.GameUtils;
import app.resources.IdRes;
import app.resources.IntegerRes;

import com.dorlario.marriage.Playing;

import java.util.ArrayList;

public class GroupView extends FrameLayout
{
    private final ArrayList<Card> cardBuffer = new ArrayList();
    TextView textAddHere = null;
    private final Activity activity;
    private final ArrayList<Card> groupCard;
    /**
     * Stays -1 when the two-argument constructor is used; layoutViews then uses it as the main
     * frame's width, and -1 is the platform's MATCH_PARENT value.
     */
    private int cardWidth = -1;
    private int groupId = -1;
    private int groupType = -1;
    FrameLayout btnAddHere = null;
    private FrameLayout frmMain = null;

    /**
     * The width is made positive and truncated, so -120.7 becomes 120. The group type is worked
     * out only after the views exist, and any exception from it is printed and leaves the type at
     * -1.
     */
    public GroupView(Activity activity, ArrayList cards, float width, int groupId)
    {
        super(activity);
        this.cardWidth = (int)Math.abs(width);
        this.activity = activity;
        this.groupCard = new ArrayList(cards);
        this.groupId = groupId;
        this.initViews();
        this.layoutViews();
        this.requestLayout();

        try {
            this.groupType = computeGroupType(cards);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the group id at -1. The group type is worked out before inflation and without a catch,
     * so an exception from the rules stops construction before any view is added.
     */
    public GroupView(Activity activity, ArrayList cards)
    {
        super(activity);
        this.activity = activity;
        this.groupCard = new ArrayList(cards);
        this.groupType = this.computeGroupType(cards);
        this.initViews();
        this.layoutViews();
        this.requestLayout();
    }

    // Returns the group id of the first card when the cards form a valid group, else -1
    private int computeGroupType(ArrayList<Card> cards)
    {
        // Three or more cards count only while player 0 is not ready.
        if (!Playing.players.get(0).isReady() && cards.size() >= 3 && CardRules.isValidHand(cards))
        {
            return cards.get(0).getGroupId();
        }
        else
        {
            // Because && binds tighter than ||, a two-card group that passes verifyTwoCards gets
            // the first card's id unless player 0 is finished and not ready.
            return Playing.players.get(0).isFinished() && !Playing.players.get(0).isReady() || cards.size() != 2 || !CardRules.verifyTwoCards(cards) ? -1 : cards.get(0).getGroupId();
        }
    }

    private void initViews()
    {
        FrameLayout root = (FrameLayout)LayoutInflater.from(this.activity).inflate(IntegerRes.group_view, null);
        this.btnAddHere = root.findViewById(IdRes.btn_add_here);
        this.textAddHere = root.findViewById(IdRes.text_add_here);
        this.frmMain = root.findViewById(IdRes.frm_main);
        this.addView(root);
    }

    private void layoutViews()
    {
        int height = GameUtils.scaleByDesign(33);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.frmMain.getLayoutParams();
        params.width = this.cardWidth;
        params.height = height;
        height = GameUtils.scaleByDesign(33);
        params = (FrameLayout.LayoutParams)this.btnAddHere.getLayoutParams();
        params.height = height;
        // Keeps the button at 45:33; a scaled height of 66 gives a width of 90, with integer
        // division rounding down.
        params.width = height * 45 / 33;
        int textHeight = GameUtils.scaleByDesign(16);
        params = (FrameLayout.LayoutParams)this.textAddHere.getLayoutParams();
        params.height = textHeight;
        // The label keeps 45:16 with a top margin of a quarter of its height; a height of 32 gives
        // a width of 90 and a margin of 8.
        params.width = textHeight * 45 / 16;
        params.topMargin = textHeight * 4 / 16;
        GameUtils.applyTextStyle(8, this.getTextAddHere());
    }

    public FrameLayout getBtnAddHere()
    {
        return this.btnAddHere;
    }

    public int getCardSize()
    {
        return this.groupCard == null ? 0 : this.groupCard.size();
    }

    public FrameLayout getFrmMain()
    {
        return this.frmMain;
    }

    public ArrayList<Card> getGroupCard()
    {
        // Returns the copy made at construction, not a new one, so changes made by a caller show
        // up in this view's list.
        return this.groupCard;
    }

    public int getGroupId()
    {
        return this.groupId;
    }

    public int getGroupType()
    {
        return this.groupType;
    }

    public TextView getTextAddHere()
    {
        return this.textAddHere;
    }
}
