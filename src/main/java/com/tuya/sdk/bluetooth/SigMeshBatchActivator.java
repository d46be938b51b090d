/*
 * Runs batch activation of mesh devices from a scan result: after a connected device is set up, it
 * asks a server for one node address per found device, assigns them, then broadcasts a search over
 * the mesh and gathers the devices that answer into groups of up to ten. Replies arrive as
 * notifications that are decrypted and parsed, and each fast default node-id state moves a device
 * from searchedDevices into readyDevices, or into localDevice when it is the connected device. Two
 * handler tasks close a round: flushTask tops up the group once replies stop for five seconds, and
 * finishTask passes the group to onGroupReady one second after the last reply. When the group
 * activator finishes, a new round starts while candidates remain; otherwise activation ends.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.AccessMessage;
import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.Message;
import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.sdk.sigmesh.provisioner.fast.FastDefaultNodeIdModelState;
import com.tuya.sdk.sigmesh.util.ExtendedInvalidCipherTextException;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses supply onGroupReady to pair a collected group and onMeshMessageReceived for every
 * mesh message that is not a node-id reply.
 */
public abstract class SigMeshBatchActivator extends SigMeshActivatorBase implements GroupActivator.ActivatorListener, GroupActivator.ActivatorCallback {
    public static final String TAG = "SigMeshBatchActivatorPrepare";

    /**
     * Each reply restarts this timer, so flushTask fires only after five seconds pass with no
     * reply.
     */
    public static final int READY_DELAY_MS = 5 * 1000;
    //每组最大激活数量
    public static final int MAX_GROUP_SIZE = 10;

    public final ITuyaBlueMesh blueMeshApi;
    public SigMeshBean meshBean;
    /**
     * Static, so the keys are shared by every instance and feed both initNetwork and the mesh
     * search.
     */
    public static String netWorkKey = "";
    public static String appKey = "";
    //蓝牙mac
    public String localMac;

    public SigMeshNetwork meshNetwork;
    public AccessMessageParser accessParser;

    public GroupActivator groupActivator;
    //原先的n个node需要激活
    public int nodeCount = 0;

    /**
     * Keys are MACs in upper case without colons; entries leave as devices reply or are collected,
     * so the map holds devices not yet placed in a group.
     */
    public ConcurrentHashMap<String, SigMeshSearchDeviceBean> searchedDevices = new ConcurrentHashMap<>();

    public List<GroupDeviceEntry> readyDevices = new ArrayList<>();

    /**
     * Set once the group is full or no candidates remain; later replies then only postpone
     * finishTask.
     */
    public boolean readyForGroupPair = false;
    /**
     * Set when finishTask runs; from then on replies are ignored until resetAndScheduleFlush
     * clears both flags.
     */
    public boolean startForGroupPair = false;

    /**
     * Holds the connected device back so it is appended only after every other candidate has been
     * taken.
     */
    public GroupDeviceEntry localDevice = null;

    public SigMeshBatchActivator(SigMeshBean meshBean, List<SigMeshSearchDeviceBean> searchResult) {
        super(searchResult);
        this.meshBean = meshBean;
        accessParser = new AccessMessageParser();
        blueMeshApi = new BlueMeshApi(meshBean.getMeshId());
    }

