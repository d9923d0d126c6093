package com.dorlario.marriage;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import analytics.GameUtils;

/**
 * This Activity is the playing screen, and it is itself the click listener for views that register
 * it.
 */
public class Playing extends Activity implements View.OnClickListener {

    // Sizes and places the views of the playing screen, scaled from their design dimensions.
    private void resizeGameViews() {

        // The scaleByDesign results are the only scaled inputs, and every other size is a fixed
        // ratio of one of them. To resize an element, change its base value and keep its ratios.
        int AVATAR_HEIGHT = GameUtils.scaleByDesign(257);
        int PADDING_MSG = GameUtils.scaleByDesign(5);

        // Each cast must match the type of the view's parent in the inflated layout. Moving a view
        // into another container type makes the cast throw ClassCastException. findViewById
        // returns null for an id that is not in the current content view, so the content view must
        // be set before this runs.
        FrameLayout.LayoutParams rlAddBalParm = (FrameLayout.LayoutParams) findViewById(R.id.rlAddBal).getLayoutParams();
        // The fields are changed on the params object the view already holds, with no
        // setLayoutParams or requestLayout. The new sizes therefore show only on the next layout
        // pass.
        rlAddBalParm.height = AVATAR_HEIGHT;
        // Each derived value multiplies before dividing by the base design number, so at design
        // scale it equals the design exactly: 257 gives a width of 540 and a bottom margin of 20.
        // At 300 px the width is 162000 / 257 = 630 and the margin is 6000 / 257 = 23.
        rlAddBalParm.width = AVATAR_HEIGHT * 540 / 257;
        rlAddBalParm.bottomMargin = AVATAR_HEIGHT * 20 / 257;

        FrameLayout.LayoutParams tblCardParm = (FrameLayout.LayoutParams) findViewById(R.id.tblCard).getLayoutParams();
        tblCardParm.topMargin = PADDING_MSG;
        tblCardParm.leftMargin = PADDING_MSG;

        LinearLayout.LayoutParams ivCardDistributionParmsLand1 = (LinearLayout.LayoutParams) findViewById(R.id.ivCardDistributionLand1).getLayoutParams();
        int CARD_DIST_LAND_2 = GameUtils.scaleByDesign(45);
        ivCardDistributionParmsLand1.height = CARD_DIST_LAND_2;
        // Multiplying and dividing by 45 leaves CARD_DIST_LAND_2 unchanged, so these three icons
        // are square.
        ivCardDistributionParmsLand1.width = CARD_DIST_LAND_2 * 45 / 45;
        ivCardDistributionParmsLand1.leftMargin = CARD_DIST_LAND_2 * 3 / 45;

        LinearLayout.LayoutParams ivCardDistributionParmsLand2 = (LinearLayout.LayoutParams) findViewById(R.id.ivCardDistributionLand2).getLayoutParams();
        ivCardDistributionParmsLand2.height = CARD_DIST_LAND_2;
        ivCardDistributionParmsLand2.width = CARD_DIST_LAND_2 * 45 / 45;
        ivCardDistributionParmsLand2.leftMargin = CARD_DIST_LAND_2 * 3 / 45;

        LinearLayout.LayoutParams ivCardDistributionParmsLand3 = (LinearLayout.LayoutParams) findViewById(R.id.ivCardDistributionLand3).getLayoutParams();
        ivCardDistributionParmsLand3.height = CARD_DIST_LAND_2;
        ivCardDistributionParmsLand3.width = CARD_DIST_LAND_2 * 45 / 45;
        ivCardDistributionParmsLand3.rightMargin = CARD_DIST_LAND_2 * 5 / 45;

        int CARD_DIST_LAND_3 = GameUtils.scaleByDesign(39);
        LinearLayout.LayoutParams llUserCardsParams = (LinearLayout.LayoutParams) findViewById(R.id.llUserCards).getLayoutParams();
        llUserCardsParams.height = CARD_DIST_LAND_3;
        // At 39 px the card strip is 93 wide with a left margin of 5.
        llUserCardsParams.width = CARD_DIST_LAND_3 * 93 / 39;
        llUserCardsParams.leftMargin = CARD_DIST_LAND_3 * 5 / 39;

        // setOnClickListener makes a view clickable again, so this holds only while no click
        // listener is attached to llUserCards afterwards.
        findViewById(R.id.llUserCards).setClickable(false);

        int USER_CARDS_COUNT_HEIGHT = GameUtils.scaleByDesign(22);
        LinearLayout.LayoutParams tvUserCardsCountParams = (LinearLayout.LayoutParams) findViewById(R.id.tvUserCardsCount).getLayoutParams();
        tvUserCardsCountParams.height = USER_CARDS_COUNT_HEIGHT;
        // At 22 px the width is 60, the left margin is 30 and the top margin is 2. The top margin
        // is 0 for any height under 11 px.
        tvUserCardsCountParams.width = USER_CARDS_COUNT_HEIGHT * 60 / 22;
        tvUserCardsCountParams.leftMargin = USER_CARDS_COUNT_HEIGHT * 30 / 22;
        tvUserCardsCountParams.topMargin = USER_CARDS_COUNT_HEIGHT * 2 / 22;
        GameUtils.applyTextStyle(12, (TextView) findViewById(R.id.tvUserCardsCount));
        // The same applies here: attaching a click listener to tvUserCardsCount later would undo
        // this.
        findViewById(R.id.tvUserCardsCount).setClickable(false);

        int PADDING_TOP_RIGHT = GameUtils.scaleByDesign(5);
        FrameLayout.LayoutParams llTopRightPanelParams = (FrameLayout.LayoutParams) findViewById(R.id.llTopRightPanel).getLayoutParams();
        llTopRightPanelParams.rightMargin = PADDING_TOP_RIGHT;
        // The top margin has its own design value of 8, so it does not follow PADDING_TOP_RIGHT.
        llTopRightPanelParams.topMargin = GameUtils.scaleByDesign(8);

        int TIMER_CANVAS_SIZE_24_DP = GameUtils.scaleByDesign(24);
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) findViewById(R.id.ivCardBackPurpleLand1).getLayoutParams();
        parms.height = TIMER_CANVAS_SIZE_24_DP;
        // At 24 px this view is 77 wide with a right margin of 5.
        parms.width = TIMER_CANVAS_SIZE_24_DP * 77 / 24;
        parms.rightMargin = TIMER_CANVAS_SIZE_24_DP * 5 / 24;

