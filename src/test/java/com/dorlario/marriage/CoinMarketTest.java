/*
 * Checks CoinMarket's pack list against the asset file it is built from: empty straight after
 * setup, then five priced packs from the file and a sixth Watch Video row once six seconds have
 * passed. The static helpers are reused by the other CoinMarket tests.
 */
package com.dorlario.marriage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import utility.GamePreferences;

/** The shop lists the packs of assets/json/coinmarket.json with the file's prices, then Watch Video. */
@RunWith(RobolectricTestRunner.class)
public class CoinMarketTest {
    @Before
    public void setUp() {
        GamePreferences.setProfileId(android.os.Process.myPid());
    }

    /**
     * Creates and binds a holder through the adapter directly, so any position can be inspected
     * without the list being laid out or scrolled.
     */
    static View bindItem(CoinMarket shop, int position) {
        RecyclerView list = shop.findViewById(R.id.coinRecycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static JSONArray packs(CoinMarket shop) throws Exception {
        // Reads the same asset the shop lists; try-with-resources closes the stream even when
        // parsing fails.
        try (InputStream in = shop.getAssets().open("json/coinmarket.json")) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void afterTheWaitThePacksShowTheFilePrices() throws Exception {
        CoinMarket shop = Robolectric.buildActivity(CoinMarket.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.coinRecycler);
        // Nothing is listed before the wait.
        assertEquals(0, list.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Five packs plus the video row.
        assertEquals(6, list.getAdapter().getItemCount());
        JSONArray packs = packs(shop);
        for (int i = 0; i < 5; i++) {
            TextView label = bindItem(shop, i).findViewById(R.id.itemLabel);
            assertEquals(packs.getJSONObject(i).getString("price"), label.getText().toString());
        }
        TextView video = bindItem(shop, 5).findViewById(R.id.itemLabel);
        assertEquals("Watch Video", video.getText().toString());
    }
}