    /**
     * Synchronized on the instance, so each reply's checks and updates of the lists and flags run
     * as one step.
     */
    private synchronized void assembleDeviceFromPair(String mac, int netId) {
        L.d(TAG, "assembleDefaultNoIdFromPair() called with: mac = [" + mac + "], nodeId = [" + HexUtils2.bytesToHex(ByteUtils2.intToBytes(netId)) + "] ,readyForGroupPair= " + readyForGroupPair + ",startForGroupPair = " + startForGroupPair);
        if (startForGroupPair) return;
        if (!readyForGroupPair) {
            handler.removeCallbacks(flushTask);
            handler.postDelayed(flushTask, READY_DELAY_MS);
            //mac地址作为key，从剩下的后选设备中拿到并且添加到主动拿的的数组中
            SigMeshSearchDeviceBean readyDevice = this.searchedDevices.remove(mac);
            if (readyDevice == null) {
                L.w(TAG, "Not found goal device mac = [" + mac + "], nodeId = [" + netId + "]");
            } else {
                GroupDeviceEntry groupDeviceEntry = new GroupDeviceEntry();
                groupDeviceEntry.nodeId = netId;
                groupDeviceEntry.deviceBean = readyDevice;
                // localMac is compared with its colons removed and case ignored, because it keeps
                // the scan's format.
                if (this.localMac.replace(":", "").equalsIgnoreCase(mac)) {
                    L.w(TAG, "assembleDefaultNoIdFromPair: found ");
                    this.localDevice = groupDeviceEntry;
                } else {
                    this.readyDevices.add(groupDeviceEntry);
                }
                //如果当前已经激活的数组满足了分组调试的个数大小，则进行分组操作
                if (searchedDevices.values().size() == 0) {
                    if (this.localDevice != null) {
                        this.readyDevices.add(this.localDevice);
                        this.localDevice = null;
                    }
                }

                // Example: with 25 found devices, the tenth reply brings readyDevices to 10, sets
                // the ready flag and arms finishTask for one second later; the connected device is
                // not counted while it is held back.
                if (readyDevices.size() >= MAX_GROUP_SIZE || searchedDevices.values().size() == 0) {
                    readyForGroupPair = true;
                    handler.removeCallbacks(finishTask);
                    handler.postDelayed(finishTask, 1000);
                }
            }
        } else {
            // Once the group is ready, every further reply pushes finishTask back by one second;
            // the replying device stays in searchedDevices for a later round.
            if (readyDevices.size() > 0) {
                L.d(TAG, "assembleDefaultNoIdFromPair: refresh time delay ");
                handler.removeCallbacks(finishTask);
                handler.postDelayed(finishTask, 1000);
            }
        }
    }

    /**
     * Tops readyDevices up to ten with devices that never replied, so a round can go on without
     * them. Example: 7 ready and 20 remaining takes 3, leaving 17.
     */
    private void collectReadyDevices() {
        if (searchedDevices.size() != 0 && readyDevices.size() < MAX_GROUP_SIZE) {
            int remains = MAX_GROUP_SIZE - readyDevices.size();
            Iterator<Map.Entry<String, SigMeshSearchDeviceBean>> it = searchedDevices.entrySet().iterator();
            for (int i = 0; i < remains && it.hasNext(); i++) {
                GroupDeviceEntry groupDeviceEntry = new GroupDeviceEntry();
                groupDeviceEntry.deviceBean = it.next().getValue();
                // Collected devices have no reported address, so they get 0xFFFF instead of one
                // from a reply.
                groupDeviceEntry.nodeId = 0xFFFF;
                readyDevices.add(groupDeviceEntry);
                it.remove();
            }
            if (searchedDevices.values().size() == 0) {
                if (this.localDevice != null) {
                    this.readyDevices.add(this.localDevice);
                    this.localDevice = null;
                }
            }
        }
    }

    public abstract void onGroupReady(List<GroupDeviceEntry> readyDevices);

