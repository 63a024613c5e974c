/*
 * Lists the user locations stored in the local SQLite database. A swipe-to-refresh reloads them on
 * the main thread into the same list the adapter holds.
 */
package com.daltenex.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flowace.android.R;
import com.daltenex.android.adapters.LocationAdapter;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.LocationService;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter keeps this one list instance, so it is cleared and refilled rather than
     * replaced.
     */
    List<LocationService> locationlist=new ArrayList<>();
    private RecyclerView recyclerView;
    TextView nodata;
    SwipeRefreshLayout swipeRefreshLayout;
    LocationAdapter locationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        swipeRefreshLayout =findViewById(R.id.swiplocationdata);

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView=(RecyclerView)findViewById(R.id.locationdata_recylerview);
        nodata=findViewById(R.id.no_locationdata);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Loads rows into locationlist before the adapter is created around that same list.
        Prepairdata();

        locationAdapter=new LocationAdapter(locationlist);
        recyclerView.setAdapter(locationAdapter);


    }

    /**
     * Re-reads every stored location and toggles between the list and the no-data text. Any
     * exception is printed, and the refresh spinner is still stopped afterwards.
     */
    public void Prepairdata(){
        try{
            CallHistorySqlite sqlite = CallHistorySqlite.getInstance(this);
            locationlist.clear();
            locationlist.addAll(sqlite.getAllUserLocation());
            if (locationlist.size()>0){
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
            } else{
                swipeRefreshLayout.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }

            locationAdapter.notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();

        }
        //stop refresh;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        //refresh
        swipeRefreshLayout.setRefreshing(true);

        // The reload is synchronous, so the spinner is turned off again as soon as it returns.
        Prepairdata();

        //stop refresh;
        swipeRefreshLayout.setRefreshing(false);
    }
}