        int SIZE_OF_BG_TEXT = GameUtils.scaleByDesign(15);
        LinearLayout.LayoutParams ivCardBackPurpleLand2 = (LinearLayout.LayoutParams) findViewById(R.id.ivCardBackPurpleLand2).getLayoutParams();
        ivCardBackPurpleLand2.width = SIZE_OF_BG_TEXT;
        ivCardBackPurpleLand2.height = SIZE_OF_BG_TEXT;
        // At 15 px this is a 15 by 15 square with a right margin of 2. The red icons below use a
        // right margin of 3.
        ivCardBackPurpleLand2.rightMargin = SIZE_OF_BG_TEXT * 2 / 15;

        GameUtils.applyTextStyle(12, (TextView) findViewById(R.id.tvRoundNameLand));

        // Two players on the left side
        FrameLayout ivCardBackTopOp = (FrameLayout) findViewById(R.id.ivCardBackTopOp);
        FrameLayout.LayoutParams ivCardBackTopOpParams = (FrameLayout.LayoutParams) ivCardBackTopOp.getLayoutParams();
        // At 84 px each card-back box is 84 high and 117 wide. ivCardBackTopOp, contLayBottom,
        // rlCardsMainTop, rlCardsMainRight and rlCardsMainRightTop all share it, so the five stay
        // the same size.
        int SIZE_OF_CARD_BACK = GameUtils.scaleByDesign(84);
        ivCardBackTopOpParams.height = SIZE_OF_CARD_BACK;
        ivCardBackTopOpParams.width = SIZE_OF_CARD_BACK * 117 / 84;

        FrameLayout contLayBottom = (FrameLayout) findViewById(R.id.contLayBottom);
        FrameLayout.LayoutParams contLayBottomSizeParams = (FrameLayout.LayoutParams) contLayBottom.getLayoutParams();
        contLayBottomSizeParams.height = SIZE_OF_CARD_BACK;
        contLayBottomSizeParams.width = SIZE_OF_CARD_BACK * 117 / 84;

        // This is the shared height of every card-count strip and label. The labels get a width of
        // 50/17 of it, so 17 px gives a width of 50, a left margin of 4 and a top margin of 3.
        int SIZE_OF_CARDS_MD = GameUtils.scaleByDesign(17);
        FrameLayout tvPlayer1CardsBackTopOpp = (FrameLayout) findViewById(R.id.tvPlayer1CardsBackTopOpp);
        FrameLayout.LayoutParams tvPlayer1CardsBackTopOppParams = (FrameLayout.LayoutParams) tvPlayer1CardsBackTopOpp.getLayoutParams();
        tvPlayer1CardsBackTopOppParams.height = SIZE_OF_CARDS_MD;
        // This divides before it multiplies, so any size under 17 px gives a bottom margin of 0,
        // and 17 to 33 px give 1. The other ratios in this method multiply first so the remainder
        // is kept.
        tvPlayer1CardsBackTopOppParams.bottomMargin = SIZE_OF_CARDS_MD / 17;

        FrameLayout tvPlayer2CardsBackTopOpp = (FrameLayout) findViewById(R.id.tvPlayer2CardsBackTopOpp);
        FrameLayout.LayoutParams tvPlayer2CardsBackTopOppParams = (FrameLayout.LayoutParams) tvPlayer2CardsBackTopOpp.getLayoutParams();
        tvPlayer2CardsBackTopOppParams.height = SIZE_OF_CARDS_MD;
        tvPlayer2CardsBackTopOppParams.bottomMargin = SIZE_OF_CARDS_MD / 17;

        TextView tvPlayer1CardsBlueTopOpp = (TextView) findViewById(R.id.tvPlayer1CardsBlueTopOpp);
        FrameLayout.LayoutParams tvPlayer1CardsBlueTopOppParams = (FrameLayout.LayoutParams) tvPlayer1CardsBlueTopOpp.getLayoutParams();
        tvPlayer1CardsBlueTopOppParams.height = SIZE_OF_CARDS_MD;
        tvPlayer1CardsBlueTopOppParams.width = SIZE_OF_CARDS_MD * 50 / 17;
        tvPlayer1CardsBlueTopOppParams.leftMargin = SIZE_OF_CARDS_MD * 4 / 17;
        tvPlayer1CardsBlueTopOppParams.topMargin = SIZE_OF_CARDS_MD * 3 / 17;
        GameUtils.applyTextStyle(10, tvPlayer1CardsBlueTopOpp);

        TextView tvPlayer2CardsBlueTopOpp = (TextView) findViewById(R.id.tvPlayer2CardsBlueTopOpp);
        FrameLayout.LayoutParams tvPlayer2CardsBlueTopOppParams = (FrameLayout.LayoutParams) tvPlayer2CardsBlueTopOpp.getLayoutParams();
        tvPlayer2CardsBlueTopOppParams.height = SIZE_OF_CARDS_MD;
        tvPlayer2CardsBlueTopOppParams.width = SIZE_OF_CARDS_MD * 50 / 17;
        tvPlayer2CardsBlueTopOppParams.leftMargin = SIZE_OF_CARDS_MD * 4 / 17;
        tvPlayer2CardsBlueTopOppParams.topMargin = SIZE_OF_CARDS_MD * 3 / 17;
        GameUtils.applyTextStyle(10, tvPlayer2CardsBlueTopOpp);

        ImageView ivCardBackRedLand1 = (ImageView) findViewById(R.id.ivCardBackRedLand1);
        LinearLayout.LayoutParams ivCardBackRedLand1Params = (LinearLayout.LayoutParams) ivCardBackRedLand1.getLayoutParams();
        ivCardBackRedLand1Params.width = SIZE_OF_BG_TEXT;
        ivCardBackRedLand1Params.height = SIZE_OF_BG_TEXT;
        ivCardBackRedLand1Params.rightMargin = SIZE_OF_BG_TEXT * 3 / 15;

