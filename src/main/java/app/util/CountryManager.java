/*
 * Builds and caches the country list offered to the user, and tracks which country is selected.
 * The list comes from UserSession's country info and keeps only entries that have a localized name
 * in a string-array resource. Reads load lazily along the chain getSelectedCountry,
 * findSelectedCountry, getCountries, loadCountries, loadLocalNames. clear empties the cache so the
 * next read rebuilds it. All state lives in one process-wide instance.
 */
package app.util;

import android.text.TextUtils;

import com.fu.ylo.common.R;
import com.fu.ylo.common.bean.YloCountry;
import com.fu.ylo.common.bean.YloCountryInfoMd;
import com.fu.ylo.common.tools.YloBaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CountryManager {
    /**
     * Filled by loadCountries from the country info. An empty value means the list has not been
     * loaded since the last clear.
     */
    public String countryCode = "";
    public YloCountry selectedCountry = null;
    public List<YloCountry> countryList = null;
    public HashMap<String, String> localNameMap = null;

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static final CountryManager instance = new CountryManager();

        public static CountryManager getInstance() {
            return instance;
        }
    }

    /**
     * Synchronized with getCountries. The list and map are cleared in place, so a list a caller
     * got earlier also becomes empty.
     */
    public synchronized void clear() {
        if (selectedCountry != null) {
            selectedCountry = null;
        }
        if (localNameMap != null) {
            localNameMap.clear();
        }
        if (countryList != null) {
            countryList.clear();
        }
        countryCode = "";
    }

    /**
     * 获取国家列表，此处加锁是为了防止出现多线程调用
     */
    public synchronized List<YloCountry> getCountries() {
        if (AppUtils.isEmpty(countryList)) {
            loadCountries();
        }
        return countryList;
    }

    /**
     * Not synchronized itself. Only the getCountries step inside findSelectedCountry takes the
     * lock.
     */
    public YloCountry getSelectedCountry() {
        if (selectedCountry == null) {
            selectedCountry = findSelectedCountry();
        }
        return selectedCountry;
    }

    /**
     * Each kept YloCountry from the session data gets its local name set on the object itself.
     * Countries with no name in the resource map are dropped. For example, an entry "xx#Name"
     * keeps the country named "xx" with local name "Name".
     */
    public final List<YloCountry> loadCountries() {
        HashMap<String, String> localNames;
        //优先使用内存中已加载的本地名称表
        if (localNameMap == null || localNameMap.isEmpty()) {
            localNames = loadLocalNames();
        } else {
            localNames = localNameMap;
        }
        YloCountryInfoMd countryInfo = UserSession.getInstance().getCountryInfo();
        List<YloCountry> allCountries = countryInfo.getCountries();
        countryCode = countryInfo.getCountry();
        countryList = new ArrayList<>();
        int length = allCountries.size();
        for (int i = 0; i < length; i++) {
            YloCountry item = allCountries.get(i);
            //local name 不存在，则不展示。
            String localName = localNames.get(item.getName());
            if (!TextUtils.isEmpty(localName)) {
                item.setLocalName(localName);
                countryList.add(item);
            }
        }
        return countryList;
    }

    public final HashMap<String, String> loadLocalNames() {
        localNameMap = new HashMap<>();
        String[] localNames = YloBaseApplication.appContext.getResources().getStringArray(R.array.ylo_region_local_code);
        for (String item : localNames) {
            // Each resource entry must have the form "code#name". An entry without "#" throws
            // ArrayIndexOutOfBoundsException, and a repeated code keeps its last name.
            String[] nameRel = item.split("#");
            localNameMap.put(nameRel[0], nameRel[1]);
        }
        return localNameMap;
    }

    public final YloCountry findSelectedCountry() {
        //通过getCountries()确保列表已加载
        List<YloCountry> countryList = getCountries();
        // Falls back to reading the session directly if countryCode is still empty after loading.
        String countryId = TextUtils.isEmpty(countryCode) ? getCountryCode() : countryCode;
        // Defaults to the first country when no name matches the country code.
        int selectIdx = 0;
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i).getName().equals(countryId)) {
                selectIdx = i;
                break;
            }
        }
        selectedCountry = countryList.get(selectIdx);
        return selectedCountry;
    }

    public final String getCountryCode() {
        return UserSession.getInstance().getCountryInfo().getCountry();
    }

    public static CountryManager getInstance() {
        return CountryManager.InstanceHolder.getInstance();
    }
}
