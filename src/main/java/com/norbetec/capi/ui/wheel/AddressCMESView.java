/*
 * Shows up to four scrolling wheels for state, province, city and county, and builds an
 * AddressInfo from what the user turns them to; a search box and a locate button move the same
 * wheels. AddressDatabase supplies two kinds of data: flat lists loaded once for searching, and
 * child lists fetched each time a wheel's changing listener fires. Each handler records its choice
 * in the shared address field and reloads the wheel one level down. addressLevel sets how deep
 * that reloading goes and how getResultString joins the names. Search and location results become
 * stored wheel positions, which are then applied from the top level down.
 */
package com.norbetec.capi.ui.wheel;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dao.AddressDatabase;
import app.util.LocationHelper;

import picker.TextWheelAdapter;
import adapter.AddressWheelAdapter;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.questionnary.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel-style address picker for state/province/city/county levels
 * with optional search and location lookup.
 */
public class AddressCMESView extends LinearLayout implements LocationHelper.LocationCallback {

    /**
     * Supplies both the flat lists used for searching and the per-parent child lists loaded
     * whenever a wheel selection changes.
     */
    private AddressDatabase repository;
    private LocationHelper locationHelper;
    /**
     * Backing lists for the wheels; setupWheel puts a blank AddressInfo at index 0 of the city and
     * county lists, so a wheel position is always a direct index into these lists.
     */
    private ArrayList provinceList;
    private ArrayList municipalityList;
    private ArrayList countyList;
    private ArrayList stateList;
    /**
     * Pending wheel positions worked out by search or location; the municipality and county values
     * already include the +1 for the blank entry, but the province value does not, because the
     * province wheel has no blank entry.
     */
    private int provinceIndex;
    private int municipalityIndex;
    private int countyIndex;
    /**
     * The selection built up by the change handlers; getAddress hands out this same instance.
     */
    private AddressInfo address;
    private Context context;
    private ProgressDialog progressDialog;
    private WheelView stateWheel;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;
    /**
     * 1 stops at province, 2 at city, and 3 or more reaches county; formatAddress also accepts 4
     * and 5.
     */
    private int addressLevel;
    private TextView locationView;
    private EditText searchEdit;
    private RelativeLayout searchLayout;
    private RelativeLayout searchContainer;

    /**
     * Holds the previous search box text, so a search runs only when the text grows.
     */
    private String lastSearchText = "";
    /**
     * Flat lists loaded once in initViews; each entry carries its parent's id or name, which the
     * search and select methods use to climb from county to municipality to province to state.
     */
    private List allProvinces = new ArrayList<AddressInfo>();
    private List allMunicipalities = new ArrayList<AddressInfo>();
    private List allCounties = new ArrayList<AddressInfo>();

