/*
 * Builds the end-of-round score table and handles leaving it. onCreate inflates layout_scorecard,
 * records that the scoreboard was shown, and calls setupViews, which wires the buttons, resizes
 * the layout's fixed views and builds the table in that order. populateScoreList puts a header row
 * at the top of llTop, then one row per entry in Playing.players inside a ScrollView. The header
 * columns show the current CardSlots cards, and each player row shows that player's stake points,
 * multiplier times bet amount, and title. The typeface field is loaded in setupButtons and read by
 * every view builder, so setupButtons must run before any of them.
 */
package com.dorlario.marriage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import analytics.ImageLoader;

import app.cards.Card;
import app.cards.CardSlots;

import utility.GamePreferences;

public class ScoreBoard extends BaseActivity {
    /**
     * Computed once, when the class is initialised, and shared by header columns and value cells
     * so both line up. createPlayerRow also derives the Tunnela and points cell widths from it.
     */
    static final int columnWidth = BaseActivity.scaledWidth(60);
    /**
     * Wider width used by both the marriage header column (the three-card group) and the marriage
     * total cell in each player row.
     */
    static final int marriageColumnWidth = BaseActivity.scaledWidth(65);
    /**
     * Bold font set in setupButtons and applied to every text view built afterwards. It stays null
     * until setupButtons runs.
     */
    Typeface typeface;

    /**
     * setupButtons must come before populateScoreList because it sets typeface, which every
     * generated TextView reads.
     */
    private void setupViews() {
        // Animations are loaded but not used
        AnimationUtils.loadAnimation(this, R.anim.outfromleft);
        AnimationUtils.loadAnimation(this, R.anim.intoright);
        setupButtons();
        adjustLayoutSizes();
        populateScoreList();
    }

    /**
     * Builds a new dialog on each tap from item_pointscorecard, scales its frame margin, padding
     * and close-button size, and lets the close button or a cancel dismiss it.
     */
    private void showPointInfoDialog() {
        final Dialog pointInfoDialog = new Dialog(this, R.style.Theme_Transparent);
        pointInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pointInfoDialog.setContentView(R.layout.item_pointscorecard);
        pointInfoDialog.setCancelable(true);
        pointInfoDialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        int outerMargin = scaledHeight(23);
        ((LinearLayout.LayoutParams) pointInfoDialog.findViewById(R.id.frmPointInfo).getLayoutParams())
                .setMargins(outerMargin, outerMargin, outerMargin, outerMargin);

        int padding = scaledHeight(5);
        pointInfoDialog.findViewById(R.id.frmPointInfo).setPadding(padding, padding, padding, padding);

        int closeButtonSize = scaledHeight(35);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) pointInfoDialog.findViewById(R.id.btnClosPointInfo).getLayoutParams();
        closeParams.height = closeButtonSize;
        closeParams.width = closeButtonSize;

