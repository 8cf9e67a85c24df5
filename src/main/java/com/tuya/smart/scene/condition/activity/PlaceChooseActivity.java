/*
 * Shows a list of cities to choose a place from, with a live filter on city name or pinyin and a
 * separate search view. The presenter loads the cities and calls showCities, which fills every
 * list, and showLocation, which sets the located-city label. Any choice, whether from the list,
 * the search view or the label, goes back to the presenter. Each edit of the search field cancels
 * the running SearchTask and starts a new one. That task matches a snapshot of the cities off the
 * main thread, then switches the adapter between the full and filtered lists. The filtering flag
 * tells the item click handler which list a position refers to.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IPlaceChooseView;
import com.tuya.smart.uispecs.component.SearchViewLayout;
import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.uispecs.component.edittext.CleanEditText;
import com.tuya.smart.uispecs.component.searchview.ISearchBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CityContactAdapter;
import unnamed.PlaceChoosePresenter;

public class PlaceChooseActivity extends BaseActivity implements TextWatcher, IPlaceChooseView {

    private ListView cityList;

    private CityContactAdapter cityAdapter;

    private TextView locationText;

    private PlaceChoosePresenter presenter;

    private SearchViewLayout searchView;

    private CleanEditText searchInput;

    /**
     * Trimmed, upper-cased search text, recomputed on every edit.
     */
    private String keyword;
    private SearchTask searchTask = null;
    /**
     * The full list from the presenter; the adapter shows it whenever filtering is false.
     */
    List<ContactItemInterface> cities = new ArrayList<>();
    /**
     * Matches from the latest finished search. Item positions refer to this list while filtering
     * is true.
     */
    List<ContactItemInterface> filteredCities = new ArrayList<>();
    /**
     * The same beans as cities, typed as ISearchBean for the search view.
     */
    List<ISearchBean> searchItems = new ArrayList<>();
    /**
     * True while the results for a non-empty keyword are shown. It is written only in showCities
     * and onPostExecute, both of which run on the main thread.
     */
    boolean filtering = false;
    /**
     * Guards the adapter swap in showResult, the only place that takes it.
     */
    private Object lock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_choose);
        initToolbar();
        initActionBar();
        initViews();
        initPresenter();
    }

    private void initActionBar() {
        setTitle(R.string.ty_smart_positioning_selectcity);
        setDisplayHomeAsUpEnabled();
    }

    private void initViews() {

        searchView = (SearchViewLayout) findViewById(R.id.search_view_container);
        searchView.handleToolbarAnimation(mToolBar);
        searchView.setSearchSelectListener(new SearchViewLayout.SearchSelectListener() {
            @Override
            public void onItemSelect(ISearchBean bean) {
                presenter.choosePlace((PlaceFacadeBean) bean);
            }
        });

        searchInput = (CleanEditText) findViewById(R.id.input_search_query);
        searchInput.showRight(false);
        // Two watchers sit on this field. This one toggles the clear icon; the activity itself,
        // added below, runs the search.
        searchInput.addTextChangedListener(new RightVisibilityWatcher());
        searchInput.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightDrawableClick(View view) {
                // Clearing the text triggers afterTextChanged, which restores the full city list.
                searchInput.setText("");
            }
        });
        searchInput.addTextChangedListener(this);

        locationText = (TextView) findViewById(R.id.tv_city_location);

        cityList = (ListView) findViewById(R.id.list_city);

        cityAdapter = new CityContactAdapter(this, R.layout.scene_recycler_item_place_view);

        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position must be read from the list the adapter currently shows. For
                // example, if "BE" matches two cities, position 1 is the second match, not the
                // second city overall.
                if (filtering) {
                    presenter.choosePlace((PlaceFacadeBean) filteredCities.get(position));
                } else {
                    presenter.choosePlace((PlaceFacadeBean) cities.get(position));
                }
            }
        });

        findViewById(R.id.tv_city_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.confirmSelection();
            }
        });
        findViewById(R.id.tv_relocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestLocationCity();
            }
        });
    }

    private void initPresenter() {
        presenter = new PlaceChoosePresenter(this, this);
        // The loaded cities arrive later through showCities.
        presenter.loadCities();
    }

    @Override
    protected String getPageName() {
        return "PlaceChooseActivity";
    }

    @Override
    public void showCities(List<PlaceFacadeBean> bean) {
        // Clears before adding, so a repeated load replaces the cities instead of duplicating
        // them.
        cities.clear();
        cities.addAll(bean);
        searchItems.clear();
        searchItems.addAll(bean);

        // Resets to the full list, then re-runs the search, so a keyword already typed is applied
        // to the new data.
        filtering = false;
        cityAdapter.setItems(cities);
        cityAdapter.setSearchMode(false);
        searchView.setData(searchItems);
        afterTextChanged(searchInput.getText());
    }

    @Override
    public void showLocation(final PlaceFacadeBean name) {
        if (name != null) {
            locationText.setText(name.getCity());
        }
    }

    @Override
    public void onBackPressed() {
        // Calls the presenter before super, so it acts while the activity is still open.
        presenter.returnResult();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel, AsyncTask does not call onPostExecute, so a pending search cannot touch
        // the adapter after destroy.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        presenter.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Upper-casing here and on the city names in doInBackground makes matching
        // case-insensitive. For example, " be" and "BE" both become "BE".
        keyword = searchInput.getText().toString().trim().toUpperCase();
        // Drop a still-running search before starting a new one
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                searchTask.cancel(true);
            } catch (Exception e) {
            }

        }
        // An AsyncTask instance can execute only once, so every edit builds a new task.
        searchTask = new SearchTask();
        searchTask.execute(new String[]{keyword});
    }

    class SearchTask extends AsyncTask<String, Void, Boolean> {

        /**
         * The snapshot is taken when the task is constructed on the main thread. A later
         * showCities therefore cannot change the list the background loop walks.
         */
        private final List<ContactItemInterface> source = new ArrayList<>(cities);
        private final List<ContactItemInterface> matches = new ArrayList<>();
        private boolean searching;

        private SearchTask() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String keyword = params[0];
            // For an empty keyword, matches stays empty and searching is false, so onPostExecute
            // shows the full list again.
            searching = keyword.length() > 0;

            if (searching) {

                // The cast relies on showCities adding only PlaceFacadeBean items.
                for (PlaceFacadeBean city : (List<PlaceFacadeBean>) (List) source) {
                    // Matches a substring of either field. For example, "SH" matches a city whose
                    // pinyin is "shanghai".
                    if (city.getCity().toUpperCase().contains(keyword) || city.getPinyin().toUpperCase().contains(keyword)) {
                        matches.add(city);
                    }

                }
            }
            // The result is true only for a non-empty keyword made entirely of digits. For
            // example, "123" gives true and "12a" gives false.
            Pattern p = Pattern.compile("^[0-9]+$");
            Matcher mer = p.matcher(keyword);
            return mer.find();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread. The flag and filteredCities are updated before the adapter
            // switches, so clicks always index the list being shown.
            filtering = searching;
            filteredCities.clear();
            filteredCities.addAll(matches);
            showResult(result);
        }

        protected void showResult(Boolean result) {
            synchronized (lock) {
                if (filtering) {
                    cityAdapter.setItems(filteredCities);
                    cityAdapter.setSearchMode(true);
                } else {
                    cityAdapter.setItems(cities);
                    cityAdapter.setSearchMode(false);
                }
            }
        }
    }

    /**
     * Shows the field's clear icon only while the field holds text.
     */
    class RightVisibilityWatcher implements TextWatcher {

        private RightVisibilityWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.length()>0){
                searchInput.showRight(true);
            }else{
                searchInput.showRight(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