    /**
     * initViews builds the whole view first; the dialog is made non-cancelable, so it stays up
     * until onLocationResult or onDetachedFromWindow dismisses it.
     */
    public AddressCMESView(Context context, int addressLevel) {
        super(context);
        this.addressLevel = addressLevel;
        initViews(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(context.getString(R.string.hint));
        progressDialog.setMessage("正在定位...");
    }

    /**
     * Works out where a province sits inside its own state's list and then moves the wheels;
     * municipalityIndex and countyIndex must already be set by the caller.
     */
    private void selectProvince(String provinceId) {
        if (allProvinces.size() > 0) {
            for (int pos = 0; pos < allProvinces.size(); pos++) {
                if (((AddressInfo) allProvinces.get(pos)).getProvinceId().equals(provinceId)) {
                    String stateName = ((AddressInfo) allProvinces.get(pos)).getStateName();
                    // provinceIndex is the position among that state's provinces, with no +1
                    // offset; if two names are equal, the last one wins.
                    List provinces = repository.getProvincesByState(((AddressInfo) allProvinces.get(pos)).getStateId());
                    for (int i = 0; i < provinces.size(); i++) {
                        if (((AddressInfo) provinces.get(i)).getProvinceName().equals(((AddressInfo) allProvinces.get(pos)).getProvinceName())) {
                            provinceIndex = i;
                        }
                    }
                    // With several states, the state wheel leads through selectState; with one or
                    // no state, the province wheel is set from the position in allProvinces
                    // instead.
                    if (stateList.size() > 1) {
                        if (!TextUtils.isEmpty(stateName)) {
                            selectState(stateName);
                        }
                    } else {
                        provinceWheel.setCurrentItem(pos);
                        cityWheel.setCurrentItem(municipalityIndex);
                        countyWheel.setCurrentItem(countyIndex);
                    }
                    // Stops after the first province whose id matches.
                    return;
                }
            }
        }
    }

    /**
     * Uses contains, so a partial name matches; each matching state sets all four wheels again, so
     * the last match wins. It does nothing when there are one or zero states.
     */
    private void selectState(String stateName) {
        if (stateList.size() > 1) {
            for (int i = 0; i < stateList.size(); i++) {
                if (((AddressInfo) stateList.get(i)).getStateName().contains(stateName)) {
                    stateWheel.setCurrentItem(i);
                    provinceWheel.setCurrentItem(provinceIndex);
                    cityWheel.setCurrentItem(municipalityIndex);
                    countyWheel.setCurrentItem(countyIndex);
                }
            }
        }
    }
/**
 * level is 0 for province, 1 for city, 2 for county and 3 for state, and it is passed on to the
 * adapter; an empty list changes nothing, so the wheel keeps its previous adapter.
 */
private void setupWheel(WheelView wheelView, ArrayList items, int level) {
    if (!items.isEmpty()) {
        // city and county wheels start with a blank entry
        if (level != 0 && level != 3) {
             AddressInfo info = new AddressInfo();
            info.setProvinceName("");
            info.setStateName("");
            info.setMunicipalityName("");
            info.setCountyName("");
            // Inserts into the caller's own list, so the list stays aligned with the wheel: for
            // example, the third real city sits at wheel position 3 and also at list index 3.
            items.add(0, info);
        }
        TextWheelAdapter adapter = new AddressWheelAdapter(this.context, items, level);
        adapter.setTextSize(18);
        wheelView.setViewAdapter(adapter);
        // Every rebuild starts on the first entry, which is the blank one for city and county.
        wheelView.setCurrentItem(0);
    }
}
    private void initLists() {
        stateList = repository.getStates();
        // With zero or one state, the state wheel and its header are hidden and all provinces are
        // loaded at once; otherwise the province list stays empty until a state is chosen.
        if (stateList.size() == 1 || stateList.size() == 0) {
            provinceList = repository.getProvinces();
            findViewById(R.id.wheelcity_state_head).setVisibility(View.GONE);
            stateWheel.setVisibility(View.GONE);
        } else {
            provinceList = new ArrayList();
        }
        municipalityList = new ArrayList();
        countyList = new ArrayList();
        // The selection starts empty, so formatAddress returns "" until a province is chosen.
        address = new AddressInfo();
    }

    private void initViews(Context context) {
        this.context = context;
        // Registers this view as the callback, so fixes arrive in onLocationResult.
        locationHelper = new LocationHelper(context, 0, this, LocationClientOption.LocationMode.Battery_Saving);
        // Inflates the layout straight into this LinearLayout, so root and this share the same
        // child views.
        View root = View.inflate(context, R.layout.view_address_cmes, this);

        stateWheel = root.findViewById(R.id.wheelcity_state);
        provinceWheel = root.findViewById(R.id.wheelcity_country);
        cityWheel = root.findViewById(R.id.wheelcity_city);
        countyWheel = root.findViewById(R.id.wheelcity_ccity);
        searchEdit = root.findViewById(R.id.search);
        searchLayout = root.findViewById(R.id.ll_serchview);

        locationView = root.findViewById(R.id.tv_location);
        locationView.setOnClickListener(v -> onLocateClick(v));

        searchContainer = root.findViewById(R.id.rl_search);
        // Search is offered only when the county level is shown.
        searchContainer.setVisibility(addressLevel >= 3 ? View.VISIBLE : View.GONE);

        searchEdit.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches only while text is being added: "ab" to "abc" searches, but "abc" to
                // "ab" does not; lastSearchText is updated on every change either way.
                if (!TextUtils.isEmpty(s) && lastSearchText.length() < s.toString().length()) {
                    searchAddress(s.toString());
                }
                lastSearchText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Searches the current text on any editor action, and returns false so the default
        // handling of that action still runs.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));

        // The repository and the flat lists must be ready before initLists and the search
        // callbacks use them.
        repository = new AddressDatabase(this.context);
        allCounties = repository.getMunicipalityCounties();
        allMunicipalities = repository.getProvinceMunicipalities();
        allProvinces = repository.getProvinceStates();

        initLists();

        // Levels 1 and 2 clear and hide the wheels below the chosen depth; level 3 and above keep
        // all of them.
        switch (addressLevel) {
            case 1:
                cityWheel.setViewAdapter(null);
                countyWheel.setViewAdapter(null);
                TextView provinceHead = super.findViewById(R.id.wheelcity_country_head);
                provinceHead.setText("请选择省/自治区/直辖市");
                super.findViewById(R.id.wheelcity_city_head).setVisibility(View.GONE);
                super.findViewById(R.id.wheelcity_ccity_head).setVisibility(View.GONE);
                break;
            case 2:
                countyWheel.setViewAdapter(null);
                super.findViewById(R.id.wheelcity_ccity_head).setVisibility(View.GONE);
                break;
        }

        stateWheel.setVisibleItems(4);
        provinceWheel.setVisibleItems(4);
        cityWheel.setVisibleItems(4);
        countyWheel.setVisibleItems(4);

        // Only the top visible wheel is filled here; the lower wheels are filled by the change
        // handlers.
        if (stateList.size() == 1 || stateList.size() == 0) {
            setupWheel(provinceWheel, provinceList, 0);
        } else {
            setupWheel(stateWheel, stateList, 3);
        }

        // Listeners are attached after the first adapter is set, so the setupWheel call above does
        // not reach these handlers.
        stateWheel.addChangingListener((wheel, oldValue, newValue) -> onStateChanged(wheel, oldValue, newValue));
        provinceWheel.addChangingListener((wheel, oldValue, newValue) -> onProvinceChanged(wheel, oldValue, newValue));
        cityWheel.addChangingListener((wheel, oldValue, newValue) -> onCityChanged(wheel, oldValue, newValue));
        countyWheel.addChangingListener((wheel, oldValue, newValue) -> onCountyChanged(wheel, oldValue, newValue));

        stateWheel.setCurrentItem(0);
        provinceWheel.setCurrentItem(0);
        cityWheel.setCurrentItem(0);
        countyWheel.setCurrentItem(0);
    }

    /**
     * The dialog stays up until onLocationResult dismisses it.
     */
    private void onLocateClick(View v) {
        locationHelper.start();
        progressDialog.show();
    }

    /**
     * Hides searchLayout while the search box has focus, and shows it again on blur.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        searchLayout.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        String searchText = searchEdit.getText().toString();
        searchAddress(searchText);
        return false;
    }

    /**
     * stateList has no blank entry, so newValue indexes it directly.
     */
    private void onStateChanged(WheelView wheel, int oldValue, int newValue) {
        AddressInfo info = (AddressInfo) stateList.get(newValue);
        address.setStateId(info.getStateId());
        address.setStateName(info.getStateName());

        // At level 2 or more, rebuilds the city wheel; if there are no cities, the municipality
        // and county choices are cleared.
        if (addressLevel >= 2) {
            municipalityList = repository.getMunicipalitiesByProvince(address.getProvinceId());
            if (municipalityList.isEmpty()) {
                cityWheel.setViewAdapter(null);
                countyWheel.setViewAdapter(null);
                address.setMunicipalityId(null);
                address.setMunicipalityName(null);
                address.setCountyId(null);
                address.setCountyName(null);
            } else {
                setupWheel(cityWheel, municipalityList, 1);
            }
        }

        // Reloads the provinces for the new state; if there are none, every wheel below is emptied
        // and all lower fields are cleared.
        if (addressLevel >= 1) {
            provinceList = repository.getProvincesByState(address.getStateId());
            if (provinceList.size() == 0) {
                cityWheel.setViewAdapter(null);
                countyWheel.setViewAdapter(null);
                provinceWheel.setViewAdapter(null);
                address.setProvinceId(null);
                address.setProvinceName(null);
                address.setMunicipalityId(null);
                address.setMunicipalityName(null);
                address.setCountyId(null);
                address.setCountyName(null);
            } else {
                setupWheel(provinceWheel, provinceList, 0);
            }
        }
    }

    /**
     * The province wheel has no blank entry, so newValue is a direct index.
     */
    private void onProvinceChanged(WheelView wheel, int oldValue, int newValue) {
        AddressInfo info = (AddressInfo) provinceList.get(newValue);
        address.setProvinceId(info.getProvinceId());
        address.setProvinceName(info.getProvinceName());

        // At level 2 or more, reloads the cities; if there are none, the municipality and county
        // choices are cleared so no stale child remains.
        if (addressLevel >= 2) {
            municipalityList = repository.getMunicipalitiesByProvince(address.getProvinceId());
            if (municipalityList.size() == 0) {
                cityWheel.setViewAdapter(null);
                countyWheel.setViewAdapter(null);
                address.setMunicipalityId(null);
                address.setMunicipalityName(null);
                address.setCountyId(null);
                address.setCountyName(null);
            } else {
                setupWheel(cityWheel, municipalityList, 1);
            }
        }
    }

    /**
     * Position 0 is the blank entry, so turning the wheel back to the top records the blank's ids
     * and names.
     */
    private void onCityChanged(WheelView wheel, int oldValue, int newValue) {
        cityWheel.setVisibility(View.VISIBLE);
        AddressInfo info = (AddressInfo) municipalityList.get(newValue);
        address.setMunicipalityId(info.getMunicipalityId());
        address.setMunicipalityName(info.getMunicipalityName());

        // Counties are loaded only at level 3 or more; an empty result clears the county choice.
        if (addressLevel >= 3) {
            countyList = repository.getCountiesByMunicipality(address.getMunicipalityId());
            if (countyList.size() == 0) {
                countyWheel.setViewAdapter(null);
                address.setCountyId(null);
                address.setCountyName(null);
            } else if (addressLevel >= 3) {
                setupWheel(countyWheel, countyList, 2);
            }
        }
    }

    /**
     * Like the city wheel, position 0 selects the blank entry.
     */
    private void onCountyChanged(WheelView wheel, int oldValue, int newValue) {
        countyWheel.setVisibility(View.VISIBLE);
        AddressInfo info = (AddressInfo) countyList.get(newValue);
        address.setCountyId(info.getCountyId());
        address.setCountyName(info.getCountyName());
    }

    /**
     * Resets the pending positions so no earlier search leaks in; any level the search doesn't
     * match stays at position 0.
     */
    private void searchAddress(String query) {
        countyIndex = 0;
        municipalityIndex = 0;
        provinceIndex = 0;
        if (!TextUtils.isEmpty(query)) {
            searchCounty(query);
        }
    }

    /**
     * Tries a county name first, then falls back to municipality, province and finally state. For
     * example, a query matching a county that sits at index 2 in its municipality's list gives
     * countyIndex 3.
     */
    private void searchCounty(String query) {
        if (allCounties.size() > 0) {
            for (int pos = 0; pos < allCounties.size(); pos++) {
                if (((AddressInfo) allCounties.get(pos)).getCountyName().contains(query)) {
                    List counties = repository.getCountiesByMunicipality(((AddressInfo) allCounties.get(pos)).getMunicipalityId());
                    for (int i = 0; i < counties.size(); i++) {
                        if (((AddressInfo) counties.get(i)).getCountyName().equals(((AddressInfo) allCounties.get(pos)).getCountyName())) {
                            countyIndex = i + 1;
                        }
                    }
                    String municipalityId = ((AddressInfo) allCounties.get(pos)).getMunicipalityId();
                    if (!TextUtils.isEmpty(municipalityId)) {
                        selectMunicipality(municipalityId);
                    }
                    // Returns after the first matching county even when its municipality id is
                    // empty, and in that case no wheel moves.
                    return;
                }
            }
        }
        // Reached only when no county name contains the query.
        searchMunicipality(query);
    }

    /**
     * Looks up a municipality by id, stores its offset position, and passes its province id on to
     * selectProvince, which moves the wheels.
     */
    private void selectMunicipality(String municipalityId) {
        if (allMunicipalities.size() > 0) {
            for (int pos = 0; pos < allMunicipalities.size(); pos++) {
                if (((AddressInfo) allMunicipalities.get(pos)).getMunicipalityId().equals(municipalityId)) {
                    List municipalities = repository.getMunicipalitiesByProvince(((AddressInfo) allMunicipalities.get(pos)).getProvinceId());
                    for (int i = 0; i < municipalities.size(); i++) {
                        if (((AddressInfo) municipalities.get(i)).getMunicipalityName().equals(((AddressInfo) allMunicipalities.get(pos)).getMunicipalityName())) {
                            municipalityIndex = i + 1;
                        }
                    }
                    String provinceId = ((AddressInfo) allMunicipalities.get(pos)).getProvinceId();
                    if (!TextUtils.isEmpty(provinceId)) {
                        selectProvince(provinceId);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Same climb as selectMunicipality, but matches by name containing the query, and falls back
     * to searchProvince when nothing matches.
     */
    private void searchMunicipality(String query) {
        if (allMunicipalities.size() > 0) {
            for (int pos = 0; pos < allMunicipalities.size(); pos++) {
                if (((AddressInfo) allMunicipalities.get(pos)).getMunicipalityName().contains(query)) {
                    List municipalities = repository.getMunicipalitiesByProvince(((AddressInfo) allMunicipalities.get(pos)).getProvinceId());
                    for (int i = 0; i < municipalities.size(); i++) {
                        if (((AddressInfo) municipalities.get(i)).getMunicipalityName().equals(((AddressInfo) allMunicipalities.get(pos)).getMunicipalityName())) {
                            municipalityIndex = i + 1;
                        }
                    }
                    String provinceId = ((AddressInfo) allMunicipalities.get(pos)).getProvinceId();
                    if (!TextUtils.isEmpty(provinceId)) {
                        selectProvince(provinceId);
                    }
                    return;
                }
            }
        }
        searchProvince(query);
    }

    /**
     * Matches a province name containing the query; municipalityIndex and countyIndex stay 0, so
     * the lower wheels land on their blank entries.
     */
    private void searchProvince(String query) {
        if (allProvinces.size() > 0) {
            for (int pos = 0; pos < allProvinces.size(); pos++) {
                if (((AddressInfo) allProvinces.get(pos)).getProvinceName().contains(query)) {
                    List provinces = repository.getProvincesByState(((AddressInfo) allProvinces.get(pos)).getStateId());
                    for (int i = 0; i < provinces.size(); i++) {
                        if (((AddressInfo) provinces.get(i)).getProvinceName().equals(((AddressInfo) allProvinces.get(pos)).getProvinceName())) {
                            provinceIndex = i;
                        }
                    }
                    String stateName = ((AddressInfo) allProvinces.get(pos)).getStateName();
                    if (stateList.size() > 1) {
                        if (!TextUtils.isEmpty(stateName)) {
                            selectState(stateName);
                        }
                    } else {
                        provinceWheel.setCurrentItem(pos);
                        cityWheel.setCurrentItem(municipalityIndex);
                        countyWheel.setCurrentItem(countyIndex);
                    }
                    return;
                }
            }
        }
        // As a last resort, the query is treated as part of a state name.
        selectState(query);
    }

    /**
     * Called back by LocationHelper after onLocateClick started it.
     */
    @Override
    public void onLocationResult(BDLocation location) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String province = location.getProvince();
        String city = location.getCity();
        String county = location.getDistrict();
        boolean locationOk = false;

        // Wheel matching is tried only when province, city and district are all present.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(county)) {
            String provinceId = "";
            for (int i = 0; i < allProvinces.size(); i++) {
                if (((AddressInfo) allProvinces.get(i)).getProvinceName().contains(province)) {
                    provinceId = ((AddressInfo) allProvinces.get(i)).getProvinceId();
                    // Zeroing these makes selectProvince leave the city and county wheels on their
                    // blank entries; the exact positions are set further down.
                    municipalityIndex = 0;
                    countyIndex = 0;
                    selectProvince(provinceId);
                    break;
                }
            }

            // City names are matched by containment within the chosen province's list.
            String municipalityId = "";
            if (!TextUtils.isEmpty(provinceId)) {
                List municipalities = repository.getMunicipalitiesByProvince(provinceId);
                for (int i = 0; i < municipalities.size(); i++) {
                    String municipalityName = ((AddressInfo) municipalities.get(i)).getMunicipalityName();
                    if (municipalityName.contains(city)) {
                        // + 1 skips the blank first entry of the wheel
                        cityWheel.setCurrentItem(i + 1);
                        municipalityId = ((AddressInfo) municipalities.get(i)).getMunicipalityId();
                        // Success depends only on the city matching; failing to find the county
                        // does not trigger the fallback below.
                        locationOk = true;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(municipalityId)) {
                List counties = repository.getCountiesByMunicipality(municipalityId);
                for (int i = 0; i < counties.size(); i++) {
                    String countyName = ((AddressInfo) counties.get(i)).getCountyName();
                    if (countyName.contains(county)) {
                        countyWheel.setCurrentItem(i + 1);
                        break;
                    }
                }
            }
        }

        // When the city couldn't be placed, the district name is run through the normal search;
        // without a district, only a toast is shown.
        if (!locationOk) {
            if (TextUtils.isEmpty(county)) {
                Toast.makeText(context, "没有定位到数据", Toast.LENGTH_SHORT).show();
            } else {
                searchAddress(county);
                Toast.makeText(context, "已定位到当前地址", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the live object that the change handlers keep updating.
     */
    public AddressInfo getAddress() {
        return address;
    }

    /**
     * Formats the current selection to the depth set by addressLevel.
     */
    public String getResultString() {
        return formatAddress(address, addressLevel);
    }

    /**
     * Ids decide how deep the path goes and names are what gets printed. For example, at level 3
     * with a municipality id set but no county id, the result is "Province/Municipality".
     */
    public String formatAddress(AddressInfo address, int level) {
        if (address.getProvinceId() == null) {
            return "";
        }

        String result = address.getProvinceName();
        String municipalityName = address.getMunicipalityName();
        String countyName = address.getCountyName();
        String townName = address.getTownName();
        String communityName = address.getCommunityName();

        // Any level outside 1 to 4, including 0, formats exactly like level 5.
        switch (level) {
            case 1:
                result = address.getProvinceName();
                return result;
            case 2:
                if (!TextUtils.isEmpty(address.getMunicipalityId())) {
                    result = result + "/" + municipalityName;
                }
                return result;
            case 3:
                if (!TextUtils.isEmpty(address.getMunicipalityId())) {
                    if (TextUtils.isEmpty(address.getCountyId())) {
                        result = result + "/" + municipalityName;
                    } else {
                        result = result + "/" + municipalityName + "/" + countyName;
                    }
                }
                return result;
            case 4:
                if (!TextUtils.isEmpty(address.getMunicipalityId())) {
                    if (TextUtils.isEmpty(address.getCountyId())) {
                        result = result + "/" + municipalityName;
                    } else if (TextUtils.isEmpty(address.getTownId())) {
                        result = result + "/" + municipalityName + "/" + countyName;
                    } else {
                        result = result + "/" + municipalityName + "/" + countyName + "/" + townName;
                    }
                }
                return result;
            case 5:
                if (!TextUtils.isEmpty(address.getMunicipalityId())) {
                    if (TextUtils.isEmpty(address.getCountyId())) {
                        result = result + "/" + municipalityName;
                    } else if (TextUtils.isEmpty(address.getTownId())) {
                        result = result + "/" + municipalityName + "/" + countyName;
                    } else if (!TextUtils.isEmpty(address.getCommunityId())) {
                        result = result + "/" + municipalityName + "/" + countyName + "/" + townName + "/" + communityName;
                    } else {
                        result = result + "/" + municipalityName + "/" + countyName + "/" + townName;
                    }
                }
                return result;
            default:
                if (!TextUtils.isEmpty(address.getMunicipalityId())) {
                    if (TextUtils.isEmpty(address.getCountyId())) {
                        result = result + "/" + municipalityName;
                    } else if (TextUtils.isEmpty(address.getTownId())) {
                        result = result + "/" + municipalityName + "/" + countyName;
                    } else if (!TextUtils.isEmpty(address.getCommunityId())) {
                        result = result + "/" + municipalityName + "/" + countyName + "/" + townName + "/" + communityName;
                    } else {
                        result = result + "/" + municipalityName + "/" + countyName + "/" + townName;
                    }
                }
                return result;
        }
    }

    /**
     * Stops location updates and closes the dialog so neither outlives the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (locationHelper != null) {
            locationHelper.stop();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