        ImageView ivCardBackRedLand2 = (ImageView) findViewById(R.id.ivCardBackRedLand2);
        LinearLayout.LayoutParams ivCardBackRedLand2Params = (LinearLayout.LayoutParams) ivCardBackRedLand2.getLayoutParams();
        ivCardBackRedLand2Params.width = SIZE_OF_BG_TEXT;
        ivCardBackRedLand2Params.height = SIZE_OF_BG_TEXT;
        ivCardBackRedLand2Params.rightMargin = SIZE_OF_BG_TEXT * 3 / 15;

        TextView tvReddCardCountLand1 = (TextView) findViewById(R.id.tvRedCardCountLand1);
        GameUtils.applyTextStyle(12, tvReddCardCountLand1);

        TextView tvReddCardCountLand2 = (TextView) findViewById(R.id.tvRedCardCountLand2);
        GameUtils.applyTextStyle(12, tvReddCardCountLand2);

        FrameLayout ivDiscardPileRightLand1 = (FrameLayout) findViewById(R.id.ivDiscardPileRightLand1);
        FrameLayout.LayoutParams ivDiscardPileRightLand1Params = (FrameLayout.LayoutParams) ivDiscardPileRightLand1.getLayoutParams();
        // Every discard pile box shares this value: 60 high gives 55 wide, a right margin of 4 and
        // a bottom margin of 8.
        int ivDiscardPile = GameUtils.scaleByDesign(60);
        ivDiscardPileRightLand1Params.height = ivDiscardPile;
        ivDiscardPileRightLand1Params.width = ivDiscardPile * 55 / 60;
        ivDiscardPileRightLand1Params.rightMargin = ivDiscardPile * 4 / 60;
        ivDiscardPileRightLand1Params.bottomMargin = ivDiscardPile * 8 / 60;

        FrameLayout ivDiscardPileRightLand2 = (FrameLayout) findViewById(R.id.ivDiscardPileRightLand2);
        FrameLayout.LayoutParams ivDiscardPileRightLand2Params = (FrameLayout.LayoutParams) ivDiscardPileRightLand2.getLayoutParams();
        ivDiscardPileRightLand2Params.height = ivDiscardPile;
        ivDiscardPileRightLand2Params.width = ivDiscardPile * 55 / 60;
        ivDiscardPileRightLand2Params.rightMargin = ivDiscardPile * 4 / 60;
        ivDiscardPileRightLand2Params.bottomMargin = ivDiscardPile * 8 / 60;

        GameUtils.applyTextStyle(10, (TextView) findViewById(R.id.tvTakaNameLand1));

        GameUtils.applyTextStyle(10, (TextView) findViewById(R.id.tvTakaNameLand2));

        FrameLayout addTakaRight = (FrameLayout) findViewById(R.id.addTakaRight);
        FrameLayout.LayoutParams addTakaRightParams = (FrameLayout.LayoutParams) addTakaRight.getLayoutParams();
        // All four addTaka boxes share this square size.
        int LEFT_USER_RIGHT = GameUtils.scaleByDesign(50);
        addTakaRightParams.width = LEFT_USER_RIGHT;
        addTakaRightParams.height = LEFT_USER_RIGHT;

        FrameLayout addTakaLeft = (FrameLayout) findViewById(R.id.addTakaLeft);
        FrameLayout.LayoutParams addTakaLeftParams = (FrameLayout.LayoutParams) addTakaLeft.getLayoutParams();
        addTakaLeftParams.width = LEFT_USER_RIGHT;
        addTakaLeftParams.height = LEFT_USER_RIGHT;

        RoundedImageView rdiTrumpImageRightLand = (RoundedImageView) findViewById(R.id.rdiTrumpImageRightLand);
        FrameLayout.LayoutParams rdiTrumpImageRightLandParams = (FrameLayout.LayoutParams) rdiTrumpImageRightLand.getLayoutParams();
        // The four trump images on the sides share this value. At 40 px their margins are 8 on the
        // left and 2 on top.
        int TRUMP_SIZE_LAND = GameUtils.scaleByDesign(40);
        rdiTrumpImageRightLandParams.width = TRUMP_SIZE_LAND;
        rdiTrumpImageRightLandParams.height = TRUMP_SIZE_LAND;
        rdiTrumpImageRightLandParams.leftMargin = TRUMP_SIZE_LAND * 8 / 40;
        rdiTrumpImageRightLandParams.topMargin = TRUMP_SIZE_LAND * 2 / 40;

        RoundedImageView rdiTrumpImageLeftLand = (RoundedImageView) findViewById(R.id.rdiTrumpImageLeftLand);
        FrameLayout.LayoutParams rdiTrumpImageLeftLandParams = (FrameLayout.LayoutParams) rdiTrumpImageLeftLand.getLayoutParams();
        rdiTrumpImageLeftLandParams.width = TRUMP_SIZE_LAND;
        rdiTrumpImageLeftLandParams.height = TRUMP_SIZE_LAND;
        rdiTrumpImageLeftLandParams.leftMargin = TRUMP_SIZE_LAND * 8 / 40;
        rdiTrumpImageLeftLandParams.topMargin = TRUMP_SIZE_LAND * 2 / 40;

        ImageView imgTakaFrontLeanLand1 = (ImageView) findViewById(R.id.imgTakaFrontLeanLand1);
        FrameLayout.LayoutParams imgTakaFrontLeanLand1Params = (FrameLayout.LayoutParams) imgTakaFrontLeanLand1.getLayoutParams();
        int SIZE_IMG = GameUtils.scaleByDesign(22);
        imgTakaFrontLeanLand1Params.width = SIZE_IMG;
        imgTakaFrontLeanLand1Params.height = SIZE_IMG;
        // Integer division truncates toward zero, so negative margins also round toward zero. A
        // size of 30 gives 30 * -15 / 22 = -20, not -21. The negative margins push the icon past
        // its parent's top and right edges.
        imgTakaFrontLeanLand1Params.topMargin = SIZE_IMG * -15 / 22;
        // -22 / 22 is exactly -SIZE_IMG, so the icon moves right by its full width.
        imgTakaFrontLeanLand1Params.rightMargin = SIZE_IMG * -22 / 22;