        pointInfoDialog.findViewById(R.id.btnClosPointInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointInfoDialog.dismiss();
            }
        });

        // The dialog was just created, so isShowing is false here. The guard that matters is
        // isFinishing, which stops a show on an activity that is closing.
        if (!isFinishing() && !pointInfoDialog.isShowing()) {
            // The window is kept unfocusable while show runs so the activity's system UI
            // visibility flags can be copied onto the dialog's decor view first. Clearing the flag
            // afterwards lets the dialog take touch and key input.
            pointInfoDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
            pointInfoDialog.show();
            pointInfoDialog.getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility()
            );
            pointInfoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Lays out a coin icon followed by the score text in a horizontal container of the given
     * width. createPlayerRow uses it for the won/lost column.
     */
    private View createPointsView(int score, int width, int margin) {
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(containerParams);

        // Square coin icon, centred vertically against the MATCH_PARENT score text.
        int coinSize = scaledHeight(12);
        LinearLayout.LayoutParams coinParams = new LinearLayout.LayoutParams(coinSize, coinSize);
        coinParams.gravity = Gravity.CENTER_VERTICAL;

        ImageView coinIcon = new ImageView(this);
        coinIcon.setBackgroundResource(R.drawable.img_coin);
        coinIcon.setLayoutParams(coinParams);

        LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        TextView scoreText = new TextView(this);
        scoreText.setLayoutParams(scoreParams);
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(15));
        scoreText.setGravity(Gravity.CENTER_VERTICAL);
        scoreText.setTypeface(typeface);
        scoreText.setTextColor(getResources().getColor(R.color.white));
        scoreText.setText(String.valueOf(score));

        container.addView(coinIcon);
        container.addView(scoreText);
        return container;
    }

    /**
     * The size is passed through scaledWidth for both dimensions. A suitType that matches none of
     * the four Card constants leaves the view with no image.
     */
    private ImageView createSuitView(int suitType, int size) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                scaledWidth(size),
                scaledWidth(size)
        );
        layoutParams.gravity = Gravity.TOP;

        ImageView suitView = new ImageView(this);
        suitView.setLayoutParams(layoutParams);
        suitView.setBackgroundResource(0);

        if (suitType == Card.SUIT_SPADES) {
            suitView.setImageResource(R.drawable.icn_spades);
        } else if (suitType == Card.SUIT_HEARTS) {
            suitView.setImageResource(R.drawable.icn_hearts);
        } else if (suitType == Card.SUIT_CLUBS) {
            suitView.setImageResource(R.drawable.icn_clubs);
        } else if (suitType == Card.SUIT_DIAMONDS) {
            suitView.setImageResource(R.drawable.icn_diamond);
        }

        return suitView;
    }

    /**
     * Ranks 1, 11, 12 and 13 become A, J, Q and K. Any other value is printed as its number, so
     * rank 10 shows "10" and rank 7 shows "7". textSize goes through scaledHeight before use.
     */
    private TextView createRankView(int rank, int textSize) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.TOP;

        TextView rankText = new TextView(this);
        rankText.setLayoutParams(params);

        String rankLabel;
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

        rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(textSize));
        rankText.setText(rankLabel);
        rankText.setTextColor(getResources().getColor(R.color.Yellow));
        rankText.setTypeface(typeface);
        Log.d("GAMELOG", "MakeItemofSequence__ -->> GetText: " + rankLabel);

        return rankText;
    }

    /**
     * When isThrow3Cards is true the card argument is ignored and the lower/same/higher group is
     * shown instead, which is why the marriage header passes a null card.
     */
    private View createCardRow(Card card, boolean isThrow3Cards) {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rowParams.topMargin = scaledHeight(4);

        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.HORIZONTAL);

        // Only the false branch dereferences card, through createCardView.
        if (isThrow3Cards) {
            row.addView(createCardGroupView());
        } else {
            row.addView(createCardView(card, 10));
        }

        return row;
    }

    /**
     * A FrameLayout stacks the name tag over the avatar. The tag's top margin pushes it down onto
     * the lower part of the picture.
     */
    private View createPlayerAvatarContainer(int playerIndex) {
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        containerParams.gravity = Gravity.CENTER;
        containerParams.leftMargin = scaledHeight(7);
        containerParams.rightMargin = scaledHeight(25);

        FrameLayout container = new FrameLayout(this);
        container.setLayoutParams(containerParams);
        container.addView(createAvatarImage(playerIndex));
        container.addView(createPlayerNameTag(playerIndex));

        return container;
    }

    private View createPlayerNameTag(int playerIndex) {
        // The tag is three times as wide as it is tall, and its top margin is twice its height.
        // For example, if scaledHeight(15) returns 30, the width is 90 and the top margin is 60.
        // Multiplying before dividing keeps integer precision: a height of 16 gives a width of 48.
        int tagHeight = scaledHeight(15);
        int tagWidth = (45 * tagHeight) / 15;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tagWidth, tagHeight);
        params.topMargin = (30 * tagHeight) / 15;

        TextView nameTag = new TextView(this, null, R.style.MarqueeTextShadowBlack);
        nameTag.setLayoutParams(params);
        nameTag.setGravity(Gravity.CENTER);
        nameTag.setTextColor(getResources().getColor(R.color.white));
        nameTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(9));
        nameTag.setBackgroundResource(R.drawable.drawable_userdetails);
        nameTag.setTypeface(typeface);
        // playerIndex must be a valid index into Playing.players, or get throws.
        nameTag.setText(Playing.players.get(playerIndex).getPlayerName());
        // The selected state lets the text scroll when the applied style uses marquee ellipsizing,
        // without the view needing focus.
        nameTag.setSelected(true);

        return nameTag;
    }

    /**
     * Round-bordered avatar of a fixed scaled size, with a yellow border inset by the padding.
     */
    private View createAvatarImage(int playerIndex) {
        int padding = scaledHeight(2);
        int size = scaledHeight(35);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        RoundedImageView avatar = new RoundedImageView(this);
        avatar.setLayoutParams(params);
        avatar.setScaleType(ImageView.ScaleType.FIT_XY);
        avatar.setCornerRadius(scaledHeight(50));
        avatar.setBorderWidth((float) scaledHeight(2));
        avatar.setPadding(padding, padding, padding, padding);
        avatar.setBorderColor(getResources().getColor(R.color.Yellow));
        avatar.setBackgroundResource(0);

        // Index 0 is the local user and gets the profile image. Every other index loads the avatar
        // picture of its seat.
        if (playerIndex == 0) {
            ImageLoader.loadPreferredImage(this, avatar);
        } else {
            ImageLoader.loadBase64Image(
                    this,
                    ImageLoader.encodeResource(this, Playing.players.get(playerIndex).getAvatarIcon()),
                    avatar
            );
        }

        return avatar;
    }

    /**
     * The number shown is the zero-based list position plus one, so index 0 shows "#1". Rows
     * follow the order of Playing.players, not a sort by score.
     */
    private View createRankNumberView(int rank) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.leftMargin = scaledHeight(6);
        params.gravity = Gravity.CENTER_VERTICAL;

        TextView rankText = new TextView(this);
        rankText.setLayoutParams(params);
        rankText.setText("#" + (rank + 1));
        rankText.setTextColor(getResources().getColor(R.color.white));
        rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(14));
        rankText.setTypeface(typeface);

        return rankText;
    }

    /**
     * Empty override, so back does nothing. The only ways out of this screen are the continue and
     * exit buttons.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Shows the lower, same and higher slot cards, left to right. Each must be non-null, because
     * createCardView reads its suit and rank.
     */
    private View createCardGroupView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;

        LinearLayout container = new LinearLayout(this);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(createCardView(CardSlots.getLowerCard(), 10));
        container.addView(createCardView(CardSlots.getSameCard(), 10));
        container.addView(createCardView(CardSlots.getHigherCard(), 10));

        return container;
    }

    /**
     * The header is inserted at index 0 so it sits above anything already inside llTop. The
     * ScrollView is appended last and holds only the player rows.
     */
    private void populateScoreList() {
        LinearLayout topContainer = (LinearLayout) findViewById(R.id.llTop);
        topContainer.setOrientation(LinearLayout.VERTICAL);

        View headerRow = createHeaderRow(getApplicationContext());
        topContainer.addView(headerRow, 0);

        LinearLayout scoreContainer = new LinearLayout(getApplicationContext());
        scoreContainer.setOrientation(LinearLayout.VERTICAL);
        scoreContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // One row per entry in Playing.players, in list order. An empty list leaves only the
        // header.
        for (int i = 0; i < Playing.players.size(); i++) {
            scoreContainer.addView(createPlayerRow(i));
        }

        // Only the rows scroll. The header row stays fixed above them.
        ScrollView scrollView = new ScrollView(getApplicationContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        scrollView.addView(scoreContainer);

        topContainer.addView(scrollView);
    }

    /**
     * Every header column has width columnWidth. The column whose text equals the localised Player
     * string gets a right margin of 15 scaled units, and every other column gets a left margin of
     * 7 instead, so the Player column is spaced to cover the rank number and avatar in the rows
     * below.
     */
    private View createHeaderColumn(String columnName) {
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
                columnWidth,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        columnParams.rightMargin = 0;
        columnParams.leftMargin = 0;

        if (columnName.contentEquals(getString(R.string.Player))) {
            columnParams.rightMargin = scaledHeight(15);
        } else {
            columnParams.leftMargin = scaledHeight(7);
        }

        LinearLayout column = new LinearLayout(this);
        column.setLayoutParams(columnParams);
        column.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        column.setOrientation(LinearLayout.VERTICAL);

        TextView headerText = new TextView(this);
        headerText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        headerText.setText(columnName);
        headerText.setTypeface(typeface);
        headerText.setTextColor(getResources().getColor(R.color.white));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(14));

        column.addView(headerText);
        return column;
    }

    /**
     * The label text is also stored as the view's tag.
     */
    private View createNameLabel(String label) {
        TextView labelText = new TextView(this);
        labelText.setGravity(Gravity.CENTER_HORIZONTAL);
        labelText.setText(label);
        labelText.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        labelText.setTextColor(getResources().getColor(R.color.white));
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(14));
        labelText.setTag(label);
        labelText.setTypeface(typeface);

        return labelText;
    }

    /**
     * The later CENTER_VERTICAL call replaces the earlier CENTER, so the number is centred
     * vertically at the start edge of a cell of the given width and left margin.
     */
    private View createValueCell(int value, int width, int margin) {
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        cellParams.leftMargin = margin;

        TextView cellText = new TextView(this);
        cellText.setLayoutParams(cellParams);
        cellText.setGravity(Gravity.CENTER);
        cellText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(15));
        cellText.setGravity(Gravity.CENTER_VERTICAL);
        cellText.setTypeface(typeface);
        cellText.setTextColor(getResources().getColor(R.color.white));
        cellText.setText(String.valueOf(value));

        return cellText;
    }

    /**
     * The negative left margin pulls the result title 10 scaled units back into the space of the
     * preceding points cell.
     */
    private View createTextCell(int value, String text) {
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        cellParams.leftMargin = -scaledHeight(10);

        TextView cellText = new TextView(this);
        cellText.setLayoutParams(cellParams);
        cellText.setGravity(Gravity.CENTER);
        cellText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(12));
        cellText.setGravity(Gravity.CENTER_VERTICAL);
        cellText.setTypeface(typeface);

        if (value > 0) {
            cellText.setTextColor(getResources().getColor(R.color.white));
        } else {
            cellText.setTextColor(getResources().getColor(R.color.white));
        }

        cellText.setText(text);
        return cellText;
    }

    /**
     * Changes the layout params in place without calling setLayoutParams. This takes effect
     * because the method runs from onCreate before the first layout pass. The casts assume the
     * parent types in layout_scorecard, and a different parent would throw ClassCastException.
     */
    @SuppressLint("WrongViewCast")
    private void adjustLayoutSizes() {
        int iconSize = scaledHeight(35);
        FrameLayout.LayoutParams infoParams = (FrameLayout.LayoutParams) findViewById(R.id.ivbtnInfo).getLayoutParams();
        infoParams.height = iconSize;
        infoParams.width = iconSize;
        // Both margins are 7/35 of the icon size, so a 35-pixel icon gets 7-pixel margins and a
        // 70-pixel icon gets 14.
        infoParams.topMargin = infoParams.rightMargin = (7 * iconSize) / 35;

        RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) findViewById(R.id.ivSepYellowTop).getLayoutParams();
        separatorParams.height = scaledHeight(14);
        separatorParams.topMargin = scaledHeight(2);

        RelativeLayout.LayoutParams topContainerParams = (RelativeLayout.LayoutParams) findViewById(R.id.llTop).getLayoutParams();
        topContainerParams.height = scaledHeight(255);

        int buttonHeight = scaledHeight(46);
        // Width keeps a 120:46 ratio to height. For example, a height of 46 gives 120 and a height
        // of 92 gives 240. The continue button's left margin below scales the same way, to 30 at a
        // height of 46.
        int buttonWidth = (120 * buttonHeight) / 46;

        RelativeLayout.LayoutParams exitParams = (RelativeLayout.LayoutParams) findViewById(R.id.btnExitGame).getLayoutParams();
        exitParams.width = buttonWidth;
        exitParams.height = buttonHeight;

        RelativeLayout.LayoutParams continueParams = (RelativeLayout.LayoutParams) findViewById(R.id.btnContinueGame).getLayoutParams();
        continueParams.width = buttonWidth;
        continueParams.height = buttonHeight;
        continueParams.leftMargin = (30 * buttonHeight) / 46;
    }

    private void setupButtons() {
        // Must run before any view builder, because they all read typeface.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/font_normal.ttf");

        TextView winnerText = (TextView) findViewById(R.id.tvWinnerText);
        winnerText.setTypeface(typeface);
        winnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(18));
        winnerText.setTextColor(getApplicationContext().getResources().getColor(R.color.Yellow));

        int paddingVertical = scaledHeight(4);
        findViewById(R.id.rlButtonBottom).setPadding(0, paddingVertical, 0, paddingVertical);

        int buttonTextSize = scaledHeight(14);
        Button continueButton = (Button) findViewById(R.id.btnContinueGame);
        continueButton.setTypeface(typeface);
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tests whether the player's chips are at or below the local player's multiplier
                // times the bet amount, which is cast to int before multiplying. For example, 500
                // chips with multiplier 2 and bet 300 compares 500 to 600 and takes this branch.
                // That branch sends message 11 to HomeScreen and closes both this screen and
                // Playing.
                if (GamePreferences.getChips() <= Playing.players.get(0).getMultiplier() * (int) Playing.betAmount) {
                    // HomeScreen.messageHandler must be non-null when this runs, or sendMessage
                    // throws.
                    Message msg = new Message();
                    msg.what = 11;
                    HomeScreen.messageHandler.sendMessage(msg);
                    finish();
                    Playing.instance.finish();
                    overridePendingTransition(0, R.anim.intoright);
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.intoright);
                    // The game resumes through Playing only in this branch. The game activity is
                    // left open.
                    Playing.instance.playAgain();
                }

            }
        });

        Button exitButton = (Button) findViewById(R.id.btnExitGame);
        exitButton.setTypeface(typeface);
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exit credits the local player's multiplier times the bet to chips before closing
                // both activities. For example, 1000 chips with multiplier 3 and bet 100 becomes
                // 1300. Only this path in the class changes chips.
                HomeScreen.exitedFromGame = true;
                GamePreferences.setChips(GamePreferences.getChips() + Playing.players.get(0).getMultiplier() * (int) Playing.betAmount);
                Playing.instance.finish();
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });

        // The same view is treated as a Button here, while adjustLayoutSizes treats its layout
        // params as FrameLayout params.
        Button infoButton = (Button) findViewById(R.id.ivbtnInfo);

        infoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPointInfoDialog();
            }
        });
    }

    /**
     * A horizontal pair of suit icon and rank text, with the Card kept as the row's tag. card must
     * be non-null, because its suit and rank are read directly.
     */
    private LinearLayout createCardView(Card card, int size) {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        LinearLayout row = new LinearLayout(this);
        rowParams.gravity = Gravity.CENTER;
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(createSuitView(card.getSuitInt(), size));
        row.addView(createRankView(card.getRank(), size));
        row.setTag(card);

        Log.d("GAMELOG", "MakeItemofSequence__ --> getLayoutToAdd: " + row.getChildCount()
                + " " + row.getTag().toString());

        return row;
    }

    /**
     * The scoreboard is recorded as shown before any views are built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scorecard);
        GamePreferences.recordScoreboardShown();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // System.gc only asks the VM for a collection. It may return without collecting anything.
        super.onDestroy();
        System.gc();
    }

    /**
     * Cells are added in header order: rank number and avatar under Player, then Tiplu, Poplu,
     * Jhiplu, Alter, Marriage, Tunnela, won/lost and result. The Tunnela cell is 10 scaled units
     * narrower than columnWidth and the points cell 10 wider, so together they still span two
     * columns. Playing.players.get(playerIndex) must succeed for every cell.
     */
    public View createPlayerRow(int playerIndex) {
        int cellMargin = scaledHeight(6);
        int marriageCellMargin = scaledHeight(14);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rowParams.topMargin = scaledHeight(6);

        LinearLayout playerRow = new LinearLayout(this);
        playerRow.setGravity(Gravity.CENTER_VERTICAL);
        playerRow.setOrientation(LinearLayout.HORIZONTAL);
        playerRow.setLayoutParams(rowParams);
        playerRow.addView(createRankNumberView(playerIndex));
        playerRow.addView(createPlayerAvatarContainer(playerIndex));
        playerRow.addView(createValueCell(Playing.players.get(playerIndex).getStake().getTipluPoints(), columnWidth, cellMargin));
        playerRow.addView(createValueCell(Playing.players.get(playerIndex).getStake().getPopluPoints(), columnWidth, cellMargin));
        playerRow.addView(createValueCell(Playing.players.get(playerIndex).getStake().getJhipluPoints(), columnWidth, cellMargin));
        playerRow.addView(createValueCell(Playing.players.get(playerIndex).getStake().getAlterPoints(), columnWidth, cellMargin));
        playerRow.addView(createValueCell(Playing.players.get(playerIndex).getStake().getMarriageTotal(), marriageColumnWidth, marriageCellMargin));
        playerRow.addView(createValueCell(Playing.players.get(playerIndex).getStake().getTunnelaTotal(), columnWidth - scaledHeight(10), 0));
        playerRow.addView(createPointsView(
                Playing.players.get(playerIndex).getMultiplier() * (int) Playing.betAmount,
                columnWidth + scaledHeight(10),
                0
        ));
        playerRow.addView(createTextCell(
                Playing.players.get(playerIndex).getMultiplier(),
                Playing.players.get(playerIndex).getTitle()
        ));

        playerRow.setPadding(0, scaledHeight(5), 0, scaledHeight(5));

        // Winner takes precedence, so a player who is both a winner and finished gets the winner
        // border. Players who are neither get the not-shown background.
        if (Playing.players.get(playerIndex).isWinner()) {
            playerRow.setBackgroundResource(R.drawable.winnerborder);
        } else if (Playing.players.get(playerIndex).isFinished()) {
            playerRow.setBackgroundResource(R.drawable.tiplushownuser);
        } else {
            playerRow.setBackgroundResource(R.drawable.tiplunotshownuser);
        }

        return playerRow;
    }

    /**
     * The column is marriageColumnWidth wide for the three-card group and scaledWidth(55)
     * otherwise, with the label stacked above the card row.
     */
    LinearLayout createScoreColumn(Context context, String label, Card card, boolean isThrow3Cards) {
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
                isThrow3Cards ? marriageColumnWidth : BaseActivity.scaledWidth(55),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        columnParams.leftMargin = scaledHeight(10);

        LinearLayout column = new LinearLayout(this);
        column.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        column.setLayoutParams(columnParams);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(createNameLabel(label));
        column.addView(createCardRow(card, isThrow3Cards));

        return column;
    }

    /**
     * Column order here must match the cell order in createPlayerRow. Tiplu shows the same card,
     * Poplu the higher, Jhiplu the lower, Alter the alter card, and Marriage the three-card group.
     * These slot cards must be set before this screen opens.
     */
    public View createHeaderRow(Context context) {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rowParams.gravity = Gravity.TOP;

        LinearLayout headerRow = new LinearLayout(this);
        headerRow.setLayoutParams(rowParams);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setGravity(Gravity.TOP);

        headerRow.addView(createHeaderColumn(context.getString(R.string.Player)));
        headerRow.addView(createScoreColumn(this, "Tiplu", CardSlots.getSameCard(), false));
        headerRow.addView(createScoreColumn(this, "Poplu", CardSlots.getHigherCard(), false));
        headerRow.addView(createScoreColumn(this, "Jhiplu", CardSlots.getLowerCard(), false));
        headerRow.addView(createScoreColumn(this, "Alter", CardSlots.getAlterCard(), false));
        headerRow.addView(createScoreColumn(this, "Marriage", null, true));
        headerRow.addView(createHeaderColumn(context.getString(R.string.Tunnela)));
        headerRow.addView(createHeaderColumn(context.getString(R.string._TextWonLost)));
        headerRow.addView(createHeaderColumn(context.getString(R.string.Result)));
        headerRow.setPadding(0, scaledHeight(5), 0, scaledHeight(5));
        headerRow.setBackgroundColor(getResources().getColor(R.color.DarkRedScorePanel));

        return headerRow;
    }
}
