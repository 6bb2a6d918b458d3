/*
 * Shows the Wi-Fi page: whether the device is on Wi-Fi, the connected network's name and level, a
 * list of nearby networks, and buttons leading to other screens. onViewCreated binds the views and
 * registers a connectivity receiver on the host activity. Each connectivity broadcast, and each
 * time the fragment becomes visible after its views exist, runs refreshWifiState. That method
 * calls scanWifiList, which rebuilds the list and also replaces currentWifi, the value the
 * speed-up and signal buttons later pass on.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.cleanmaster.ui.MemClearActivity;
import com.gardetro.cleanmaster.ui.MemClearTwoActivity;
import com.gardetro.cleanmaster.utils.ActivityHelper;
import com.gardetro.cleanmaster.utils.AppConfig;
import com.gardetro.cleanmaster.utils.PreferenceUtil;
import com.gardetro.cleanmaster.wxclean.wx.utils.AppUtils;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.belrinex.cleanmaster.plugin.clean.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WifiFragment extends BaseFragment {

    private View connectedView;
    private View unconnectedView;
    private TextView wifiNameText;
    private TextView wifiLevelText;
    private RecyclerView wifiList;
    private WifiListAdapter adapter;
    private WifiManager wifiManager;
    /**
     * Built by scanWifiList and set to null when WifiManager returns no connection info; the
     * speed-up and signal buttons pass on whatever the last scan left here.
     */
    private WifiData currentWifi;
    /**
     * Last non-empty scan, reused when a later scan comes back empty so the list keeps the
     * previous networks.
     */
    private List<ScanResult> lastScanResults;
    private BroadcastReceiver wifiReceiver;
    /**
     * Set by reportEnter so its delayed activity setup runs at most once per fragment instance.
     */
    boolean adShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(PluginResources.LayoutRes.fragment_wifi, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        connectedView = findView(PluginResources.IdRes.wifi_connected);
        unconnectedView = findView(PluginResources.IdRes.wifi_unconnected);
        wifiNameText = (TextView) findView(PluginResources.IdRes.wifi_name);
        wifiLevelText = (TextView) findView(PluginResources.IdRes.wifi_level);
        wifiList = (RecyclerView) findView(PluginResources.IdRes.wifi_list);

        adapter = new WifiListAdapter();
        wifiList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wifiList.setLayoutManager(layoutManager);

        findView(PluginResources.IdRes.wifi_speed_test).setOnClickListener(v -> onSpeedTestClick(v));
        findView(PluginResources.IdRes.wifi_speedup).setOnClickListener(v -> onSpeedupClick(v));
        findView(PluginResources.IdRes.wifi_cooling).setOnClickListener(v -> onCoolingClick(v));
        findView(PluginResources.IdRes.wifi_anti_rub).setOnClickListener(v -> onAntiRubClick(v));
        findView(PluginResources.IdRes.wifi_clean_deep).setOnClickListener(v -> onDeepCleanClick(v));
        findView(PluginResources.IdRes.wifi_clean_speedup).setOnClickListener(v -> onCleanClick(v));
        findView(PluginResources.IdRes.wifi_signal).setOnClickListener(v -> onSignalClick(v));
        // The title is overwritten for every app mode except 4.
        if (AppConfig.appMode != 4) {
            TextView title = (TextView) findView(PluginResources.IdRes.title);
            title.setText("Wi-Fi管家");
        }
        // Registered last, after the adapter is set, because a broadcast runs refreshWifiState,
        // which uses the adapter and the bound views.
        registerWifiReceiver();
    }

    private void onSpeedTestClick(View v) {
        WifiSpeedTestActivity.start(getContext());
    }

    private void onSpeedupClick(View v) {
        WifiSpeedupActivity.start(getContext(), currentWifi);
    }

    private void onCoolingClick(View v) {
        WifiCoolingActivity.start(getContext());
    }

    private void onAntiRubClick(View v) {
        WifiAntiRubActivity.start(getContext());
    }

    /**
     * Requires the host activity to be MainActivity; any other host throws ClassCastException
     * here.
     */
    private void onDeepCleanClick(View v) {
        ((MainActivity) getActivity()).navigateTo("deepClean");
    }

    private int clickCount = 0;

    /**
     * The stored SP_AUTO_CLEAN_TYPE flag, true when unset, picks MemClearTwoActivity over
     * MemClearActivity; both branches send the same extras, use request code 5 and turn off the
     * transition animation.
     */
    private void onCleanClick(View v) {
        boolean cleanType = (boolean) PreferenceUtil.get(getContext(),
                "SP_AUTO_CLEAN_TYPE", true);
        if (cleanType) {
            Intent activityIntent = new Intent(getContext(), MemClearTwoActivity.class);
            activityIntent.putExtra("MemCleanNum",
                    nextMemCleanNum());
            activityIntent.putExtra("isDialog", true);
            startActivityForResult(activityIntent, 5);
            getActivity().overridePendingTransition(0, 0);
        } else {
            Intent activityIntent = new Intent(getContext(), MemClearActivity.class);
            activityIntent.putExtra("MemCleanNum", nextMemCleanNum());
            activityIntent.putExtra("isDialog", true);
            startActivityForResult(activityIntent, 0x5);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    private void onSignalClick(View v) {
        WifiDetailActivity.start(getContext(), currentWifi);
    }

    /**
     * Returns 1, 2, 3 for the first three taps, then alternates by parity: tap 4 gives 4 % 2 + 2 =
     * 2, tap 5 gives 3, tap 6 gives 2 again.
     */
    private int nextMemCleanNum() {
        clickCount++;
        if (clickCount > 3) {
            return clickCount % 2 + 2;
        } else {
            return clickCount;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView; checking connectedView keeps the refresh from
        // running until onViewCreated has bound the views.
        if (isVisibleToUser && connectedView != null) {
            refreshWifiState();
        }
    }

    private void refreshWifiState() {
        boolean wifiConnected = WifiConnectionChecker.isWifiConnected(getContext());
        // Must run before the check below, since scanWifiList is what sets currentWifi for this
        // refresh.
        List<WifiData> wifiList = scanWifiList();
        adapter.setWifiList(wifiList);
        // The connected panel needs both a live Wi-Fi connection and connection info; with either
        // missing the unconnected panel is shown.
        if (wifiConnected && currentWifi != null) {
            connectedView.setVisibility(View.VISIBLE);
            unconnectedView.setVisibility(View.GONE);
            wifiNameText.setText(currentWifi.getName());
            wifiLevelText.setText(currentWifi.getLevel());
        } else {
            connectedView.setVisibility(View.GONE);
            unconnectedView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Puts the connected network first when it appears in the scan, then the other scanned
     * networks in scan order, skipping blank SSIDs and items already present by WifiData equality.
     * Returns an empty list when no WifiManager can be obtained, when no non-empty scan has ever
     * been seen, or when connection info is missing.
     */
    private List<WifiData> scanWifiList() {
        List<WifiData> dataList = new ArrayList<>();
        if (wifiManager == null) {
            // Obtained once from the application context and cached; if the service is unavailable
            // the method returns before touching currentWifi.
            wifiManager = (WifiManager) AppUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null)
                return dataList;
        }

        String currentSSID = null;
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            // Drops the quotes Android puts around a UTF-8 SSID: "Home" becomes Home. An SSID
            // reported without quotes is kept as it is.
            String rawSSID = connectionInfo.getSSID();
            currentSSID = rawSSID != null && rawSSID.length() >= 2 && rawSSID.startsWith("\"")
                    && rawSSID.endsWith("\"") ? rawSSID.substring(1, rawSSID.length() - 1) : rawSSID;
            // Capabilities start empty and are filled from the matching scan result below;
            // Formatter.formatIpAddress turns the IP int into dotted form.
            currentWifi = WifiData.create(
                    connectionInfo.getNetworkId(),
                    currentSSID,
                    connectionInfo.getBSSID(),
                    connectionInfo.getRssi(),
                    "",
                    true,
                    Formatter.formatIpAddress(connectionInfo.getIpAddress()),
                    connectionInfo.getLinkSpeed()
            );
        } else {
            currentWifi = null;
        }

        List<ScanResult> scanResults = wifiManager.getScanResults();
        // An empty scan falls back to lastScanResults, which is null until a non-empty scan has
        // been seen; a non-empty scan replaces it.
        if (scanResults.size() == 0) {
            scanResults = lastScanResults;
        } else {
            lastScanResults = scanResults;
        }

        // Connection info is read a second time; if it is null now, an empty list is returned even
        // when scan results exist.
        WifiInfo info = wifiManager.getConnectionInfo();
        if (scanResults == null || info == null) {
            return dataList;
        }

        for (int i = 0; i < scanResults.size(); i++) {
            ScanResult result = scanResults.get(i);

            if (TextUtils.isEmpty(result.SSID))
                continue;
            // currentSSID is non-empty only when connection info was present, which also set
            // currentWifi, so currentWifi is non-null here. Matching is by SSID alone, so the
            // first result with that name supplies the capabilities.
            if (!TextUtils.isEmpty(currentSSID) && result.SSID.equals(currentSSID)) {
                //本机
                if (!dataList.contains(currentWifi)) {
                    currentWifi.setSecret(result.capabilities);
                    dataList.add(0, currentWifi);
                }
            } else {
                // Other networks get network id 0, no IP, link speed 0 and a disconnected flag;
                // whether two results sharing an SSID both appear depends on WifiData's equals.
                WifiData wifi = WifiData.create(
                        0,
                        result.SSID,
                        result.BSSID,
                        result.level,
                        result.capabilities,
                        false,
                        "",
                        0
                );
                if (!dataList.contains(wifi)) {
                    dataList.add(wifi);
                }
            }
        }
        return dataList;
    }

    /**
     * Keeps a reference to the list from the latest refresh; each replacement triggers a full
     * notifyDataSetChanged.
     */
    private class WifiListAdapter extends RecyclerView.Adapter {
        private List<WifiData> wifiItems;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindWifiViewHolder((WifiViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createWifiViewHolder(parent, viewType);
        }

        public void setWifiList(List<WifiData> wifiList) {
            this.wifiItems = wifiList;
            notifyDataSetChanged();
        }

        public WifiViewHolder createWifiViewHolder(ViewGroup parent, int viewType) {
            return new WifiViewHolder(getLayoutInflater().inflate(PluginResources.LayoutRes.wifi_info, null, false));
        }

        /**
         * Both visibilities and the click listener are set on every bind because holders are
         * recycled; connected rows show the status label and hide the arrow, other rows the
         * reverse.
         */
        public void bindWifiViewHolder(WifiViewHolder holder, int position) {
            WifiData wifiData = wifiItems.get(position);
            holder.nameText.setText(wifiData.getName());
            Drawable nameIcon = getResources().getDrawable(wifiData.getIcon());
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(nameIcon, null, null, null);
            if (wifiData.isConnected()) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.moreIcon.setVisibility(View.GONE);
            } else {
                holder.statusText.setVisibility(View.GONE);
                holder.moreIcon.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(v -> onItemClick(wifiData, v));
        }

        private void onItemClick(WifiData wifiData, View v) {
            WifiDetailActivity.start(getContext(), wifiData);
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first refresh supplies a list.
            return wifiItems == null ? 0 : wifiItems.size();
        }
    }

    private class WifiViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView statusText;
        private ImageView moreIcon;

        public WifiViewHolder(final View itemView) {
            super(itemView);
            nameText = itemView.findViewById(PluginResources.IdRes.wifi_name);
            statusText = itemView.findViewById(PluginResources.IdRes.wifi_status);
            moreIcon = itemView.findViewById(PluginResources.IdRes.wifi_more);
        }
    }

    /**
     * Creates a new receiver each time the view is created and registers it on the host activity,
     * so onDestroyView must unregister it. Broadcasts arrive on the main thread, where
     * refreshWifiState updates the views.
     */
    private void registerWifiReceiver() {
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshWifiState();
            }

        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(wifiReceiver, intentFilter);
    }

    private void unregisterWifiReceiver() {
        getActivity().unregisterReceiver(wifiReceiver);
    }

    @Override
    protected boolean shouldTrackStats() {
        return false;
    }

    @Override
    protected String getStatsPageId() {
        return null;
    }

    /**
     * The first call per fragment instance posts ActivityHelper.initActivity 150 ms later on the
     * main thread; the activity is read again then, and the call is skipped if the fragment has
     * detached.
     */
    @Override
    public void reportEnter() {
        super.reportEnter();
        if (!adShown) {
            adShown = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ActivityHelper.initActivity(activity);
                    }
                }
            }, 150);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so each view lifecycle adds and removes
        // one receiver.
        unregisterWifiReceiver();
        super.onDestroyView();
    }
}
