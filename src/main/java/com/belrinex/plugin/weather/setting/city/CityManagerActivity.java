/*
 * Lists the located city and the saved cities with their current weather. Users can reorder rows
 * by long-press drag, delete them by a right swipe or the swipe menu, tap to open the main screen,
 * and add cities through CityLocateActivity. loadCities reads the located and saved cities from
 * CitySpHelper, puts the located city first, and requests weather for all their codes at once. It
 * then merges the names and location flags back by position and hands the list to
 * CityManagerAdapter. Moves and deletions change the in-memory list and write the change back
 * through CitySpHelper. Moves shift stored indices by one when a located row leads the list.
 */
package com.belrinex.plugin.weather.setting.city;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view.CommonTitleBar;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.belrinex.plugin.weather.model.MultiWeatherInfo;
import com.belrinex.plugin.weather.model.MultiWeatherInfo.SimpleWeatherInfo;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.belrinex.plugin.weather.setting.city.CitySpHelper.SpCityBean;
import com.gardetro.util.DensityUtils;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemMovementListener;
import com.qihoo.summer.button.ButtonBig4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * 城市管理页面
 */

public class CityManagerActivity extends BaseActivity
        implements View.OnClickListener, OnItemClickListener {

    /**
     * Rows in display order, with the located city first when one is known. loadCities replaces
     * this with the merged response, which is null when the response count differs from the
     * request count.
     */
    protected List<SimpleWeatherInfo> cities;
    protected CityManagerAdapter adapter;
    private SwipeRecyclerView recyclerView;

    private SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) ->
            createSwipeMenu(leftMenu, rightMenu, viewType);

    private OnItemMenuClickListener menuClickListener = (menuBridge, position) ->
            onMenuItemClick(menuBridge, position);

    /**
     * Position 0 gets neither drag nor swipe flags, whether or not it is the located city. Other
     * rows can be dragged up or down and swiped to the right only.
     */
    private OnItemMovementListener movementListener = new OnItemMovementListener() {
        @Override
        public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 定位城市不能拖拽排序
            if (viewHolder.getAdapterPosition() == 0) {
                return 0;
            }
            return ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        @Override
        public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 定位城市不能拖拽滑动删除
            if (viewHolder.getAdapterPosition() == 0) {
                return 0;
            }
            return ItemTouchHelper.RIGHT;
        }
    };

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PluginResources.layout.activity_city_manager);

        initViews();
        loadCities();
    }

    @Override protected void onResume() {
        super.onResume();

    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        adapter = new CityManagerAdapter(this, recyclerView);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setAdapter(adapter);
        // The move callback updates data and storage, while movementListener below decides which
        // rows may start moving.
        recyclerView.setOnItemMoveListener(createMoveCallback());
        recyclerView.setOnItemMovementListener(movementListener);
        // 长按拖拽
        recyclerView.setLongPressDragEnabled(true);
    }

    private void initViews() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(PluginResources.id.title_bar);
        recyclerView = findViewById(PluginResources.id.recycler_view);
        ButtonBig4 button = findViewById(PluginResources.id.btn_add);

        titleBar.setTitle("城市管理");
        button.setTitleText("添加城市");
        button.setIconMethod(PluginResources.drawable.ic_add);
        button.setOnClickListener(this);
        setupRecyclerView();
    }

    @Override
    public void onItemClick(View v, int position) {
        // A tap on any row opens the main screen and marks the result OK without finishing; the
        // position is not used.
        MainActivity.start(this);
        setResult(RESULT_OK);
    }

    public void loadCities() {
        // A reload clears the rows before the new response arrives.
        if (cities == null) cities = new ArrayList<>();
        else cities.clear();

        final SpCityBean que = CitySpHelper.getLocateCity();

        List<SpCityBean> saves = CitySpHelper.getSavedCities();
        if (saves == null) saves = new ArrayList<>();

        // The located city is prepended only when it has a code; otherwise the request covers the
        // saved cities alone.
        if (que.cityCode != null) {
            saves.add(0, que);
        }

        // Joins the codes with commas and no trailing comma; located code A with saved codes B and
        // C gives "A,B,C".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < saves.size(); i++) {
            builder.append(saves.get(i).cityCode);
            if (i < saves.size() - 1) builder.append(",");
        }

        final List<SpCityBean> captured = saves;

        WeatherRepository.getInstance().fetchMultiWeather(builder.toString())
                .enqueue(new com.belrinex.plugin.weather.model.Callback<MultiWeatherInfo>() {
                    @Override
                    public void onResponse(retrofit2.Call<MultiWeatherInfo> call,
                            Response<MultiWeatherInfo> response) {
                        // A failed request or a missing body leaves the adapter untouched.
                        if (response == null || response.body() == null) return;
                        List<SimpleWeatherInfo> responseData = response.body().infos;
                        // mergeWeather may return null here, which the adapter shows as no rows.
                        cities = mergeWeather(responseData, captured);
                        adapter.setCities(cities);
                    }

                    @Override
                    public void onFailure(retrofit2.Call<MultiWeatherInfo> call, Throwable t) {

                    }

                });

    }


    /**
     * 合并天气情况,原列表没有地址信息,通过隐含的相同的顺序获取地址信息给原始列表
     *
     * @param weather    天气详情列表
     * @param locations  地址列表
     * @return 可用的城市列表
     */
    private List<SimpleWeatherInfo> mergeWeather(List<SimpleWeatherInfo> weather,
            List<SpCityBean> locations) {
        // Relies on the response listing cities in request order. A count mismatch returns null.
        // Otherwise, each index whose codes match gets the stored location flag and name copied
        // onto the response object. With request A,B and response B,A, neither row gets a name.
        if (weather.size() != locations.size()) {
            // 没有数据
            return null;
        }
        for (int i = 0; i < weather.size(); i++) {
            if (weather.get(i).cityCode.equals(locations.get(i).cityCode)) {
                weather.get(i).isLocation = locations.get(i).locate;
                weather.get(i).cityName = locations.get(i).name;
            }
        }
        return weather;
    }

    protected OnItemMoveListener createMoveCallback() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Adapter positions include header rows, and they are subtracted below to get list
                // indices.
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();

                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    // 类型不同无法交换
                    return false;
                }

                // Either end touching the first data row is refused only while that row is the
                // located city. Without a located city, the first saved city can take part in
                // moves.
                if (from - recyclerView.getHeaderCount() == 0
                        || to - recyclerView.getHeaderCount() == 0) {
                    // 定位相关的条目不能拖拽
                    if (cities.get(0).isLocation) {
                        // 如果当前有定位城市,那么不能拖拽
                        return false;
                    }
                }

                from = from - recyclerView.getHeaderCount();
                to = to - recyclerView.getHeaderCount();
                Collections.swap(cities, from, to);
                adapter.notifyItemMoved(from, to);

                // The stored list holds only saved cities, so a leading located row shifts indices
                // by one; display rows 2 and 3 become stored indices 1 and 2.
                if (cities.get(0).isLocation) {
                    // 去掉第一项定位项目
                    from --;
                    to --;
                    saveCityOrder(from, to);
                } else {
                    saveCityOrder(from, to);
                }

                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
                // Storage is updated by name and code, as the menu delete does.
                int position = viewHolder.getAdapterPosition();
                // Removes from storage by name and code before removing the row, matching the
                // swipe-menu delete.
                position = position - recyclerView.getHeaderCount();
                CitySpHelper.removeCity(cities.get(position).cityName, cities.get(position).cityCode);
                cities.remove(position);
                adapter.notifyItemRemoved(position);
            }
        };
    }

    /**
     * Reads the stored list fresh, swaps the two indices and writes it back, so it must receive
     * indices in stored-list terms.
     */
    private void saveCityOrder(int from, int to) {
        final List<SpCityBean> list = CitySpHelper.getSavedCities();
        Collections.swap(list, from, to);
        CitySpHelper.saveCities(list);
    }

    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // The menu item is 64dp wide, and a height of -1 is the MATCH_PARENT value, filling the
        // row.
        int width = DensityUtils.dip2px(64.0F);
        int textColor = Color.WHITE;

        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(PluginResources.drawable.selector_red)
                .setText("删除")
                .setTextColor(textColor)
                .setWidth(width)
                .setHeight(-1);
        rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
    }

    private void onMenuItemClick(SwipeMenuBridge menuBridge, int position) {
        menuBridge.closeMenu(); // 先关闭菜单
        int menuPosition = menuBridge.getDirection(); // 左侧还是右侧菜单。

        // Position 0 is protected only while it is the located city.
        if (position == 0 && cities.get(0).isLocation) {
            // 不能删除定位城市
            return;
        }

        // The delete runs only when the menu direction is -1.
        if (menuPosition == -1) {
            CitySpHelper.removeCity(cities.get(position).cityName, cities.get(position).cityCode);
            cities.remove(position);
            // Redraws the whole list after the removal; onItemDismiss notifies just the removed
            // row.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == PluginResources.id.btn_add) {
            // 291 is the request code that onActivityResult checks before reloading.
            CityLocateActivity.start(this, 291);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291 && resultCode == RESULT_OK) {
            loadCities();
        }
    }

    @Override public void onBackPressed() {
        // Back always reports OK, whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }


}