    /**
     * Fires only while candidates remain; it leaves both flags unchanged and does not cancel
     * finishTask.
     */
    public Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            if (SigMeshBatchActivator.this.searchedDevices.size() > 0) {
                collectReadyDevices();
                onGroupReady(readyDevices);
            }
        }
    };

    public Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            // The flag is set first so replies arriving during pairing are dropped, and both
            // timers are cancelled so this round's group is not handed over a second time.
            startForGroupPair = true;
            handler.removeCallbacks(finishTask);
            handler.removeCallbacks(flushTask);
            if (readyDevices.size() > 0) {
                onGroupReady(readyDevices);
            }
        }
    };

    /**
     * Starts the next round one second later: clears the flags and the group, broadcasts a new
     * search and arms flushTask. localDevice is kept.
     */
    private void resetAndScheduleFlush() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                readyForGroupPair = false;
                startForGroupPair = false;
                readyDevices.clear();
                searchDevicesFromNet();
                handler.postDelayed(flushTask, READY_DELAY_MS);
            }
        }, 1000);
    }

    private void searchDevicesFromNet() {
        // The listener only logs; devices join a group through the replies that come in via
        // onNotification.
        new MeshSearchRequest(new byte[]{(byte) 0xFF, (byte) 0xFF}, new byte[0])
                .search(localMac, appKey, meshNetwork, SigMeshManager.getInstance().getSearchParam(), new byte[]{(byte) 0xFF, (byte) 0xFF}, new MeshSearchCallback.SearchListener() {
                    @Override
                    public void onSuccess() {
                        L.i(TAG, "searchForDeviceFromNet onSuccess: deviceBean mac= ");
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        L.d(TAG, "searchForDeviceFromNet code = " + code + ", error = " + error);
                    }
                });
    }

    @Override
    public void onDevicesFound(List<SigMeshSearchDeviceBean> devices) {
        // A null or empty list ends activation at once without starting a group activator.
        if (devices == null || devices.size() == 0) {
            finishActivation();
            return;
        }
        nodeCount = devices.size();
        // The map is rebuilt with normalized keys, so lookups in assembleDeviceFromPair must use
        // the same upper-case, colon-free form.
        this.searchedDevices.clear();
        for (SigMeshSearchDeviceBean bean : devices) {
            String mac = bean.getMacAdress().replace(":", "").toUpperCase();
            searchedDevices.put(mac, bean);
        }
        // This object serves as both the listener and the callback of the new activator.
        groupActivator = new GroupActivator(this, this);
        groupActivator.activate(devices);
    }

    @Override
    public void destroyGroupActivator() {
        if (groupActivator != null) {
            groupActivator.onDestroy();
            groupActivator = null;
        }
    }

    public void onGroupActivatorFinish() {
        L.d(TAG, "onGroupActivatorFinish: ");
        // Remaining candidates mean another round (prepareNextRound, then a fresh search); none
        // left means teardown and the end of activation.
        if (searchedDevices.values().size() != 0) {
            prepareNextRound();
            resetAndScheduleFlush();
        } else {
            destroyGroupActivator();
            finishActivation();
        }
    }

    @Override
    public void onNotification(byte[] notification) {
        parseNotification(notification);
    }

    private void parseNotification(byte[] notification) {
        // The first byte selects the handling: only type 0 is decoded; 0x03 and other values are
        // ignored.
        switch (notification[0]) {
            case 0:
                try {
                    Message message = meshNetwork.decodeMessage(notification);
                    // A null result means a segmented message is not fully reassembled yet, so the
                    // notification is dropped until its last segment arrives.
                    if (message == null) {
                        L.v(TAG, "parseNotifications Message reassembly may not be completed yet!");
                        return;
                    }

                    // Control messages are skipped; everything else is treated as an access
                    // message.
                    if (!(message instanceof ControlMessage)) {
                        AccessMessage accessMessage = (AccessMessage) message;
                        MeshMessage meshMessage = accessParser.parse(accessMessage);
                        if (meshMessage != null) {
                            onMeshMessage(meshMessage);
                        } else {
                            L.d(TAG, "parseNotifications parse access message is fail");
                        }
                    }
                } catch (ExtendedInvalidCipherTextException e) {
                    L.e(TAG, "Decryption failed in " + e.getTag() + " : " + e.getMessage());
                    return;
                }
                break;
            case 0x03:
                break;
            default:
                break;

        }
    }

    private void fetchNodeIds() {
        new MeshNodeIdFetcher()
                .requestNodeIds(meshBean.getMeshId(), nodeCount, new ITuyaDataCallback<List<Integer>>() {
                    @Override
                    public void onSuccess(List<Integer> result) {
                        // The stop check keeps a late server reply from acting after activation
                        // has been stopped.
                        if (isStopped()) return;
                        if (result.size() != nodeCount) {
                            onAllDevicesFailed("error", "nodeId is not enough");
                            return;
                        }
                        // Addresses are assigned by position: the i-th value in the map's
                        // iteration order gets the i-th address from the server.
                        int index = 0;
                        Iterator<SigMeshSearchDeviceBean> it = searchedDevices.values().iterator();
                        while (it.hasNext()) {
                            SigMeshSearchDeviceBean deviceBean = it.next();
                            L.i(TAG, "----prepare----getNodeIdFromServer mac[" + deviceBean.getMacAdress() + "] nodeId:" + NodeIdHexFormatter.toHex(NodeIdHexFormatter.addressToBytes(result.get(index))));
                            deviceBean.setMeshAddress(result.get(index));
                            index++;
                        }
                        // With addresses assigned, the first search round starts one second later.
                        resetAndScheduleFlush();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (isStopped()) return;
                        onAllDevicesFailed(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void onConnectAndNotificationSuccess(SearchDeviceBean deviceBean) {
        // localMac and meshNetwork are set here and must be in place before fetchNodeIds triggers
        // the search and notifications are parsed.
        L.i(TAG, "----prepare3----onConnectAndNotificationSuccess: onSuccess = " + deviceBean.getMacAdress());
        localMac = deviceBean.getMacAdress();
        meshNetwork = SigMeshManager.getInstance().getMeshNetwork();
        SigMeshBean meshBean = new SigMeshBean();
        meshBean.setAppkey(appKey);
        meshBean.setNetWorkkey(netWorkKey);
        TuyaSigMeshBean tuyaSigMeshBean = MeshDeviceBeanBuilder
                .build(meshBean, deviceBean, null);

        // The control callback returns null from process and ignores control messages, so only
        // access messages reach this class.
        SigMeshManager.getInstance().initNetwork(tuyaSigMeshBean.getProvisionedMeshNode(), meshBean.getAppkey(), meshBean.getNetWorkkey(), new byte[0], new MeshControlCallback() {
            @Override
            public byte[] process(byte[] pdu) {
                return null;
            }

            @Override
            public void onControlMessage(ControlMessage message) {
            }

        });
        fetchNodeIds();
    }

    @Override
    public void onFailure2(String errorCode, String error) {
        onAllDevicesFailed(errorCode, error);
    }

    private void onMeshMessage(MeshMessage meshMessage) {
        L.i(TAG, "ReceiveMessage: meshMessage src = 0x" + NodeIdHexFormatter.toHex(meshMessage.getSrc()) + ""
                + ",dst = 0x" + NodeIdHexFormatter.toHex(meshMessage.getDst()) + "\uFF0C meshMessage = " + meshMessage);

        // A node-id state carries the device MAC, and its source address becomes the node id; all
        // other messages go to the subclass.
        if (meshMessage instanceof FastDefaultNodeIdModelState) {
            String mac = ((FastDefaultNodeIdModelState) meshMessage).getMac().toUpperCase();
            int nodeId = NodeIdHexFormatter.bytesToAddress(meshMessage.getSrc());
            assembleDeviceFromPair(mac, nodeId);
        } else {
            onMeshMessageReceived(meshMessage);
        }
    }

    public abstract void onMeshMessageReceived(MeshMessage meshMessage);

    /**
     * Only devices still in searchedDevices are reported, with empty strings when the bean or
     * productId is null; devices already in readyDevices are not reported here.
     */
    private void onAllDevicesFailed(String errorCode, String errorMsg) {
        L.e(TAG, "onAllGroupDeviceBeanFail() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
        Iterator<SigMeshSearchDeviceBean> iterator = searchedDevices.values().iterator();
        while (iterator.hasNext()) {
            SigMeshSearchDeviceBean deviceBean = iterator.next();
            reportDeviceFail(deviceBean != null ? deviceBean.macAdress : "",
                    errorCode,
                    errorMsg,
                    deviceBean != null && deviceBean.productId != null ? ProductIdFormatter.format(deviceBean.productId) : ""
            );
        }
        if (groupActivator != null) {
            groupActivator.onDestroy();
            groupActivator = null;
        }
        finishActivation();
    }
}
