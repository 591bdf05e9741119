/*
 * Builds the room offers for one hotel from two JSON strings passed in the Intent and lists them
 * in a RecyclerView. onCreate parses each string in its own try block, so a bad providers string
 * only leaves provider names null, while a missing or bad rooms string leaves the list empty.
 * parseRooms turns each room object into a RoomItem in the rooms field, building a label line
 * joined with " • " and looking up the provider name by index. The adapter is created after
 * parsing, so rooms is already filled when the list first reads it.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelRoomsList extends BaseActivity {

    /**
     * Filled by parseRooms before RoomsAdapter is created with this activity.
     */
    ArrayList<RoomItem> rooms = new ArrayList<>();
    private String currencySymbol;
    private String hotelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_rooms_list);

        Intent intent = getIntent();
        String roomsJsonArray = intent.getStringExtra("roomsJsonArray");
        String providersJsonArray = intent.getStringExtra("providersJsonArray");
        currencySymbol = intent.getStringExtra("currencySymbol");
        hotelName = intent.getStringExtra("hotelName");

        JSONArray roomsArray = null;
        JSONArray providersArray = null;
        try {
            // Parse failures are only logged; a null providersArray leaves every room's
            // providerName null.
            if (providersJsonArray != null) providersArray = new JSONArray(providersJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (roomsJsonArray != null) roomsArray = new JSONArray(roomsJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setupToolbar();
        // Must run before the adapter below is created, so the rooms are in place when the list
        // first draws.
        if (roomsArray != null) parseRooms(roomsArray, providersArray);

        RecyclerView roomlistRV = (RecyclerView) findViewById(R.id.recyclerView);
        roomlistRV.setLayoutManager(new LinearLayoutManager(this));
        RoomsAdapter adapter = new RoomsAdapter(this);
        roomlistRV.setAdapter(adapter);

    }

    private void setupToolbar() {
        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(hotelName);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }


    private void parseRooms(JSONArray roomsArray, JSONArray providersArray) {
        for (int i = 0; i < roomsArray.length(); i++) {
            JSONObject roomObj = null;
            try {
                // An entry that is not an object is logged and skipped, and the loop moves on to
                // the next one.
                roomObj = roomsArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (roomObj != null) {
                String roomName = roomObj.optString("roomName");
                // optInt gives 0 for a missing rate, and the rate is shown as a whole number after
                // the currency symbol, e.g. "€ 120".
                int totalRate = roomObj.optInt("totalRate");
                // Defaults to 0, so a room without an index takes the first provider's name.
                int providerIndex = roomObj.optInt("providerIndex");
                boolean isCheapestRate = roomObj.optBoolean("isCheapestRate");
                String bookUri = resolveBookUri(roomObj.optString("bookUri"));
                int availableRooms = roomObj.optInt("availableRooms");
                boolean hasFreeCancellation = roomObj.optBoolean("hasFreeCancellation");
                boolean canPayLater = roomObj.optBoolean("canPayLater");
                String roomLabels = "";
                JSONArray inclusions = roomObj.optJSONArray("inclusions");
                if (inclusions == null) inclusions = new JSONArray();
                // The check runs on the array's text: [0,2] becomes "[0,2]", which contains "0"
                // and "2", so the label line starts "breakfast • dinner • ".
                if (inclusions.toString().contains("0"))
                    roomLabels = roomLabels + getString(R.string.breakfastIncluded) + " • ";
                if (inclusions.toString().contains("1"))
                    roomLabels = roomLabels + getString(R.string.lunchIncluded) + " • ";
                if (inclusions.toString().contains("2"))
                    roomLabels = roomLabels + getString(R.string.dinnerIncluded) + " • ";
                if (inclusions.toString().contains("3"))
                    roomLabels = roomLabels + getString(R.string.mealsIncluded) + " • ";
                if (inclusions.toString().contains("4"))
                    roomLabels = roomLabels + getString(R.string.allMealsIncluded) + " • ";
                if (!roomLabels.contentEquals("")) roomLabels = roomLabels + "";
                if (hasFreeCancellation)
                    roomLabels = roomLabels + getString(R.string.freeCancellation) + " • ";
                if (canPayLater) roomLabels = roomLabels + getString(R.string.payLater) + " • ";
                // drop the trailing separator
                if (roomLabels.length() > 3)
                    roomLabels = roomLabels.substring(0, roomLabels.length() - 3);
                boolean includesAllTaxes = roomObj.optBoolean("includesAllTaxes");
                String providerName = null;
                try {
                    // An index outside the providers array throws JSONException, which is caught,
                    // and the name stays null.
                    if (providersArray != null)
                        providerName = providersArray.getJSONObject(providerIndex).optString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The price text is the symbol, a space and the rate, built here and not in
                // RoomItem.
                RoomItem room = new RoomItem(this, roomName, roomLabels,
                        availableRooms, isCheapestRate,
                        currencySymbol + " " + totalRate, providerName,
                        includesAllTaxes, bookUri);
                rooms.add(room);
            }
        }
    }

    private String resolveBookUri(String bookUri) {
        // Book links are formatted the same way as on the hotel details screen.
        return HotelDetails.formatBookUri(bookUri);
    }

}
