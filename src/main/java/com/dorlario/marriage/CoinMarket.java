/*
 * Runs a full-screen coin shop that lists chip packs in a three-column grid, sells them through
 * BillingHelper and offers a rewarded video for 50 bonus coins. onCreate sets up the billing
 * helper, whose product-details callback feeds loadCoinItems. A five-second timer calls the same
 * method with null, so local prices from the coinmarket.json asset are used if the store has not
 * answered, and the loading flag lets only the first of these two calls build the list.
 * CoinAdapter binds the shared items list by position, with fixed positions for the remove-ads and
 * watch-video entries. Purchase callbacks credit chips and flags in GamePreferences and show a
 * popup, a shared lastClickTime debounces taps, and on create and resume the activity restarts
 * from Splash when the stored process id differs from the current one.
 */
package com.dorlario.marriage;

import app.resources.AnimatorRes;
import app.resources.AttrRes;
import app.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.WindowFlags;

import analytics.Callback;
import analytics.GameUtils;
import analytics.SoundManager;

import ads.RewardListener;

import app.popup.CoinRewardDialog;
import app.popup.PopupDialog;

import purchase.BillingHelper;
import purchase.CoinItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.ironsource.mediationsdk.IronSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

public class CoinMarket extends Activity implements View.OnClickListener {
    SoundManager soundPlayer;
    RecyclerView coinList;
    Typeface boldFont;
    Typeface normalFont;
    BillingHelper purchaseHelper;
    /**
     * Null until loadCoinItems runs; then holds one entry per product id followed by the
     * watch-video entry, in grid order.
     */
    private ArrayList<CoinItem> items;
    /**
     * True once a build of the item list has been scheduled; it is never cleared.
     */
    boolean loading;
    /**
     * Grid positions with special labels: position 4 shows "Remove Ads" instead of a chip count,
     * and position 5 is treated as the watch-video entry that loadCoinItems appends after the
     * products.
     */
    public int removeAdsIndex = 4;
    public int watchVideoIndex = 5;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime; both click handlers ignore
     * taps within 800 ms of it, so a tap on the grid also briefly blocks the close button.
     */
    public long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen style is applied to the theme before super.onCreate and setContentView,
        // so the inflated views pick it up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getTheme().applyStyle(StyleIds.fullscreenTheme, true);
        }
        super.onCreate(savedInstanceState);
        // Stop here after a restart, so no layout, billing connection or timer is set up in an
        // activity that finishAffinity is closing.
        if (restartIfProcessChanged()) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(IntegerRes.coinMarketLayout);

        hideSystemUi();
        initPurchaseHelper();
        this.coinList = findViewById(IdRes.coinRecycler);
        // With the watch-video entry at position 5, the six entries fill two rows of three.
        this.coinList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        this.coinList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                // No horizontal gap between cells; only 5 scaled units of spacing above and below
                // each cell.
                rect.left = 0;
                rect.right = 0;
                rect.top = GameUtils.scaleBy360(5);
                rect.bottom = GameUtils.scaleBy360(5);
            }
        });
        this.coinList.setAdapter(new CoinAdapter());
        // The handler uses the main looper, so the fallback runs on the UI thread.
        Handler handler = new Handler(getMainLooper());
        // Fall back to the local prices if no product details arrived in time
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skip the fallback if the shop was already closed within the five seconds.
                if (CoinMarket.this.isFinishing()) {
                    return;
                }
                CoinMarket.this.loadCoinItems(null);
            }
        }, 5000L);
        setupViews();
    }

    // Restarts from the splash screen when the stored process id no longer matches this process
    private boolean restartIfProcessChanged() {
        // A stored id of 0 means no id was recorded, so the activity continues; a restart happens
        // only when a nonzero stored id differs from myPid.
        if (GamePreferences.getProfileId() == 0 || GamePreferences.getProfileId() == android.os.Process.myPid()) {
            return false;
        }
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("__MyPIDisChanged_Check__", "MyPIDisChanged: ---------------------->");
        }
        // finishAffinity closes this activity and those below it in the task before Splash starts
        // afresh.
        finishAffinity();
        startActivity(new Intent(this, Splash.class));
        return true;
    }

    private void initPurchaseHelper() {
        // Callbacks from the billing flow; each reports to the user through a PopupDialog on this
        // activity.
        BillingHelper billingHelper = new BillingHelper() {
            @Override
            public void onPurchasesUpdated(CoinItem coinItem, int quantity) {
                if (GameUtils.debugLogging) {
                    GameUtils.logDebug("__PurchaseHelper__", "onPurchasesUpdated(CoinMarket): ");
                }
                // Only the premium product marks the profile as purchased, but every product,
                // including the premium one, adds chips.
                boolean is_investor = coinItem.getProductId().equals(CoinMarket.this.purchaseHelper.premiumProductId);
                // The credit scales with quantity: a 5,000-chip item bought twice adds 10,000
                // chips, and that total is shown in the success popup.
                long addedChips = coinItem.getChips() * quantity;
                GamePreferences.setChips(GamePreferences.getChips() + addedChips);
                if (is_investor) {
                    GamePreferences.setPurchased(true);
                }
                new PopupDialog(CoinMarket.this, CoinMarket.this.getString(StringIds.purchaseSuccessTitle), CoinMarket.this.getString(StringIds.purchaseSuccessPrefix) + " " + GameUtils.formatCount(addedChips) + " " + CoinMarket.this.getString(StringIds.purchaseSuccessSuffix), CoinMarket.this.getString(StringIds.ok), "", 1);
            }

            @Override
            public void onSkuDetailsResponse(List skuDetailsList) {
                if (GameUtils.debugLogging) {
                    GameUtils.logDebug("__PurchaseHelper__", "onSkuDetailsResponse(CoinMarket): ");
                }
                // Store details arrive here; if the five-second fallback already ran,
                // loadCoinItems ignores them.
                CoinMarket.this.loadCoinItems(skuDetailsList);
            }

            @Override
            public void onPurchasesCanceled() {
                if (GameUtils.debugLogging) {
                    GameUtils.logDebug("__PurchaseHelper__", "onPurchasesCanceled(CoinMarket): ");
                }
                new PopupDialog(CoinMarket.this, CoinMarket.this.getString(StringIds.purchaseCanceledTitle), CoinMarket.this.getString(StringIds.purchaseCanceledMessage), CoinMarket.this.getString(StringIds.ok), "", 1);
            }

            @Override
            public void onPurchasesAlreadyOwned() {
                if (GameUtils.debugLogging) {
                    GameUtils.logDebug("__PurchaseHelper__", "onPurchasesAlreadyOwned(CoinMarket): ");
                }
                // Also reached directly from handleItemClick when the owned product is tapped
                // again, so the purchased flag is set either way.
                GamePreferences.setPurchased(true);
                new PopupDialog(CoinMarket.this, CoinMarket.this.getResources().getString(StringIds.alreadyOwnedTitle), CoinMarket.this.getResources().getString(StringIds.alreadyOwnedMessage), CoinMarket.this.getResources().getString(StringIds.ok), "", 1);
            }
        };
        // Stored before setup, because onPurchasesUpdated reads premiumProductId through this
        // field.
        this.purchaseHelper = billingHelper;
        billingHelper.setup(this);
    }

    // Builds the item list once, from the store's product details or, without them, from the local prices
    private void loadCoinItems(List<ProductDetails> skuList) {
        // The list is built at most once per activity: whichever call arrives first, the store
        // reply or the five-second fallback, wins, and the later one returns here.
        if (this.loading) {
            return;
        }
        this.loading = true;
        Handler handler = new Handler(getMainLooper());
        // The build runs one second later on the main thread, so the spinner stays up at least
        // that long and the fallback path shows prices about six seconds after onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CoinMarket.this.isFinishing()) {
                    return;
                }
                CoinMarket.this.findViewById(IdRes.loadingSpinner).setVisibility(View.GONE);
                try {
                    JSONArray iabItemsArray = new JSONArray(CoinMarket.this.readCoinJson());
                    // Null or empty details mean local price strings from the asset and no
                    // ProductDetails on the items, which makes handleItemClick report those items
                    // as unavailable.
                    boolean isNoOnlinePricing = skuList == null || skuList.size() <= 0;
                    CoinMarket.this.items = new ArrayList<>();
                    // Index i ties productIds[i], the i-th asset object and skuList.get(i)
                    // together, so all three must list products in the same order with at least
                    // productIds.length entries; a short asset array throws JSONException, which
                    // is caught and logged without calling refreshAdapter.
                    for (int i = 0; i < CoinMarket.this.purchaseHelper.productIds.length; i++) {
                        JSONObject jobj = iabItemsArray.getJSONObject(i);
                        // The coin image is looked up by the drawable name in coinstackimage;
                        // getIdentifier returns 0 when no drawable has that name.
                        CoinMarket.this.items.add(new CoinItem(CoinMarket.this.purchaseHelper.productIds[i], CoinMarket.this.parseChips(jobj.getString("chips")), isNoOnlinePricing ? jobj.getString("price") : skuList.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice(), CoinMarket.this.getResources().getIdentifier(jobj.getString("coinstackimage"), "drawable", CoinMarket.this.getPackageName()), isNoOnlinePricing ? null : skuList.get(i)));
                    }
                    // The watch-video entry goes last, with no product id and zero chips; the
                    // adapter sets its label and amount text itself.
                    CoinMarket.this.items.add(new CoinItem("", 0L, "Watch Video", DrawableRes.watchVideoImage, null));
                    CoinMarket.this.refreshAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 1000L);
    }

    private long parseChips(String chipsText) {
        // Entries whose chips field holds a label rather than a number count as zero chips.
        if (chipsText.equalsIgnoreCase("RemoveAds") || chipsText.equalsIgnoreCase("Watch Video")) {
            return 0L;
        }
        // Thousands separators are stripped first, so "1,000,000" parses as 1000000; any other
        // non-numeric text throws NumberFormatException.
        return Long.parseLong(chipsText.replace(",", ""));
    }

    public void refreshAdapter() {
        if (this.coinList != null && this.coinList.getAdapter() != null) {
            this.coinList.getAdapter().notifyDataSetChanged();
        }
    }

    public String readCoinJson() {
        try {
            InputStream is = getAssets().open("json/coinmarket.json");
            // The buffer is sized from available(), filled by one read call and decoded as UTF-8;
            // on IOException the method returns null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void setupViews() {
        this.soundPlayer = SoundManager.getInstance(this);
        this.boldFont = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        this.normalFont = Typeface.createFromAsset(getAssets(), "fonts/font_normal.ttf");
        int spinnerSize = GameUtils.scaleBy360(50);
        FrameLayout.LayoutParams spinnerParams = (FrameLayout.LayoutParams) findViewById(IdRes.loadingSpinner).getLayoutParams();
        spinnerParams.height = spinnerSize;
        spinnerParams.width = spinnerSize;
        ((LinearLayout.LayoutParams) findViewById(IdRes.headerBar).getLayoutParams()).height = GameUtils.scaleBy360(70);
        TextView titleText = (TextView) findViewById(IdRes.titleText);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(32));
        titleText.setTypeface(this.boldFont);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        titleParams.topMargin = GameUtils.scaleBy360(5);
        // Only the close button uses the activity's onClick; grid cells get their own listeners in
        // the adapter.
        findViewById(IdRes.closeButton).setOnClickListener(this);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) findViewById(IdRes.closeButton).getLayoutParams();
        closeParams.height = GameUtils.scaleBy360(45);
        closeParams.width = GameUtils.scaleBy360(45);
        closeParams.setMargins(GameUtils.scaleBy360(5), GameUtils.scaleBy360(5), GameUtils.scaleBy360(5), GameUtils.scaleBy360(5));
        int dividerHeight = GameUtils.scaleBy360(20);
        FrameLayout.LayoutParams dividerParams = (FrameLayout.LayoutParams) findViewById(IdRes.titleDivider).getLayoutParams();
        dividerParams.height = dividerHeight;
        // Keeps the divider's width and top margin at 350:20 and 45:20 of its height; for a height
        // of 40 that gives a width of 700 and a top margin of 90.
        dividerParams.width = (350 * dividerHeight) / 20;
        dividerParams.topMargin = (45 * dividerHeight) / 20;
        ((LinearLayout.LayoutParams) findViewById(IdRes.coinRecycler).getLayoutParams()).width = GameUtils.scaleBy640(520);
    }

    /**
     * Reads the outer items list on every bind, so calling refreshAdapter after items is replaced
     * is what makes new prices appear.
     */
    class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.CoinViewHolder> {
        final float scale = 0.9f;
        /**
         * layoutParams and itemSize are scratch values shared by all holders and binds and
         * overwritten on each use, so they carry no meaning between calls.
         */
        FrameLayout.LayoutParams layoutParams;
        int itemSize;

        CoinAdapter() {
        }

        @Override
        public CoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(IntegerRes.coinItemLayout, parent, false);
            return new CoinViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CoinViewHolder holder, final int position) {
            // The watch-video image gets a fixed 2:1 box: if scaleBy360(50) is 100, itemSize is
            // (int)(100 * 0.9) = 90, giving 180 by 90.
            if (position == CoinMarket.this.watchVideoIndex) {
                this.itemSize = (int) (GameUtils.scaleBy360(50) * 0.9f);
                this.layoutParams = (FrameLayout.LayoutParams) holder.coinImage.getLayoutParams();
                this.layoutParams.width = (this.itemSize * 100) / 50;
                this.layoutParams.height = this.itemSize;
            } else {
                // Other positions reset to MATCH_PARENT, because a reused holder may still carry
                // the watch-video size.
                this.layoutParams = (FrameLayout.LayoutParams) holder.coinImage.getLayoutParams();
                this.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                this.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            holder.progressBar.setVisibility(View.GONE);
            // The badge shows only on the third cell, position 2.
            holder.badgeText.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            if (position == CoinMarket.this.watchVideoIndex) {
                holder.labelText.setText("Watch Video");
            } else {
                holder.labelText.setText(CoinMarket.this.items.get(position).getPrice());
            }
            if (position == CoinMarket.this.removeAdsIndex) {
                holder.amountText.setText("Remove Ads");
            } else if (position == CoinMarket.this.watchVideoIndex) {
                holder.amountText.setText("50");
            } else {
                holder.amountText.setText(GameUtils.formatCount(CoinMarket.this.items.get(position).getChips()));
            }
            // The watch-video image comes from DrawableRes.watchVideoImage set in loadCoinItems;
            // product images come from the asset lookup.
            holder.coinImage.setImageResource(CoinMarket.this.items.get(position).getImageRes());
            // position is captured at bind time, and the listener is replaced on every bind so it
            // matches the holder's current position.
            holder.ringFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = SystemClock.elapsedRealtime();
                    // Same 800 ms debounce as the activity's onClick, through the shared
                    // lastClickTime.
                    if (now - CoinMarket.this.lastClickTime <= 800) {
                        return;
                    }
                    CoinMarket.this.lastClickTime = SystemClock.elapsedRealtime();
                    CoinMarket.this.soundPlayer.playSound(SoundManager.soundSwipe);
                    if (position == CoinMarket.this.watchVideoIndex) {
                        CoinMarket.this.showRewardVideoPrompt();
                    } else {
                        handleItemClick(CoinMarket.this.items.get(position));
                    }
                }

                private void handleItemClick(CoinItem item) {
                    // Checks run in order: no network first, then a missing helper, item or
                    // ProductDetails (items built from local prices have none), then an already
                    // owned product, and only then a purchase; Toast duration 0 is LENGTH_SHORT.
                    if (!GamePreferences.isNetworkConnected(CoinMarket.this)) {
                        Toast.makeText(CoinMarket.this, CoinMarket.this.getResources().getString(StringIds.noInternetMessage), 0).show();
                    } else if (CoinMarket.this.purchaseHelper == null || item == null || item.getProductDetails() == null) {
                        Toast.makeText(CoinMarket.this, CoinMarket.this.getResources().getString(StringIds.itemUnavailableMessage), 0).show();
                    } else if (item.getProductId().equals(CoinMarket.this.purchaseHelper.ownedProductId) && GamePreferences.isPurchased()) {
                        CoinMarket.this.purchaseHelper.onPurchasesAlreadyOwned();
                    } else {
                        CoinMarket.this.purchaseHelper.purchase(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until loadCoinItems assigns items, so binding never reads a null list.
            return CoinMarket.this.items == null ? 0 : CoinMarket.this.items.size();
        }

        /**
         * Views are sized once, when the holder is created, all scaled by 0.9; per-position image
         * sizing happens in onBindViewHolder.
         */
        public class CoinViewHolder extends RecyclerView.ViewHolder {
            TextView amountText;
            TextView labelText;
            TextView badgeText;
            FrameLayout cardFrame;
            ImageView coinImage;
            FrameLayout ringFrame;
            ProgressBar progressBar;

            public CoinViewHolder(View itemView) {
                super(itemView);
                this.cardFrame = (FrameLayout) itemView.findViewById(IdRes.itemCard);
                this.ringFrame = (FrameLayout) itemView.findViewById(IdRes.itemFrame);
                this.amountText = (TextView) itemView.findViewById(IdRes.itemAmount);
                this.labelText = (TextView) itemView.findViewById(IdRes.itemLabel);
                this.badgeText = (TextView) itemView.findViewById(IdRes.itemBadge);
                this.coinImage = (ImageView) itemView.findViewById(IdRes.itemImage);
                this.progressBar = (ProgressBar) itemView.findViewById(IdRes.itemProgress);
                this.amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(22) * 0.9f);
                this.amountText.setTypeface(CoinMarket.this.boldFont);
                this.labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(22) * 0.9f);
                this.badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(20) * 0.9f);
                this.badgeText.setTypeface(CoinMarket.this.boldFont);
                this.badgeText.setPadding((int) (GameUtils.scaleBy360(12) * 0.9f), (int) (GameUtils.scaleBy360(2) * 0.9f), 0, 0);
                // Card and ring share a height derived from 144 scaled units and keep 165:144 and
                // 150:144 width ratios: if scaleBy360(144) is 288, itemSize is 259, the card width
                // is 296 and the ring width is 269 after integer division.
                CoinAdapter.this.itemSize = (int) (GameUtils.scaleBy360(144) * 0.9f);
                CoinAdapter.this.layoutParams = (FrameLayout.LayoutParams) this.cardFrame.getLayoutParams();
                CoinAdapter.this.layoutParams.width = (CoinAdapter.this.itemSize * 165) / 144;
                CoinAdapter.this.layoutParams.height = CoinAdapter.this.itemSize;
                CoinAdapter.this.itemSize = (int) (GameUtils.scaleBy360(144) * 0.9f);
                CoinAdapter.this.layoutParams = (FrameLayout.LayoutParams) this.ringFrame.getLayoutParams();
                CoinAdapter.this.layoutParams.width = (CoinAdapter.this.itemSize * 150) / 144;
                CoinAdapter.this.layoutParams.height = CoinAdapter.this.itemSize;
                CoinAdapter.this.layoutParams = (FrameLayout.LayoutParams) this.amountText.getLayoutParams();
                CoinAdapter.this.layoutParams.height = (int) (GameUtils.scaleBy360(40) * 0.9f);
                CoinAdapter.this.layoutParams = (FrameLayout.LayoutParams) this.labelText.getLayoutParams();
                CoinAdapter.this.layoutParams.height = (int) (GameUtils.scaleBy360(40) * 0.9f);
                // The badge box keeps a 115:36 width-to-height ratio, with a top margin of 35/36
                // of its height.
                CoinAdapter.this.itemSize = (int) (GameUtils.scaleBy360(36) * 0.9f);
                CoinAdapter.this.layoutParams = (FrameLayout.LayoutParams) this.badgeText.getLayoutParams();
                CoinAdapter.this.layoutParams.width = (CoinAdapter.this.itemSize * 115) / 36;
                CoinAdapter.this.layoutParams.height = CoinAdapter.this.itemSize;
                CoinAdapter.this.layoutParams.topMargin = (CoinAdapter.this.itemSize * 35) / 36;
            }
        }
    }

    /**
     * The prompt and the reward both use 50 coins; the reward dialog opens only after the ad
     * reports a reward through showConfirmDialog's callback.
     */
    public void showRewardVideoPrompt() {
        showConfirmDialog("" + getResources().getString(StringIds.watchVideoPrefix) + " 50" + getResources().getString(StringIds.watchVideoSuffix) + ".", getResources().getString(StringIds.watchVideoTitle), new Callback() {
            @Override
            public void onDone() {
                // Posted with runOnUiThread, so the reward dialog is built on the main thread
                // whichever thread calls onDone.
                CoinMarket.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new CoinRewardDialog(false, CoinMarket.this, CoinRewardDialog.TYPE_BONUS, 50L);
                    }
                });
            }
        });
    }

    private void showConfirmDialog(String message, String title, final Callback onComplete) {
        // Not cancelable, so the dialog closes only through its two buttons.
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, StyleIds.alertDialog)).setTitle(title).setCancelable(false).setMessage(message).setIcon(AnimatorRes.app_icon).setPositiveButton(getResources().getString(StringIds.confirmButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                SoundManager.getInstance(CoinMarket.this).playSound(SoundManager.soundSwipe);
                // Confirm starts a rewarded video; onComplete runs only from onRewarded, so
                // closing the ad without a reward grants nothing.
                GameUtils.getHelper(CoinMarket.this, CoinMarket.this.getApplicationContext()).showRewardedVideo(new RewardListener() {
                    @Override
                    public void onRewarded() {
                        super.onRewarded();
                        if (onComplete != null) {
                            onComplete.onDone();
                        }
                        dialog.dismiss();
                    }
                });
            }
        }).setNegativeButton(getResources().getString(StringIds.cancelButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundManager.getInstance(CoinMarket.this).playSound(SoundManager.soundSwipe);
                dialog.dismiss();
            }
        }).create();
        if (!isFinishing() && !alertDialog.isShowing()) {
            // Show without focus so the system bars stay hidden
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.show();
            // After show, the dialog's decor copies the activity's system UI flags, and only then
            // is the not-focusable flag cleared so the dialog can take focus.
            alertDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            overridePendingTransition(AttrRes.enterAnim, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource lifecycle calls are paired in onPause and onResume.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume as well as in onCreate; when a restart happens,
        // IronSource.onResume is skipped.
        if (restartIfProcessChanged()) {
            return;
        }
        IronSource.onResume(this);
    }

    public void hideSystemUi() {
        final int sdkInt = Build.VERSION.SDK_INT;
        // The same flag value is used here, in the listener below and in onWindowFocusChanged;
        // change all three together.
        getWindow().getDecorView().setSystemUiVisibility(5894);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Reapplies the same flags whenever the system clears the fullscreen flag.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(5894);
                }
            }
        });
        // Cutout mode is set only on Android P and above, where the display-cutout setting exists.
        if (sdkInt >= Build.VERSION_CODES.P) {
            WindowFlags.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int sdkInt = Build.VERSION.SDK_INT;
        if (hasFocus) {
            // Reapplied whenever the window regains focus, for example after a dialog closes.
            getWindow().getDecorView().setSystemUiVisibility(5894);
            if (sdkInt >= Build.VERSION_CODES.P) {
                WindowFlags.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
        }
    }

    /**
     * Back presses are ignored; the close button is the only way out of the shop.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - this.lastClickTime <= 800) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        this.soundPlayer.playSound(SoundManager.soundSwipe);
        // Only the close button is handled; it releases the billing helper before finishing and
        // plays the exit animation.
        if (view == findViewById(IdRes.closeButton)) {
            if (this.purchaseHelper != null) {
                this.purchaseHelper.release();
            }
            finish();
            overridePendingTransition(0, AttrRes.exitAnim);
        }
    }
}
