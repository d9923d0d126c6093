/*
 * Groups the views of one player's hand area so that HandPanel can reach them through getters. The
 * constructor stores each view it is given and hides the indicator image, so the indicator starts
 * out invisible until other code shows it.
 */
package app.cards;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds UI views for one player's hand area.
 */
public class HandPanelViews {

    private TextView amountView;
    private TextView titleView;
    private FrameLayout topFrame;
    private FrameLayout sideFrame;
    private FrameLayout overlay;
    private FrameLayout cardArea;
    private RecyclerView cardList;
    private RoundedImageView avatar;
    private ImageView indicatorImage;
    private ImageView badgeImage;
    private TextView countView;
    private LinearLayout actionRow;

    /**
     * The parameters come in a different order from the fields. A null indicatorImage throws on
     * the visibility call below.
     */
    public HandPanelViews(FrameLayout topFrame, FrameLayout sideFrame, TextView titleView, LinearLayout actionRow, ImageView badgeImage, TextView amountView, FrameLayout cardArea, RecyclerView cardList, TextView countView, FrameLayout overlay, RoundedImageView avatar, ImageView indicatorImage) {
        this.topFrame = topFrame;
        this.sideFrame = sideFrame;
        this.titleView = titleView;
        this.actionRow = actionRow;
        this.badgeImage = badgeImage;
        this.amountView = amountView;
        this.cardArea = cardArea;
        this.cardList = cardList;
        this.countView = countView;
        this.overlay = overlay;
        this.avatar = avatar;
        this.indicatorImage = indicatorImage;
        indicatorImage.setVisibility(View.INVISIBLE);
    }

    public FrameLayout getCardArea() {
        return cardArea;
    }

    public FrameLayout getTopFrame() {
        return topFrame;
    }

    public ImageView getIndicatorImage() {
        return indicatorImage;
    }

    public RoundedImageView getAvatar() {
        return avatar;
    }

    public LinearLayout getActionRow() {
        return actionRow;
    }

    /**
     * HandPanel hides this view in showGroups and shows it again in reset.
     */
    public TextView getCountView() {
        return countView;
    }

    /**
     * HandPanel writes the formatted chip amount here from both setAmount and addAmount.
     */
    public TextView getAmountView() {
        return amountView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * HandPanel replaces this list's layout manager and adapter on every showGroups call.
     */
    public RecyclerView getCardList() {
        return cardList;
    }
}