        ImageView imgTakaFrontLeanLand2 = (ImageView) findViewById(R.id.imgTakaFrontLeanLand2);
        FrameLayout.LayoutParams imgTakaFrontLeanLand2Params = (FrameLayout.LayoutParams) imgTakaFrontLeanLand2.getLayoutParams();
        imgTakaFrontLeanLand2Params.width = SIZE_IMG;
        imgTakaFrontLeanLand2Params.height = SIZE_IMG;
        imgTakaFrontLeanLand2Params.topMargin = SIZE_IMG * -15 / 22;
        imgTakaFrontLeanLand2Params.rightMargin = SIZE_IMG * -22 / 22;

        // Player at the top
        FrameLayout rlCardsMainTop = (FrameLayout) findViewById(R.id.rlCardsMainTop);
        FrameLayout.LayoutParams rlCardsMainTopSizeParams = (FrameLayout.LayoutParams) rlCardsMainTop.getLayoutParams();
        rlCardsMainTopSizeParams.height = SIZE_OF_CARD_BACK;
        rlCardsMainTopSizeParams.width = SIZE_OF_CARD_BACK * 117 / 84;

        FrameLayout ivCardBackBlueTopVertical = (FrameLayout) findViewById(R.id.ivCardBackBlueTopVertical);
        FrameLayout.LayoutParams ivCardBackBlueTopVerticalParams = (FrameLayout.LayoutParams) ivCardBackBlueTopVertical.getLayoutParams();
        ivCardBackBlueTopVerticalParams.height = SIZE_OF_CARDS_MD;
        ivCardBackBlueTopVerticalParams.bottomMargin = SIZE_OF_CARDS_MD / 17;

        TextView tvPlayer1CardsBackTopOpVertical = (TextView) findViewById(R.id.tvPlayer1CardsBackTopOpVertical);
        FrameLayout.LayoutParams tvPlayer1CardsBackTopOpVerticalParams = (FrameLayout.LayoutParams) tvPlayer1CardsBackTopOpVertical.getLayoutParams();
        tvPlayer1CardsBackTopOpVerticalParams.height = SIZE_OF_CARDS_MD;
        tvPlayer1CardsBackTopOpVerticalParams.width = SIZE_OF_CARDS_MD * 50 / 17;
        tvPlayer1CardsBackTopOpVerticalParams.leftMargin = SIZE_OF_CARDS_MD * 4 / 17;
        tvPlayer1CardsBackTopOpVerticalParams.topMargin = SIZE_OF_CARDS_MD * 3 / 17;
        GameUtils.applyTextStyle(10, tvPlayer1CardsBackTopOpVertical);

        ImageView ivCardBackTopOpRightCount = (ImageView) findViewById(R.id.ivCardBackTopOpRightCount);
        LinearLayout.LayoutParams ivCardBackTopOpRightCountParams = (LinearLayout.LayoutParams) ivCardBackTopOpRightCount.getLayoutParams();
        // This has the same design value as SIZE_OF_BG_TEXT but is a separate variable. It sizes
        // ivCardBackTopOpRightCount and the right-side red icons, while SIZE_OF_BG_TEXT sizes
        // ivCardBackPurpleLand2 and the left-side red icons.
        int POINT_BACKGROUND_DIMENSION = GameUtils.scaleByDesign(15);
        ivCardBackTopOpRightCountParams.width = POINT_BACKGROUND_DIMENSION;
        ivCardBackTopOpRightCountParams.height = POINT_BACKGROUND_DIMENSION;
        ivCardBackTopOpRightCountParams.rightMargin = POINT_BACKGROUND_DIMENSION * 3 / 15;

        GameUtils.applyTextStyle(12, (TextView) findViewById(R.id.tvPlayer1CardsCountTopOpRight));

        FrameLayout ivDiscardPileRight = (FrameLayout) findViewById(R.id.ivDiscardPileRight);
        FrameLayout.LayoutParams ivDiscardPileRightParams = (FrameLayout.LayoutParams) ivDiscardPileRight.getLayoutParams();
        ivDiscardPileRightParams.height = ivDiscardPile;
        ivDiscardPileRightParams.width = ivDiscardPile * 55 / 60;
        ivDiscardPileRightParams.rightMargin = ivDiscardPile * 4 / 60;
        ivDiscardPileRightParams.bottomMargin = ivDiscardPile * 8 / 60;

        GameUtils.applyTextStyle(10, (TextView) findViewById(R.id.tvRoundNameRight));

        FrameLayout ivCardCoverLeft = (FrameLayout) findViewById(R.id.ivCardCoverLeft);
        FrameLayout.LayoutParams ivCardCoverLeftParams = (FrameLayout.LayoutParams) ivCardCoverLeft.getLayoutParams();
        int ivCardCoverLeftSize =  GameUtils.scaleByDesign(50);
        ivCardCoverLeftParams.width = ivCardCoverLeftSize;
        ivCardCoverLeftParams.height = ivCardCoverLeftSize;

        RoundedImageView ivDiscardPileLeft = (RoundedImageView) findViewById(R.id.ivDiscardPileLeft);
        FrameLayout.LayoutParams ivDiscardPileLeftParams = (FrameLayout.LayoutParams) ivDiscardPileLeft.getLayoutParams();
        // r repeats TRUMP_SIZE_LAND's design value and ratios for ivDiscardPileLeft. Because it is
        // a separate variable, changing TRUMP_SIZE_LAND leaves this view as it is.
        int r = GameUtils.scaleByDesign(40);
        ivDiscardPileLeftParams.width = r;
        ivDiscardPileLeftParams.height = r;
        ivDiscardPileLeftParams.leftMargin = r * 8 / 40;
        ivDiscardPileLeftParams.topMargin = r * 2 / 40;

