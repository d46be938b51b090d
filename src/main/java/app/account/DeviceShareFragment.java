/*
 * Lists the devices from DeviceManager's live device list, keeping only shared or only non-shared
 * ones depending on the mode given to newInstance. initView must run before onActivityCreated,
 * because the observer registered there calls updateList, which rebuilds the adapter on every list
 * change and toggles the empty view. The observer is removed again in onDestroyView. Tapping a row
 * opens AccountDeviceShareInfoActivity with the tapped device as a parcelable.
 */
package app.account;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceBean2;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.session3.DeviceManager;
import app.ui.Consumer;
import app.ui.adapter.ImageListAdapter;
import app.ui2.IntentBuilder;

import com.brivinor.lib.livi.ui.base.BaseUiFragment;
import com.brivinor.yuismart.account.ui.AccountDeviceShareInfoActivity;

import java.util.List;

public class DeviceShareFragment extends BaseUiFragment {
    private RecyclerView recyclerView;
    private ImageListAdapter adapter;
    private View emptyView;
    private boolean shareMode;
    /**
     * Row taps go through this listener, which puts the tapped device into the bundle for the
     * share-info screen.
     */
    private Consumer<DeviceBean2> itemClickListener = new Consumer<DeviceBean2>() {
        @Override
        public void accept(DeviceBean2 device) {
            DeviceShareFragment.this.toActivity(AccountDeviceShareInfoActivity.class, IntentBuilder.newBuilder().putParcelableValue(device).getBundle());
        }
    };

    private void updateList(List devices) {
        // Clearing first makes each update replace the whole list instead of appending to it.
        adapter.reset(false);
        if (devices != null) {
            for (DeviceBean2 device : (List<DeviceBean2>) devices) {
                // A null entry is skipped, and later devices are still added.
                if (device == null) {
                    continue;
                }
                // A device is kept only when its share flag equals shareMode, e.g. in a non-zero
                // mode only devices with isShare() true.
                if (device.isShare() != shareMode) {
                    continue;
                }
                adapter.add(device);
            }
        }
        adapter.refresh();
        // The empty view shows when nothing passed the filter, which also covers a null list.
        setViewShow(adapter.getDataCount() == 0, emptyView);
    }

    public static DeviceShareFragment newInstance(int mode) {
        DeviceShareFragment fragment = new DeviceShareFragment();
        fragment.setArguments(IntentBuilder.newBuilder().putMode(mode).getBundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResIdsLayout.fragment_device_share;
    }

    @Override
    public void initView() {
        emptyView = findViewById(ResIdsDrawable.empty_view);
        recyclerView = (RecyclerView) findViewById(ResIdsDrawable.recycler_view);
        adapter = new ImageListAdapter(getContext(), itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        int mode = getArguments().getInt("Mode");
        // Mode 0 selects non-shared devices, and any other value selects shared ones.
        shareMode = mode != 0;
        DeviceManager.getInstance().observeDeviceListLive(this, list -> updateList(list));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so updateList is not called after the
        // views are gone.
        DeviceManager.getInstance().removeDeviceListObserver(this);
    }
}
