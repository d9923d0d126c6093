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
     * The parameter order differs from the field order, so callers must match this signature
     * exactly. sideFrame, overlay and badgeImage are stored but have no getter in this class.
     */
    public HandPanelViews(FrameLayout frameLayout, FrameLayout frameLayout2, TextView textView, LinearLayout linearLayout, ImageView imageView, TextView textView2, FrameLayout frameLayout3, RecyclerView recyclerView, TextView textView3, FrameLayout frameLayout4, RoundedImageView roundedImageView, ImageView imageView2) {
        topFrame = frameLayout;
        sideFrame = frameLayout2;
        titleView = textView;
        actionRow = linearLayout;
        badgeImage = imageView;
        amountView = textView2;
        cardArea = frameLayout3;
        cardList = recyclerView;
        countView = textView3;
        overlay = frameLayout4;
        avatar = roundedImageView;
        indicatorImage = imageView2;
        // The indicator always starts invisible. Callers must show it explicitly when needed.
        imageView2.setVisibility(View.INVISIBLE);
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

    public TextView getCountView() {
        return countView;
    }

    public TextView getAmountView() {
        return amountView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RecyclerView getCardList() {
        return cardList;
    }
}