        ImageView ivCardBackBlueTopLeftCount = (ImageView) findViewById(R.id.ivCardBackBlueTopLeftCount);
        FrameLayout.LayoutParams ivCardBackBlueTopLeftCountParams = (FrameLayout.LayoutParams) ivCardBackBlueTopLeftCount.getLayoutParams();
        int CARD_COUNT_LAYOUT_LEFT = GameUtils.scaleByDesign(22);

        ivCardBackBlueTopLeftCountParams.width = CARD_COUNT_LAYOUT_LEFT;
        ivCardBackBlueTopLeftCountParams.height = CARD_COUNT_LAYOUT_LEFT;
        ivCardBackBlueTopLeftCountParams.bottomMargin = CARD_COUNT_LAYOUT_LEFT * 15 / 22;
        // The right margin is about -25/22 of the size, so 22 px gives -25 and 44 px gives -50. It
        // moves the count icon past its parent's right edge, and the bottom margin of 15/22 lifts
        // it.
        ivCardBackBlueTopLeftCountParams.rightMargin = CARD_COUNT_LAYOUT_LEFT * -25 / 22;

        // Two players on the right side
        FrameLayout rlCardsMainRight = (FrameLayout) findViewById(R.id.rlCardsMainRight);
        FrameLayout.LayoutParams rlCardsMainRightSizeParams = (FrameLayout.LayoutParams) rlCardsMainRight.getLayoutParams();
        rlCardsMainRightSizeParams.height = SIZE_OF_CARD_BACK;
        rlCardsMainRightSizeParams.width = SIZE_OF_CARD_BACK * 117 / 84;

        FrameLayout rlCardsMainRightTop = (FrameLayout) findViewById(R.id.rlCardsMainRightTop);
        FrameLayout.LayoutParams rlCardsMainRightTopSizeParams = (FrameLayout.LayoutParams) rlCardsMainRightTop.getLayoutParams();
        rlCardsMainRightTopSizeParams.height = SIZE_OF_CARD_BACK;
        rlCardsMainRightTopSizeParams.width = SIZE_OF_CARD_BACK * 117 / 84;

        FrameLayout flCardCountRight1 = (FrameLayout) findViewById(R.id.flCardCountRight1);
        FrameLayout.LayoutParams flCardCountRight1Params = (FrameLayout.LayoutParams) flCardCountRight1.getLayoutParams();
        flCardCountRight1Params.height = SIZE_OF_CARDS_MD;
        flCardCountRight1Params.bottomMargin = SIZE_OF_CARDS_MD / 17;

        FrameLayout flCardCountRight2 = (FrameLayout) findViewById(R.id.flCardCountRight2);
        FrameLayout.LayoutParams flCardCountRight2Params = (FrameLayout.LayoutParams) flCardCountRight2.getLayoutParams();
        flCardCountRight2Params.height = SIZE_OF_CARDS_MD;
        flCardCountRight2Params.bottomMargin = SIZE_OF_CARDS_MD / 17;

        TextView tvCardCountRight1 = (TextView) findViewById(R.id.tvCardCountRight1);
        FrameLayout.LayoutParams tvCardCountRight1Params = (FrameLayout.LayoutParams) tvCardCountRight1.getLayoutParams();
        tvCardCountRight1Params.height = SIZE_OF_CARDS_MD;
        tvCardCountRight1Params.width = SIZE_OF_CARDS_MD * 50 / 17;
        tvCardCountRight1Params.leftMargin = SIZE_OF_CARDS_MD * 4 / 17;
        tvCardCountRight1Params.topMargin = SIZE_OF_CARDS_MD * 3 / 17;
        GameUtils.applyTextStyle(10, tvCardCountRight1);

        TextView tvCardCountRight2 = (TextView) findViewById(R.id.tvCardCountRight2);
        FrameLayout.LayoutParams tvCardCountRight2Params = (FrameLayout.LayoutParams) tvCardCountRight2.getLayoutParams();
        tvCardCountRight2Params.height = SIZE_OF_CARDS_MD;
        tvCardCountRight2Params.width = SIZE_OF_CARDS_MD * 50 / 17;
        tvCardCountRight2Params.leftMargin = SIZE_OF_CARDS_MD * 4 / 17;
        tvCardCountRight2Params.topMargin = SIZE_OF_CARDS_MD * 3 / 17;
        GameUtils.applyTextStyle(10, tvCardCountRight2);

        ImageView ivCardBackRedRight1 = (ImageView) findViewById(R.id.ivCardBackRedRight1);
        LinearLayout.LayoutParams ivCardBackRedRight1Params = (LinearLayout.LayoutParams) ivCardBackRedRight1.getLayoutParams();
        ivCardBackRedRight1Params.width = POINT_BACKGROUND_DIMENSION;
        ivCardBackRedRight1Params.height = POINT_BACKGROUND_DIMENSION;
        ivCardBackRedRight1Params.rightMargin = POINT_BACKGROUND_DIMENSION * 3 / 15;

        ImageView ivCardBackRedRight2 = (ImageView) findViewById(R.id.ivCardBackRedRight2);
        LinearLayout.LayoutParams ivCardBackRedRight2Params = (LinearLayout.LayoutParams) ivCardBackRedRight2.getLayoutParams();
        ivCardBackRedRight2Params.width = POINT_BACKGROUND_DIMENSION;
        ivCardBackRedRight2Params.height = POINT_BACKGROUND_DIMENSION;
        ivCardBackRedRight2Params.rightMargin = POINT_BACKGROUND_DIMENSION * 3 / 15;

        GameUtils.applyTextStyle(12, (TextView) findViewById(R.id.tvRedCardCountRight1));

        GameUtils.applyTextStyle(12, (TextView) findViewById(R.id.tvRedCardCountRight2));

        FrameLayout ivDiscardPileRightSide1 = (FrameLayout) findViewById(R.id.ivDiscardPileRightSide1);
        FrameLayout.LayoutParams ivDiscardPileRightSide1Params = (FrameLayout.LayoutParams) ivDiscardPileRightSide1.getLayoutParams();
        ivDiscardPileRightSide1Params.height = ivDiscardPile;
        ivDiscardPileRightSide1Params.width = ivDiscardPile * 55 / 60;
        ivDiscardPileRightSide1Params.rightMargin = ivDiscardPile * 4 / 60;
        ivDiscardPileRightSide1Params.bottomMargin = ivDiscardPile * 8 / 60;

