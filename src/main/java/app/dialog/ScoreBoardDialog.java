/*
 * Builds and shows a score sheet dialog that cannot be cancelled, listing the current round's
 * cards and one row per entry in Playing.players. The constructor inflates the layout and calls
 * setUp, which loads animations, sets fonts and scaled sizes on the inflated views, and then
 * builds the header and player rows from each player's stake, multiplier and title. Rows are built
 * once, at construction, so they show Playing's state at that moment. Callers attach button
 * actions afterwards with the chaining setters. The info, positive and negative buttons share one
 * lastClickTime debounce.
 */
package app.dialog;

import app.cards.Card;
import app.cards.CardSlots;
import app.popup.AbstractCallback;
import app.resources.AttrRes;
import app.resources.DimenRes;
import app.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StringIds;
import app.resources.StyleIds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorlario.marriage.Playing;
import com.makeramen.roundedimageview.RoundedImageView;

import analytics.GameUtils;
import analytics.ImageLoader;
import analytics.SoundManager;

/**
 * ScoreBoardDialog
 *
 * Score sheet: a header row with the Tiplu, Poplu, Jhiplu, Alter and Marriage
 * cards, one row per player below it, an info button and two action buttons.
 */
public class ScoreBoardDialog extends Dialog {

    // ---- Column widths ----
    static final int labelWidth = GameUtils.scaleBy640(60);       // Standard column width
    /**
     * Both widths are static, so they are computed once, when the class is first loaded, from
     * 640-based design units. highlightWidth is used for the Marriage header column and for the
     * Marriage total cell in each player row, so those two line up.
     */
    static final int highlightWidth = GameUtils.scaleBy640(65);    // Wider Marriage column

    // ---- Animations ----
    Animation slideInAnimation, slideOutAnimation;

    // ---- Fonts ----
    Typeface boldFont, normalFont;

    // ---- Host activity
    private final Activity activity;

    // ---- Click debounce ----
    private long lastClickTime = 0;
    /**
     * A click is dropped when it comes less than 700 ms after the last accepted click on any of
     * the three buttons. For example, with clicks at 1000, 1500 and 1800 ms, the one at 1500 is
     * dropped (gap 500), but the one at 1800 is accepted because a dropped click does not update
     * lastClickTime (gap 800).
     */
    private final long clickDebounceMillis = 700;