        FrameLayout ivDiscardPileRightSide2 = (FrameLayout) findViewById(R.id.ivDiscardPileRightSide2);
        FrameLayout.LayoutParams ivDiscardPileRightSide2Params = (FrameLayout.LayoutParams) ivDiscardPileRightSide2.getLayoutParams();
        ivDiscardPileRightSide2Params.height = ivDiscardPile;
        ivDiscardPileRightSide2Params.width = ivDiscardPile * 55 / 60;
        ivDiscardPileRightSide2Params.rightMargin = ivDiscardPile * 4 / 60;
        ivDiscardPileRightSide2Params.bottomMargin = ivDiscardPile * 8 / 60;

        GameUtils.applyTextStyle(10, (TextView) findViewById(R.id.tvTakaNameRight1));

        GameUtils.applyTextStyle(10, (TextView) findViewById(R.id.tvTakaNameRight2));

        FrameLayout addTakaRightSide1 = (FrameLayout) findViewById(R.id.addTakaRightSide1);
        FrameLayout.LayoutParams addTakaRightSide1Params = (FrameLayout.LayoutParams) addTakaRightSide1.getLayoutParams();
        addTakaRightSide1Params.width = LEFT_USER_RIGHT;
        addTakaRightSide1Params.height = LEFT_USER_RIGHT;

        FrameLayout addTakaRightSide2 = (FrameLayout) findViewById(R.id.addTakaRightSide2);
        FrameLayout.LayoutParams addTakaRightSide2Params = (FrameLayout.LayoutParams) addTakaRightSide2.getLayoutParams();
        addTakaRightSide2Params.width = LEFT_USER_RIGHT;
        addTakaRightSide2Params.height = LEFT_USER_RIGHT;

        RoundedImageView rdiTrumpImageRightSide1 = (RoundedImageView) findViewById(R.id.rdiTrumpImageRightSide1);
        FrameLayout.LayoutParams rdiTrumpImageRightSide1Params = (FrameLayout.LayoutParams) rdiTrumpImageRightSide1.getLayoutParams();
        rdiTrumpImageRightSide1Params.width = TRUMP_SIZE_LAND;
        rdiTrumpImageRightSide1Params.height = TRUMP_SIZE_LAND;
        rdiTrumpImageRightSide1Params.leftMargin = TRUMP_SIZE_LAND * 8 / 40;
        rdiTrumpImageRightSide1Params.topMargin = TRUMP_SIZE_LAND * 2 / 40;

        RoundedImageView rdiTrumpImageRightSide2 = (RoundedImageView) findViewById(R.id.rdiTrumpImageRightSide2);
        FrameLayout.LayoutParams rdiTrumpImageRightSide2Params = (FrameLayout.LayoutParams) rdiTrumpImageRightSide2.getLayoutParams();
        rdiTrumpImageRightSide2Params.width = TRUMP_SIZE_LAND;
        rdiTrumpImageRightSide2Params.height = TRUMP_SIZE_LAND;
        rdiTrumpImageRightSide2Params.leftMargin = TRUMP_SIZE_LAND * 8 / 40;
        rdiTrumpImageRightSide2Params.topMargin = TRUMP_SIZE_LAND * 2 / 40;

        ImageView imgTakaFrontLeanRight1 = (ImageView) findViewById(R.id.imgTakaFrontLeanRight1);
        FrameLayout.LayoutParams imgTakaFrontLeanRight1Params = (FrameLayout.LayoutParams) imgTakaFrontLeanRight1.getLayoutParams();
        imgTakaFrontLeanRight1Params.width = SIZE_IMG;
        imgTakaFrontLeanRight1Params.height = SIZE_IMG;
        // This mirrors the left-side icons. Here leftMargin is negative instead of rightMargin, so
        // the icon sticks out on the left.
        imgTakaFrontLeanRight1Params.leftMargin = SIZE_IMG * -22 / 22;
        imgTakaFrontLeanRight1Params.topMargin = SIZE_IMG * -15 / 22;

        ImageView imgTakaFrontLeanRight2 = (ImageView) findViewById(R.id.imgTakaFrontLeanRight2);
        FrameLayout.LayoutParams imgTakaFrontLeanRight2Params = (FrameLayout.LayoutParams) imgTakaFrontLeanRight2.getLayoutParams();
        imgTakaFrontLeanRight2Params.width = SIZE_IMG;
        imgTakaFrontLeanRight2Params.height = SIZE_IMG;
        imgTakaFrontLeanRight2Params.leftMargin = SIZE_IMG * -22 / 22;
        imgTakaFrontLeanRight2Params.topMargin = SIZE_IMG * -15 / 22;

        // Margins of the opponents' card areas
        FrameLayout.LayoutParams conLayRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivCardBackTopOp).getLayoutParams();
        int MARGIN_CARD = GameUtils.scaleByDesign(10);
        int MARGIN_TOP = GameUtils.scaleByDesign(40);

        conLayRightParams.leftMargin = MARGIN_CARD;
        conLayRightParams.topMargin = MARGIN_TOP;

        FrameLayout.LayoutParams conLayBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.contLayBottom).getLayoutParams();
        int TOP_MARGIN_BOTTOM = GameUtils.scaleByDesign(80);
        conLayBottomParams.leftMargin = MARGIN_CARD;
        conLayBottomParams.bottomMargin = TOP_MARGIN_BOTTOM;

        FrameLayout.LayoutParams rlCardsMainTopParams = (FrameLayout.LayoutParams) findViewById(R.id.rlCardsMainTop).getLayoutParams();
        int TOP_MARGIN_TOP = GameUtils.scaleByDesign(5);
        rlCardsMainTopParams.topMargin = TOP_MARGIN_TOP;

        FrameLayout.LayoutParams rlCardsMainRightParams = (FrameLayout.LayoutParams) findViewById(R.id.rlCardsMainRight).getLayoutParams();
        int RIGHT_MARGIN_RIGHT = GameUtils.scaleByDesign(10);
        int RIGHT_MARGIN_BOTTOM_TOP = GameUtils.scaleByDesign(80);
        rlCardsMainRightParams.bottomMargin = RIGHT_MARGIN_BOTTOM_TOP;
        rlCardsMainRightParams.rightMargin = RIGHT_MARGIN_RIGHT;

        FrameLayout.LayoutParams rlCardsMainRightTopParams = (FrameLayout.LayoutParams) findViewById(R.id.rlCardsMainRightTop).getLayoutParams();
        int RIGHT_MARGIN_TOP = GameUtils.scaleByDesign(40);
        rlCardsMainRightTopParams.rightMargin = RIGHT_MARGIN_RIGHT;
        rlCardsMainRightTopParams.topMargin = RIGHT_MARGIN_TOP;

        int SIZE_OF_PRINTM_R1 = GameUtils.scaleByDesign(400);
        FrameLayout.LayoutParams txtForAllPlayerOut1Parms = (FrameLayout.LayoutParams) findViewById(R.id.txtForAllPlayerOut1).getLayoutParams();
        txtForAllPlayerOut1Parms.width = SIZE_OF_PRINTM_R1;
        int MSG_TOP_MARGIN = GameUtils.scaleByDesign(60);
        txtForAllPlayerOut1Parms.topMargin = MSG_TOP_MARGIN;

        GameUtils.applyTextStyle(16, (TextView) findViewById(R.id.txtForAllPlayerOut1));

        // At 43 px the image is 108 wide with a top margin of 5. All four trump images in the
        // players' panels keep this ratio.
        int TRUMP_IMAGE_HEIGHT = GameUtils.scaleByDesign(43);
        LinearLayout.LayoutParams ivTrumpImageTopOppParams = (LinearLayout.LayoutParams) findViewById(R.id.ivTrumpImageTopOpp).getLayoutParams();
        ivTrumpImageTopOppParams.height = TRUMP_IMAGE_HEIGHT;
        ivTrumpImageTopOppParams.width = TRUMP_IMAGE_HEIGHT * 108 / 43;
        ivTrumpImageTopOppParams.topMargin = TRUMP_IMAGE_HEIGHT * 5 / 43;

        LinearLayout.LayoutParams ivTrumpImageRightParams = (LinearLayout.LayoutParams) findViewById(R.id.ivTrumpImageRight).getLayoutParams();
        ivTrumpImageRightParams.height = TRUMP_IMAGE_HEIGHT;
        ivTrumpImageRightParams.width = TRUMP_IMAGE_HEIGHT * 108 / 43;
        ivTrumpImageRightParams.topMargin = TRUMP_IMAGE_HEIGHT * 5 / 43;

        LinearLayout.LayoutParams ivTrumpImageLeftParams = (LinearLayout.LayoutParams) findViewById(R.id.ivTrumpImageLeft).getLayoutParams();
        ivTrumpImageLeftParams.height = TRUMP_IMAGE_HEIGHT;
        ivTrumpImageLeftParams.width = TRUMP_IMAGE_HEIGHT * 108 / 43;
        ivTrumpImageLeftParams.topMargin = TRUMP_IMAGE_HEIGHT * 5 / 43;

        LinearLayout.LayoutParams ivTrumpImageLocalParams = (LinearLayout.LayoutParams) findViewById(R.id.ivTrumpImageLocal).getLayoutParams();
        ivTrumpImageLocalParams.height = TRUMP_IMAGE_HEIGHT;
        ivTrumpImageLocalParams.width = TRUMP_IMAGE_HEIGHT * 108 / 43;
        ivTrumpImageLocalParams.topMargin = TRUMP_IMAGE_HEIGHT * 5 / 43;

        FrameLayout.LayoutParams ivThrowFrameLyLocalParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowFrameLyLocal).getLayoutParams();
        // getThrowCardSize is read as [0] for width and [1] for height. It is called again for
        // each index here and at every later use.
        ivThrowFrameLyLocalParams.height = getThrowCardSize()[1];
        ivThrowFrameLyLocalParams.width = getThrowCardSize()[0];
        ivThrowFrameLyLocalParams.bottomMargin = GameUtils.scaleByDesign(10);
        ivThrowFrameLyLocalParams.rightMargin = GameUtils.scaleByDesign(80);

        FrameLayout.LayoutParams ivThrowLocalMarginParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowLocal).getLayoutParams();
        // Only the local throw card uses getLocalThrowCardSize. The left, right and icon throw
        // slots use getThrowCardSize.
        ivThrowLocalMarginParams.height = getLocalThrowCardSize()[1];
        ivThrowLocalMarginParams.width = getLocalThrowCardSize()[0];
        ivThrowLocalMarginParams.bottomMargin = GameUtils.scaleByDesign(25);
        ivThrowLocalMarginParams.rightMargin = GameUtils.scaleByDesign(40);

        FrameLayout.LayoutParams ivThrowLeftMarginParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowLeft).getLayoutParams();
        ivThrowLeftMarginParams.height = getThrowCardSize()[1];
        ivThrowLeftMarginParams.width = getThrowCardSize()[0];
        ivThrowLeftMarginParams.bottomMargin = GameUtils.scaleByDesign(25);
        ivThrowLeftMarginParams.leftMargin = GameUtils.scaleByDesign(40);

        FrameLayout.LayoutParams ivThrowRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowRight).getLayoutParams();
        ivThrowRightParams.height = getThrowCardSize()[1];
        ivThrowRightParams.width = getThrowCardSize()[0];
        ivThrowRightParams.bottomMargin = GameUtils.scaleByDesign(25);
        // The right throw slot is offset 125 from the left, against 40 for the left slot, and both
        // sit 25 above the bottom.
        ivThrowRightParams.leftMargin = GameUtils.scaleByDesign(125);

        int image = GameUtils.scaleByDesign(30);
        FrameLayout.LayoutParams ivThrowLocalIconParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowLocalIcon).getLayoutParams();
        ivThrowLocalIconParams.height = image;
        ivThrowLocalIconParams.width = image;
        ivThrowLocalIconParams.topMargin = GameUtils.scaleByDesign(15);
        ivThrowLocalIconParams.leftMargin = GameUtils.scaleByDesign(70);

        int SPEECH_MARGIN = GameUtils.scaleByDesign(20);
        FrameLayout.LayoutParams tvLocalUserSpeechParams = (FrameLayout.LayoutParams) findViewById(R.id.tvLocalUserSpeech).getLayoutParams();
        tvLocalUserSpeechParams.bottomMargin = SPEECH_MARGIN;
        tvLocalUserSpeechParams.leftMargin = GameUtils.scaleByDesign(140);

        FrameLayout.LayoutParams ivThrowIconLocalParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowIconLocal).getLayoutParams();
        ivThrowIconLocalParams.height = getThrowCardSize()[1];
        ivThrowIconLocalParams.width = getThrowCardSize()[0];

        int MSG_DIALOG_HEIGHT = GameUtils.scaleByDesign(140);
        FrameLayout.LayoutParams rlMsgParams = (FrameLayout.LayoutParams) findViewById(R.id.rlMsgDialog).getLayoutParams();
        rlMsgParams.height = MSG_DIALOG_HEIGHT;
        // setMargins takes left, top, right, bottom, so this is 150 on each side, none on top and
        // 20 below.
        rlMsgParams.setMargins(GameUtils.scaleByDesign(150), 0, GameUtils.scaleByDesign(150), GameUtils.scaleByDesign(20));

        int BABBLE_MSG_PADDING = GameUtils.scaleByDesign(5);
        findViewById(R.id.tvMsg).setPadding(BABBLE_MSG_PADDING, BABBLE_MSG_PADDING, BABBLE_MSG_PADDING, BABBLE_MSG_PADDING);


        int SPEECH_WIDTH = GameUtils.scaleByDesign(60);
        LinearLayout.LayoutParams rlRightUserEmjiconParams = (LinearLayout.LayoutParams) findViewById(R.id.rlRightUserEmjicon).getLayoutParams();
        rlRightUserEmjiconParams.width = SPEECH_WIDTH;

        int EMOJI_ICON_DIMENSION = GameUtils.scaleByDesign(51);
        LinearLayout.LayoutParams ivThrowRightParamsTop = (LinearLayout.LayoutParams) findViewById(R.id.ivThrowRightTop).getLayoutParams();
        ivThrowRightParamsTop.height = EMOJI_ICON_DIMENSION;
        // At 51 px each icon is 48 wide, slightly narrower than it is tall.
        ivThrowRightParamsTop.width = EMOJI_ICON_DIMENSION * 48 / 51;

        LinearLayout.LayoutParams ivThrowLeftParamsTop = (LinearLayout.LayoutParams) findViewById(R.id.ivThrowLeftTop).getLayoutParams();
        ivThrowLeftParamsTop.height = EMOJI_ICON_DIMENSION;
        ivThrowLeftParamsTop.width = EMOJI_ICON_DIMENSION * 48 / 51;

        // The cast truncates, so a throw card 101 px high gives 75.75, stored as 75.
        int PADDING_OF_HUKAM = (int) (getThrowCardSize()[1] * 0.75f);
        FrameLayout.LayoutParams tvHukamCallingUserParams = (FrameLayout.LayoutParams) findViewById(R.id.tvHukamCallingUser).getLayoutParams();
        tvHukamCallingUserParams.topMargin = PADDING_OF_HUKAM;
        GameUtils.applyTextStyle(15, (TextView) findViewById(R.id.tvHukamCallingUser));

        int HUKAM_MSG_HEIGHT = GameUtils.scaleByDesign(56);
        FrameLayout.LayoutParams tvLocalHukamParam = (FrameLayout.LayoutParams) findViewById(R.id.tvLocalHukam).getLayoutParams();
        tvLocalHukamParam.height = HUKAM_MSG_HEIGHT;
        // At 56 px each hukam view is 34 wide.
        tvLocalHukamParam.width = HUKAM_MSG_HEIGHT * 34 / 56;
        // All three hukam views, the right and left ones included, are offset from the local throw
        // card size. Changing getLocalThrowCardSize moves all of them. For a local card 60 wide
        // and 80 high, the bottom margin is 44 and the right margin is 51.
        tvLocalHukamParam.bottomMargin = (int) (getLocalThrowCardSize()[1] * 0.55f);
        tvLocalHukamParam.rightMargin = (int) (getLocalThrowCardSize()[0] * 0.85f);

        FrameLayout.LayoutParams tvRightHukamParam = (FrameLayout.LayoutParams) findViewById(R.id.tvRightHukam).getLayoutParams();
        tvRightHukamParam.height = HUKAM_MSG_HEIGHT;
        tvRightHukamParam.width = HUKAM_MSG_HEIGHT * 34 / 56;
        tvRightHukamParam.bottomMargin = (int) (getLocalThrowCardSize()[1] * 0.55f);
        tvRightHukamParam.leftMargin = (int) (getLocalThrowCardSize()[0] * 0.85f);

        FrameLayout.LayoutParams tvLeftHukamParam = (FrameLayout.LayoutParams) findViewById(R.id.tvLeftHukam).getLayoutParams();
        tvLeftHukamParam.height = HUKAM_MSG_HEIGHT;
        tvLeftHukamParam.width = HUKAM_MSG_HEIGHT * 34 / 56;
        tvLeftHukamParam.bottomMargin = (int) (getLocalThrowCardSize()[1] * 0.55f);
        // The left one's margin is 2.15 card widths instead of 0.85, so a card 60 px wide gives
        // 129 rather than 51.
        tvLeftHukamParam.leftMargin = (int) (getLocalThrowCardSize()[0] * 2.15f);

        int BOTTOM_PANEL_MARGIN = GameUtils.scaleByDesign(20);
        ((FrameLayout.LayoutParams) findViewById(R.id.llBottomPanel).getLayoutParams()).bottomMargin = BOTTOM_PANEL_MARGIN;

    }
}