    /**
     * The dialog shows itself at the end of construction, so callers never call show(). Because
     * setCancelable(false) is used, only the positive and negative button listeners in this class
     * call dismiss.
     */
    public ScoreBoardDialog(Activity activity) {
        super(activity, StyleIds.dialogTheme);

        // requestWindowFeature must run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(IntegerRes.dialogScoreboard);
        setCancelable(false);

        // The window animation style is set before show() so that the entry animation uses it.
        getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;

        // activity must be assigned before setUp, because every builder uses it as the view
        // context and to resolve colours.
        this.activity = activity;
        setUp();

        // The dialog is not shown while the activity is finishing, so no window is attached to an
        // activity that is going away.
        if (!activity.isFinishing() && !isShowing()) {
            // The dialog is kept unfocusable while it appears, so its window does not take focus
            // and reset the activity's immersive system UI. Focusability is restored at the
            // clearFlags call below.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            show();
            // The activity's system UI flags are copied so the dialog keeps the same fullscreen or
            // immersive state.
            getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            final View decorView = this.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the FULLSCREEN bit clears (the system bars reappear), the activity's
                    // flags are applied again to hide the bars.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    }
                }
            });
            // Clearing the flag after show() lets the dialog take focus and key input again while
            // keeping the copied UI state.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Order matters here. applyFonts sets boldFont before populateRows reads it; if the rows were
     * built first, each setTypeface would get null and fall back to the default typeface.
     */
    private void setUp() {
        slideInAnimation = AnimationUtils.loadAnimation(activity, AttrRes.slideIn);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, AttrRes.slideOut);
        applyFonts();
        applySizes();
        populateRows();
    }

    /**
     * A new info dialog is built each time the info button is clicked. Unlike the score sheet, it
     * can be cancelled with back or by tapping outside. It uses the same focus trick but copies
     * this dialog's UI flags and does not re-hide the system bars later.
     */
    private void showInfoDialog() {
        final Dialog infoDialog = new Dialog(activity,StyleIds.dialogTheme);

        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(IntegerRes.dialogInfo);
        infoDialog.setCancelable(true);

        infoDialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;

        int infoMargin = GameUtils.scaleBy360(23);
        // The cast requires infoContainer's parent to be a LinearLayout, otherwise a
        // ClassCastException is thrown. The params are changed in place before show(), so the
        // first layout pass picks them up.
        LinearLayout.LayoutParams mainInfoLayout = (LinearLayout.LayoutParams) infoDialog.findViewById(IdRes.infoContainer).getLayoutParams();
        mainInfoLayout.setMargins(infoMargin, infoMargin, infoMargin, infoMargin);

        {
            int infoPadding = GameUtils.scaleBy360(5);
            infoDialog.findViewById(IdRes.infoContainer).setPadding(infoPadding, infoPadding, infoPadding, infoPadding);
        }

        {

            int dimen3 = GameUtils.scaleBy360(35);
            // This makes the close button a 35-unit square, using 360-based scaling.
            FrameLayout.LayoutParams infoCloseBtnLayout =  (FrameLayout.LayoutParams) infoDialog.findViewById(IdRes.infoClose).getLayoutParams();
            infoCloseBtnLayout.height = dimen3;
            infoCloseBtnLayout.width = dimen3;
        }

        infoDialog.findViewById(IdRes.infoClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SoundManager.getInstance(activity).playSound(SoundManager.soundSwipe);

                // Only the info dialog closes; the score sheet under it stays open.
                infoDialog.dismiss();
            }
        });

        if (!activity.isFinishing() && !infoDialog.isShowing()) {
            infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            infoDialog.show();
            infoDialog.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility());
            infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * Builds the Amount cell: a seal icon followed by the count, in a horizontal row of fixed
     * width. A height of -1 (MATCH_PARENT) lets both children centre vertically within the player
     * row's height.
     */
    private View buildCountRow(final int count, int columnWidth, final int leftMargin) {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(columnWidth, -1);
        LinearLayout rowContainer = new LinearLayout(activity);
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);
        rowContainer.setLayoutParams(rowParams);

        int sealSize = GameUtils.scaleBy360(12);
        LinearLayout.LayoutParams sealParams = new LinearLayout.LayoutParams(sealSize, sealSize);
        // The seal icon is 12 units square and vertically centred beside the count text.
        sealParams.gravity = Gravity.CENTER_VERTICAL;
        ImageView sealIcon = new ImageView(activity);
        sealIcon.setBackgroundResource(DrawableRes.sealIcon);
        sealIcon.setLayoutParams(sealParams);

        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, -1);
        TextView countLabel = new TextView(activity);
        countLabel.setLayoutParams(countParams);
        countLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        countLabel.setGravity(Gravity.CENTER_VERTICAL);
        countLabel.setTypeface(boldFont);
        countLabel.setTextColor(ContextCompat.getColor(activity, DimenRes.textColor));
        // The count is shown as plain digits, so a negative amount keeps its minus sign.
        countLabel.setText(String.valueOf(count));

        rowContainer.addView(sealIcon);
        rowContainer.addView(countLabel);
        return rowContainer;
    }

    /**
     * iconSize goes through scaleBy640 and sets both width and height, so the
     * 10 passed by callers gives a square icon. A suit value matching none of the four constants
     * leaves the image empty.
     */
    private ImageView buildSuitIcon(int suitInt, int iconSize) {
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                GameUtils.scaleBy640(iconSize), GameUtils.scaleBy640(iconSize));
        iconParams.gravity = Gravity.TOP;

        ImageView suitImage = new ImageView(activity);
        suitImage.setLayoutParams(iconParams);
        // Resource id 0 clears any background, so only the suit drawable shows.
        suitImage.setBackgroundResource(0);

        // The suit is matched against Card's constants in order; the first match picks the
        // drawable.
        if (suitInt == Card.SUIT_HEARTS) {
            suitImage.setImageResource(DrawableRes.suitHearts);
        } else if (suitInt == Card.SUIT_DIAMONDS) {
            suitImage.setImageResource(DrawableRes.suitDiamonds);
        } else if (suitInt == Card.SUIT_CLUBS) {
            suitImage.setImageResource(DrawableRes.suitClubs);
        } else if (suitInt == Card.SUIT_SPADES) {
            suitImage.setImageResource(DrawableRes.suitSpades);
        }
        return suitImage;
    }

    /**
     * textSize is run through scaleBy360, while the suit icon beside it scales the
     * same number by scaleBy640. Rank 1 shows as A and 11 to 13 as J, Q and K. Any other value,
     * including 0, is shown as its digits.
     */
    private TextView buildRankText(int rank, int textSize) {
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.TOP;

        TextView rankText = new TextView(activity);
        rankText.setLayoutParams(textParams);

        // For example, rank 12 becomes "Q" and rank 10 becomes "10".
        String rankLabel = "";
        if (rank == 1) {
            rankLabel = "A";
        } else if (rank == 13) {
            rankLabel = "K";
        } else if (rank == 12) {
            rankLabel = "Q";
        } else if (rank == 11) {
            rankLabel = "J";
        } else {
            rankLabel = String.valueOf(rank);
        }

        rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(textSize));
        rankText.setText(rankLabel);
        rankText.setTextColor(ContextCompat.getColor(activity, DimenRes.accentColor));
        rankText.setTypeface(boldFont);
        return rankText;
    }

    /**
     * When isFaceDown is true the card argument is ignored, so the Marriage column can pass null.
     * When it is false, card must not be null, because buildCardView calls its getters.
     */
    private View buildCardRow(Card card, boolean isFaceDown) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The row spans the column and is only as
        // tall as its cards.
        LinearLayout.LayoutParams outerParams = new LinearLayout.LayoutParams(-1, -2);
        outerParams.topMargin = GameUtils.scaleBy360(4);

        LinearLayout cardRow = new LinearLayout(activity);
        cardRow.setGravity(Gravity.CENTER_HORIZONTAL);
        cardRow.setLayoutParams(outerParams);
        cardRow.setOrientation(LinearLayout.HORIZONTAL);

        if (isFaceDown) {
            cardRow.addView(buildCardGroup());
        } else {
            cardRow.addView(buildCardView(card, 10));
        }
        return cardRow;
    }

    private View buildAvatarCell(int seatIndex) {
        // Player cell: avatar image with the name tag over it
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(-2, -2);
        cellParams.gravity = Gravity.CENTER;
        cellParams.leftMargin = GameUtils.scaleBy360(7);
        cellParams.rightMargin = GameUtils.scaleBy360(25);

        // A FrameLayout draws its children in the order they are added, so the name tag added
        // second is drawn over the avatar.
        FrameLayout cell = new FrameLayout(activity);
        cell.setLayoutParams(cellParams);

        cell.addView(buildAvatar(seatIndex));
        cell.addView(buildNameTag(seatIndex));

        return cell;
    }

    private View buildNameTag(int seatIndex) {
        int tagHeight = GameUtils.scaleBy360(15);
        // Width is exactly three times tagHeight and the top offset exactly twice tagHeight, since
        // 45/15 and 30/15 divide evenly. For example, a tagHeight of 16 px gives a width of 48 and
        // an offset of 32.
        int tagWidth = (45 * tagHeight) / 15;
        int topOffset = (30 * tagHeight) / 15;

        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(tagWidth, tagHeight);
        tagParams.topMargin = topOffset;

        TextView nameTag = new TextView(activity, null, StyleIds.nameTagStyle);
        nameTag.setLayoutParams(tagParams);
        nameTag.setGravity(Gravity.CENTER);
        nameTag.setTextColor(ContextCompat.getColor(activity, DimenRes.textColor));
        nameTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(9));
        nameTag.setBackgroundResource(DrawableRes.nameTagBackground);
        nameTag.setTypeface(boldFont);
        // seatIndex must be a valid index into Playing.players; populateRows passes only 0 to
        // size-1.
        nameTag.setText(Playing.players.get(seatIndex).getPlayerName());
        // A TextView must be selected for a marquee to scroll, in case the name tag style sets
        // marquee ellipsizing.
        nameTag.setSelected(true);

        return nameTag;
    }

    private View buildAvatar(int seatIndex) {
        int size = GameUtils.scaleBy360(35);
        int borderWidth = GameUtils.scaleBy360(2);

        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(size, size);
        avatarParams.gravity = Gravity.CENTER_HORIZONTAL;

        RoundedImageView avatarView = new RoundedImageView(activity);
        avatarView.setLayoutParams(avatarParams);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The corner radius of 50 units is more than half the 35-unit size, so the avatar is drawn
        // as a circle.
        avatarView.setCornerRadius(GameUtils.scaleBy360(50));
        avatarView.setBorderWidth((float) GameUtils.scaleBy360(2));
        // Padding equal to the border width keeps the image inside the 2-unit border.
        avatarView.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        avatarView.setBorderColor(ContextCompat.getColor(activity, DimenRes.accentColor));
        avatarView.setBackgroundResource(0);

        // Seat 0 loads the locally preferred image. Every other seat encodes its avatar icon
        // resource as Base64 and loads that.
        if (seatIndex == 0) {
            // Local player
            ImageLoader.loadPreferredImage(activity, avatarView);
        } else {
            // Other players
            ImageLoader.loadBase64Image(activity, ImageLoader.encodeResource(activity, Playing.players.get(seatIndex).getAvatarIcon()), avatarView);
        }

        return avatarView;
    }

    private View buildIndexLabel(int rowIndex) {
        // "#1", "#2", … shown in the leftmost column, one per player row
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(-2, -2);
        cellParams.leftMargin = GameUtils.scaleBy360(6);
        cellParams.gravity = Gravity.CENTER_VERTICAL;

        TextView indexLabel = new TextView(activity);
        indexLabel.setLayoutParams(cellParams);
        // The label is 1-based: row index 0 shows "#1".
        indexLabel.setText("#" + (rowIndex + 1));
        indexLabel.setTextColor(ContextCompat.getColor(activity, DimenRes.textColor));
        indexLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(14));
        indexLabel.setTypeface(boldFont);
        return indexLabel;
    }

    private View buildCardGroup() {
        // Marriage column: the Jhiplu, Tiplu and Poplu cards side by side
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(-2, -2);
        groupParams.gravity = Gravity.CENTER;

        LinearLayout cardGroup = new LinearLayout(activity);
        cardGroup.setLayoutParams(groupParams);
        cardGroup.setOrientation(LinearLayout.HORIZONTAL);

        // These calls use the same CardSlots getters as the Jhiplu, Tiplu and Poplu header
        // columns, so the group repeats exactly those three cards.
        cardGroup.addView(buildCardView(CardSlots.getLowerCard(), 10));
        cardGroup.addView(buildCardView(CardSlots.getSameCard(), 10));
        cardGroup.addView(buildCardView(CardSlots.getHigherCard(), 10));

        return cardGroup;
    }

    private void populateRows() {
        // The cast requires scoreTable to be a LinearLayout. Its orientation is forced to vertical
        // so the header sits above the scroll area.
        final LinearLayout container = (LinearLayout) findViewById(IdRes.scoreTable);
        container.setOrientation(LinearLayout.VERTICAL);

        // Add the static header row at the top
        container.addView(buildHeaderRow(activity), 0);

        // A ScrollView accepts only one direct child, so all player rows are wrapped in this
        // single vertical LinearLayout.
        LinearLayout rowList = new LinearLayout(activity);
        rowList.setOrientation(LinearLayout.VERTICAL);
        rowList.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        // Rows follow list order, and each list index is the seat index used for the name, avatar
        // and stake. An empty list leaves only the header.
        for (int i = 0; i < Playing.players.size(); i++) {
            View row = buildPlayerRow(i);
            rowList.addView(row);
        }

        // The header stays outside the ScrollView, so it stays visible while the rows scroll
        // within the fixed table height set in applySizes.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        scrollView.addView(rowList);

        container.addView(scrollView);
    }

    private View buildHeaderCell(String columnLabel) {
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(labelWidth, -1);
        cellParams.rightMargin = 0;
        cellParams.leftMargin = 0;

        // Margins are chosen by comparing the label text with the localized players string. The
        // Players cell gets a 15-unit right margin; every other header cell gets a 7-unit left
        // margin instead.
        if (columnLabel.contentEquals(activity.getString(StringIds.headerPlayers))) {
            cellParams.rightMargin = GameUtils.scaleBy360(15);
        } else {
            cellParams.leftMargin = GameUtils.scaleBy360(7);
        }

        LinearLayout cell = new LinearLayout(activity);
        cell.setLayoutParams(cellParams);
        cell.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        cell.setOrientation(LinearLayout.VERTICAL);

        TextView labelText = new TextView(activity);
        labelText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        labelText.setText(columnLabel);
        labelText.setTypeface(boldFont);
        labelText.setTextColor(ContextCompat.getColor(activity, DimenRes.textColor));
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(14));

        cell.addView(labelText);
        return cell;
    }

    private View buildLabel(String label) {
        TextView labelView = new TextView(activity);
        labelView.setGravity(Gravity.CENTER_HORIZONTAL);
        labelView.setText(label);
        labelView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        labelView.setTextColor(ContextCompat.getColor(activity, DimenRes.textColor));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(14));
        // The label's own text is set as its view tag.
        labelView.setTag(label);
        labelView.setTypeface(boldFont);
        return labelView;
    }

    private View buildScoreCell(final int scoreValue, int columnWidth, final int leftMargin) {
        // The width and left margin come from the caller so each score cell lines up under its
        // header column. A height of -1 fills the row.
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(columnWidth, -1);
        cellParams.leftMargin = leftMargin;

        TextView scoreText = new TextView(activity);
        scoreText.setLayoutParams(cellParams);
        scoreText.setGravity(Gravity.CENTER);
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        // This later call replaces the CENTER gravity set above, so the number is vertically
        // centred at the start of the cell.
        scoreText.setGravity(Gravity.CENTER_VERTICAL);
        scoreText.setTypeface(boldFont);
        scoreText.setTextColor(ContextCompat.getColor(activity, DimenRes.textColor));
        scoreText.setText(String.valueOf(scoreValue));
        return scoreText;
    }

    private View buildDeltaCell(int multiplierValue, String deltaText) {
        // Last column: the player's title text
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(-2, -1);
        // The negative left margin pulls the title cell 10 units back toward the Amount cell
        // before it.
        cellParams.leftMargin = -GameUtils.scaleBy360(10);

        TextView deltaView = new TextView(activity);
        deltaView.setLayoutParams(cellParams);
        deltaView.setGravity(Gravity.CENTER);
        deltaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(12));
        deltaView.setGravity(Gravity.CENTER_VERTICAL);
        deltaView.setTypeface(boldFont);

        if (multiplierValue > 0) {
            deltaView.setTextColor(ContextCompat.getColor(activity, DimenRes.textColor));
        } else {
            deltaView.setTextColor(ContextCompat.getColor(activity, DimenRes.textColor));
        }

        deltaView.setText(deltaText);
        return deltaView;
    }

    private void applySizes() {
        int btnSize = GameUtils.scaleBy360(35);
        // Each cast fixes the parent type expected in the inflated layout. Sizes set here replace
        // the ones from the layout file.
        FrameLayout.LayoutParams infoBtnParams = (FrameLayout.LayoutParams) findViewById(IdRes.infoButton).getLayoutParams();
        infoBtnParams.height = btnSize;
        infoBtnParams.width = btnSize;
        // The margins scale with the button size using integer division. For example, btnSize 50
        // gives 350/35 = 10, and btnSize 52 gives 364/35 = 10, truncated from 10.4.
        infoBtnParams.topMargin = infoBtnParams.rightMargin = (7 * btnSize) / 35;

        RelativeLayout.LayoutParams maxScoreParams = (RelativeLayout.LayoutParams) findViewById(IdRes.maxScoreLabel).getLayoutParams();
        maxScoreParams.height = GameUtils.scaleBy360(14);
        maxScoreParams.topMargin = GameUtils.scaleBy360(2);

        RelativeLayout.LayoutParams tableParams = (RelativeLayout.LayoutParams) findViewById(IdRes.scoreTable).getLayoutParams();
        // A fixed table height is what makes the ScrollView scroll once the rows grow taller than
        // it.
        tableParams.height = GameUtils.scaleBy360(255);

        int btnH = GameUtils.scaleBy360(46);
        RelativeLayout.LayoutParams btn1Params = (RelativeLayout.LayoutParams) findViewById(IdRes.positiveButton).getLayoutParams();
        // Button width is 120/46 of the height. For example, btnH 92 gives 240, and btnH 50 gives
        // 6000/46 = 130, truncated from 130.43.
        btn1Params.width = (120 * btnH) / 46;
        btn1Params.height = btnH;

        // The negative button copies the positive button's width, so both buttons are always the
        // same size.
        int btn2Width = btn1Params.width;
        RelativeLayout.LayoutParams btn2Params = (RelativeLayout.LayoutParams) findViewById(IdRes.negativeButton).getLayoutParams();
        btn2Params.width = btn2Width;
        btn2Params.height = btnH;
        // The gap between the buttons is 30/46 of the height; for example, btnH 50 gives 1500/46 =
        // 32.
        btn2Params.leftMargin = (30 * btnH) / 46;
    }

    private void applyFonts() {
        // Typefaces are loaded from the app assets each time a dialog is created. createFromAsset
        // throws if the font file is missing.
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");
        normalFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");

        TextView titleText = (TextView) findViewById(IdRes.titleText);
        titleText.setTypeface(boldFont);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(18));
        titleText.setTextColor(ContextCompat.getColor(activity, DimenRes.accentColor));

        int subTitlePadding = GameUtils.scaleBy360(4);
        findViewById(IdRes.titleBar).setPadding(0, subTitlePadding, 0, subTitlePadding);

        int btnFontSize = GameUtils.scaleBy360(14);

        Button negativeBtn = (Button) findViewById(IdRes.negativeButton);
        negativeBtn.setTypeface(boldFont);
        negativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnFontSize);

        Button positiveBtn = (Button) findViewById(IdRes.positiveButton);
        positiveBtn.setTypeface(boldFont);
        positiveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnFontSize);

        // The info button shares lastClickTime with the two action buttons, so a click on one
        // blocks the others for the debounce window.
        findViewById(IdRes.infoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < clickDebounceMillis) return;
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.soundSwipe);
                showInfoDialog();
            }
        });
    }

    private LinearLayout buildCardView(Card card, int size) {
        LinearLayout.LayoutParams outerParams = new LinearLayout.LayoutParams(-2, -2);

        LinearLayout cardContainer = new LinearLayout(activity);
        outerParams.gravity = Gravity.CENTER;
        cardContainer.setLayoutParams(outerParams);
        cardContainer.setOrientation(LinearLayout.HORIZONTAL);

        // The same size number is passed to the suit icon and the rank text, but the two helpers
        // scale it with different bases.
        cardContainer.addView(buildSuitIcon(card.getSuitInt(), size));
        cardContainer.addView(buildRankText(card.getRank(), size));
        // The Card object itself is stored as the container's tag.
        cardContainer.setTag(card);

        return cardContainer;
    }

    /**
     * Builds a single column for a card slot (Tiplu, Poplu, Jhiplu, Alter, Marriage).
     * The column contains a centered label above either one card or the three-card group.
     *
     * @param ctx        Context
     * @param label      Column header text ("Tiplu", "Poplu", etc.)
     * @param card       The card to display; null for the Marriage column
     * @param faceDown   True for the Marriage column, which shows the three-card group
     * @return           The fully assembled column LinearLayout
     */
    LinearLayout buildColumn(Context ctx, String label, Card card, boolean faceDown) {
        // Card columns are 55 units wide on the 640 base. The Marriage column uses highlightWidth
        // so it matches the wider Marriage total cell below it.
        int cellWidth = faceDown ? highlightWidth : GameUtils.scaleBy640(55);

        LinearLayout.LayoutParams col = new LinearLayout.LayoutParams(cellWidth, -2);
        // Each card column starts 10 units after the previous cell.
        col.leftMargin = GameUtils.scaleBy360(10);

        LinearLayout column = new LinearLayout(activity);
        column.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        column.setLayoutParams(col);
        column.setOrientation(LinearLayout.VERTICAL);

        column.addView(buildLabel(label));
        column.addView(buildCardRow(card, faceDown));

        return column;
    }

    /**
     * The header's column order must match the cell order in buildPlayerRow. Players sits above
     * the index and avatar; Tiplu, Poplu, Jhiplu, Alter and Marriage sit above the matching stake
     * points; Total is above the maal points, Amount above the seal-and-count cell, and Result
     * above the title text. Reordering one without the other misaligns the columns.
     */
    public View buildHeaderRow(Context ctx) {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.gravity = Gravity.TOP;

        LinearLayout header = new LinearLayout(activity);
        header.setLayoutParams(rowParams);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.TOP);

        // The Players, Total, Amount and Result labels come from string resources, while the card
        // column labels are literal strings.
        header.addView(buildHeaderCell(ctx.getString(StringIds.headerPlayers)));
        // Tiplu shows the same card, Poplu the higher card, Jhiplu the lower card and Alter the
        // alter card, all read from CardSlots when the header is built.
        header.addView(buildColumn(activity, "Tiplu", CardSlots.getSameCard(), false));
        header.addView(buildColumn(activity, "Poplu", CardSlots.getHigherCard(), false));
        header.addView(buildColumn(activity, "Jhiplu", CardSlots.getLowerCard(), false));
        header.addView(buildColumn(activity, "Alter", CardSlots.getAlterCard(), false));
        // null is allowed here only because faceDown is true, which makes buildCardRow ignore the
        // card.
        header.addView(buildColumn(activity, "Marriage", null, true));
        header.addView(buildHeaderCell(ctx.getString(StringIds.headerTotal)));
        header.addView(buildHeaderCell(ctx.getString(StringIds.headerAmount)));
        header.addView(buildHeaderCell(ctx.getString(StringIds.headerResult)));

        header.setPadding(0, GameUtils.scaleBy360(5), 0, GameUtils.scaleBy360(5));
        header.setBackgroundColor(ContextCompat.getColor(activity, DimenRes.headerBackground));
        return header;
    }

    public View buildPlayerRow(int seatIndex) {
        // rowMargin spaces the four standard score cells. extraMargin gives the wider Marriage
        // cell more space before it.
        int rowMargin = GameUtils.scaleBy360(6);
        int extraMargin = GameUtils.scaleBy360(14);

        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(-1, -2);
        tableParams.topMargin = GameUtils.scaleBy360(6);

        LinearLayout playerRow = new LinearLayout(activity);
        playerRow.setGravity(Gravity.CENTER_VERTICAL);
        playerRow.setOrientation(LinearLayout.HORIZONTAL);
        playerRow.setLayoutParams(tableParams);

        // Player index label (#1, #2, …)
        playerRow.addView(buildIndexLabel(seatIndex));

        // Avatar + display name
        playerRow.addView(buildAvatarCell(seatIndex));

        // Score columns; the Marriage column is wider
        playerRow.addView(buildScoreCell(Playing.players.get(seatIndex).getStake().getTipluPoints(), labelWidth, rowMargin));
        playerRow.addView(buildScoreCell(Playing.players.get(seatIndex).getStake().getPopluPoints(), labelWidth, rowMargin));
        playerRow.addView(buildScoreCell(Playing.players.get(seatIndex).getStake().getJhipluPoints(), labelWidth, rowMargin));
        playerRow.addView(buildScoreCell(Playing.players.get(seatIndex).getStake().getAlterPoints(), labelWidth, rowMargin));
        playerRow.addView(buildScoreCell(Playing.players.get(seatIndex).getStake().getMarriageTotal(), highlightWidth, extraMargin));
        // The Total cell is 10 units narrower than labelWidth and the Amount cell after it 10
        // units wider, so together they span two label widths. The amount is the multiplier times
        // Playing.betAmount cast to int, so a fractional product loses its fraction toward zero:
        // 7.5 becomes 7 and -7.5 becomes -7.
        playerRow.addView(buildScoreCell(Playing.players.get(seatIndex).getStake().getUserMaalPoints(), labelWidth - GameUtils.scaleBy360(10), 0));

        // Amount: multiplier times bet, with icon
        playerRow.addView(buildCountRow((int)(Playing.players.get(seatIndex).getMultiplier()*Playing.betAmount), labelWidth + GameUtils.scaleBy360(10), 0));

        // Player's title text
        playerRow.addView(buildDeltaCell(Playing.players.get(seatIndex).getMultiplier(), Playing.players.get(seatIndex).getTitle()));

        // The vertical padding sits inside the row background chosen below, adding height around
        // the avatar and text cells.
        playerRow.setPadding(0, GameUtils.scaleBy360(5), 0, GameUtils.scaleBy360(5));

        // A winner's row takes priority over a finished one: a player flagged both gets the dealt
        // background.
        if (Playing.players.get(seatIndex).isWinner()) {
            playerRow.setBackgroundResource(DrawableRes.rowDealt);
        } else if(Playing.players.get(seatIndex).isFinished()) {
            playerRow.setBackgroundResource(DrawableRes.rowFinished);
        } else {
            playerRow.setBackgroundResource(DrawableRes.rowDefault);
        }

        return playerRow;
    }

    /**
     * Registers a callback for the positive button.
     *
     * @param callback AbstractCallback to fire, or null for no-op
     * @return this, for chaining
     */
    public ScoreBoardDialog setOnPositiveListener(final AbstractCallback callback) {
        // The listener is looked up and set on every call, so a second call replaces the earlier
        // callback.
        findViewById(IdRes.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < clickDebounceMillis) return;
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.soundSwipe);
                // The dialog is dismissed before the callback runs. The callback still runs when
                // the activity is finishing or the dialog is already hidden; only the dismiss is
                // skipped.
                if (!activity.isFinishing() && isShowing()) dismiss();
                if (callback != null) callback.onEvent();
            }
        });
        return this;
    }

    /**
     * Registers a callback for the negative button.
     *
     * @param callback AbstractCallback to fire, or null for no-op
     * @return this, for chaining
     */
    public ScoreBoardDialog setOnNegativeListener(final AbstractCallback callback) {
        // This mirrors the positive setter. Because the debounce is shared, a negative click
        // within 700 ms of a positive click is ignored.
        findViewById(IdRes.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < clickDebounceMillis) return;
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.soundSwipe);
                // The dismiss happens first, so a callback that opens another dialog does so after
                // this one has been asked to close.
                if (!activity.isFinishing() && isShowing()) dismiss();
                if (callback != null) callback.onEvent();
            }
        });
        return this;
    }
}
