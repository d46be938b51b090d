/*
 * Reassembles channel data sent as bulks of packages and persists it. receivePacket copies each
 * package of the bulk described by bulkSummary into bulkBuffer and checks a CRC16 once the bulk is
 * full. Verified bulks collect in accumulatedData. After 40 of them, or after the last bulk of
 * bigSummary, a single-thread task appends them to an MMKV string store, records the bulk index,
 * resets the in-memory state and, for the last bulk, reports status 9. Every stored key starts
 * with cacheKeyPrefix, so setCacheKeyPrefix has to be called before any cache access.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.ble.core.packet.bean.BigDataSummaryRep;
import com.tuya.sdk.ble.core.packet.bean.BulkDataSummaryRep;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通道分包相关数据缓存
 */
public class ChannelBulkDataCache {

    public final String logTag = "tyble_V4ChannelDataCache";
    public StatusCallback callback;
    public String channelType;
    public boolean receiving;

    /**
     * Describes the bulk being received now; receivePacket ignores every packet while it is null.
     */
    public BulkDataSummaryRep bulkSummary;
    /**
     * Supplies bulkNum, which decides when receiving ends; it must be set before a bulk passes its
     * CRC check.
     */
    public BigDataSummaryRep bigSummary;
    /**
     * 大块数据的长度索引
     */
    public int currentBulkDataIndex = 0;
    /**
     * 大块数据内分包数据的序号
     */
    public int currentPkgIndex = 0;

    /**
     * 当前已接收到的大块对象的数量
     */
    public AtomicInteger acceptedBulkCount = new AtomicInteger(0);

    /**
     * 一个大包分包来多个小包收全后会进行大包的解析、合并，这里暂时缓存当前的所有包，等待批量合并
     */
    public byte[] accumulatedData = new byte[0];

    /**
     * 当前大块的包缓存数据
     */
    public byte[] bulkBuffer;

    public String cacheKeyPrefix;

    /**
     * All instances share this store by its file name, so only cacheKeyPrefix keeps one transfer's
     * keys apart from another's.
     */
    public MMKVManager cacheManager = new MMKVManager(TuyaBaseSdk.getApplication(), "ble_channel_cache_data_V4");

    /**
     * Suffixes added to cacheKeyPrefix; the per-bulk saved flag instead uses the prefix followed
     * by the bulk number itself.
     */
    public static final String bigDataSummaryCrc32Key = "big_data_summary_crc32";
    public static final String retransBulkIndexKey = "retrans_bulk_index";
    public static final String bulkDataKey = "bulk_data";

    /**
     * 当前正在接收的summary的校验和是否与缓存的一致
     *
     * @param crc32
     * @return
     */
    public boolean matchesBigDataSummaryCrc32(int crc32) {
        // The stored value defaults to 0, so a crc32 of 0 matches when nothing has been saved.
        return getBigDataSummaryCrc32() == crc32;
    }

    public int getBigDataSummaryCrc32() {
        int bigDataSummaryCrc32 = cacheManager.getInt(cacheKeyPrefix + bigDataSummaryCrc32Key, 0);
        return bigDataSummaryCrc32;
    }

    /**
     * 最后一个被接收的大块包的索引
     *
     * @return
     */
    public int getNextBulkIndex() {
        // Adds the bulks verified since the last flush to the stored index, which defaults to -1.
        // With nothing stored and 3 bulks accepted this gives 2; with 7 stored and 0 accepted it
        // gives 7.
        return cacheManager.getInt(cacheKeyPrefix + retransBulkIndexKey, -1) + acceptedBulkCount.get();
    }

    /**
     * 当前正在接收的包的大块索引,接收数据是否完整重传的相关信息
     */
    public void setRetransBulkIndex(int retransBulkIndex) {
        cacheManager.putInt(cacheKeyPrefix + retransBulkIndexKey, retransBulkIndex);
    }

    public interface StatusCallback {
        void onStatusChanged(int newStatus);
    }

    /**
     * 外部接收数据调用
     * @param bulkIndex
     * @param pkgIndex
     * @param data
     * @return
     */
    public Boolean receivePacket(int bulkIndex, int pkgIndex, byte[] data) {
        {
            // null means no verdict yet (packet ignored or bulk still incomplete), true means the
            // bulk passed CRC16, false means it failed.
            if (bulkSummary == null) {
                return null;
            }

            BulkDataSummaryRep receivingBulk = bulkSummary;

            // Packets for any other bulk are dropped without touching the buffers.
            if (bulkIndex != receivingBulk.bulkIndex) { //被计入的不是当前期望的大包数据
                return null;
            }

            // Package 0 restarts the bulk and discards any partial data, so a bulk resent from its
            // first package replaces the earlier attempt.
            if (bulkBuffer == null || pkgIndex == 0) {
                bulkBuffer = new byte[0];
                currentBulkDataIndex = 0;
                L.d(logTag, "initial bulk");
            }

            currentPkgIndex = pkgIndex;


            //首先把包数据收集到buffer中
            if (currentBulkDataIndex + data.length <= receivingBulk.bulkLen) {
                // The buffer grows by exactly the package length on each copy.
                bulkBuffer = Arrays.copyOf(bulkBuffer, currentBulkDataIndex + data.length);
                System.arraycopy(data, 0, bulkBuffer, currentBulkDataIndex, data.length);
                currentBulkDataIndex += data.length;
            }

            L.d(logTag, "bulkIndex:" + bulkIndex + ",mCurrentBulkDataIndex:" + currentBulkDataIndex + ",data.len:" + data.length);

            //收集满了……
            if (currentBulkDataIndex == receivingBulk.bulkLen) {
                byte[] crc16Byte = Crc16Utils.calcCrc16(bulkBuffer);
                boolean crc16Success = Arrays.equals(crc16Byte, receivingBulk.crc16);
                if (crc16Success) {
                    //一整块数据收齐了
                    accumulatedData = ByteArrayUtils.concat(accumulatedData, bulkBuffer);
                    acceptedBulkCount.incrementAndGet();
                    //true, 表示当前大块校验通过
                    //false, 表示当前大块校验失败
                    if (acceptedBulkCount.get() >= 40 || bigSummary.bulkNum - 1 <= bulkIndex) {
                        // The task runs later on the executor, so true is returned before the data
                        // is stored and before the counters are reset.
                        TuyaExecutor.getInstance().executeSingleThread(new Runnable() {
                            @Override
                            public void run() {
                                appendBulkData(accumulatedData, true);
                                // Reads bulkSummary when the task runs, not when the bulk was
                                // verified.
                                setRetransBulkIndex(getBulkSummary().bulkIndex);

                                accumulatedData = new byte[0];
                                acceptedBulkCount.set(0);
                                //重置大包长度,重置包长度索引
                                bulkBuffer = null;
                                currentBulkDataIndex = 0;
                                currentPkgIndex = 0;
                                if (bigSummary.bulkNum - 1 <= bulkIndex) {
                                    // 全部大块接收完成
                                    callback.onStatusChanged(9);
                                }

                            }
                        });
                    }
                    return true;
                } else {
                    return false;
                }
            }

            return null;
        }
    }

    /**
     * 保存当前大包已成功接收
     *
     * @param bulkIndex
     */
    public void saveBulkFlag(int bulkIndex, boolean saved) {
        // The key is the prefix followed by the decimal bulk index; clearBulkCache removes the
        // same key.
        cacheManager.putBoolean(cacheKeyPrefix + bulkIndex, saved);
    }

    /**
     * 检查当前大包是否在缓存中已经成功接收
     *
     * @param bulkIndex
     * @return
     */
    public boolean isBulkSaved(int bulkIndex) {
        boolean saved = cacheManager.getBoolean(cacheKeyPrefix + bulkIndex, false);

        return saved;
    }

    /**
     * 当前正在接收的summary的信息
     */
    public void setBigSummary(BigDataSummaryRep rep) {
        this.bigSummary = rep;
    }

    /**
     * 当前正在接收数据块的信息
     */
    public void setBulkSummary(BulkDataSummaryRep rep) {
        this.bulkSummary = rep;
    }

    /**
     * 状态回调
     */
    public void setCallback(StatusCallback callback) {
        this.callback = callback;
    }

    public void setBigDataSummaryCrc32(int crc32) {
        cacheManager.putInt(cacheKeyPrefix + bigDataSummaryCrc32Key, crc32);
    }

    public void setChannelType(String type) {
        this.channelType = type;
    }

    public String getCacheKeyPrefix() {
        return cacheKeyPrefix;
    }

    public void setCacheKeyPrefix(String cachePrefix) {
        this.cacheKeyPrefix = cachePrefix;
    }

    /**
     * 追加当前缓存的数据
     *
     * @param data
     */
    public void appendBulkData(byte[] data, boolean isSaveing) {
        // A null array leaves the stored data unchanged.
        if (null == data) {
            return;
        }
        String cacheData = "";
        // true appends to the stored string; false drops it and stores only the new data.
        if (isSaveing) {
            cacheData = cacheManager.getString(cacheKeyPrefix + bulkDataKey, "");
        } else {
            cacheManager.remove(cacheKeyPrefix + bulkDataKey);
        }
        // The bytes are kept as text through ByteUtils2, and getBulkData turns them back with
        // stringToBytes.
        cacheData = cacheData + ByteUtils2.bytesToString(data);
        cacheManager.putString(cacheKeyPrefix + bulkDataKey, cacheData);
    }

    /**
     * 清空缓存
     *
     * @param bulkIndex
     */
    public void clearBulkCache(int bulkIndex) {

        // Removes the persisted keys and the flag of the given bulk only; bigSummary,
        // accumulatedData and acceptedBulkCount keep their values.
        cacheManager.remove(cacheKeyPrefix + bigDataSummaryCrc32Key);
        cacheManager.remove(cacheKeyPrefix + retransBulkIndexKey);
        cacheManager.remove(cacheKeyPrefix + bulkDataKey);
        cacheManager.remove(cacheKeyPrefix + bulkIndex);
        this.bulkSummary = null;

        //重置大包长度,重置包长度索引
        bulkBuffer = null;
    }


    public int getProgress2() {
        // Progress needs both summaries; without either of them it reports 0.
        if (bigSummary == null || bulkSummary == null) {
            return 0;
        }

        // getNextBulkIndex is an index, so adding 1 turns it into a count.
        int acceptedBulkNum = getNextBulkIndex() + 1;
        int allBlockNum = bigSummary.bulkNum;

        int currentPkgInBukIndex = currentPkgIndex;
        int currentAllPkgNum = bulkSummary.pkgNum;

        // Whole bulks done plus the share of the current bulk, e.g. 2 of 4 bulks accepted,
        // package 4 of 10: 2/4 + 1/4 * 5/10 = 0.625.
        double progress = (1.0 * acceptedBulkNum / allBlockNum) + (1.0 / allBlockNum) * ((double) (1 + currentPkgInBukIndex) / currentAllPkgNum);

        L.d(logTag, "getProgress()," +
                "type: " + bulkSummary.type + "," +
                "acceptedBulkNum:" + acceptedBulkNum + "," +
                "allBlockNum:" + allBlockNum + "," +
                "currentPkgInBukIndex:" + currentPkgInBukIndex + "," +
                "currentAllPkgNum:" + currentAllPkgNum);

        // Truncates toward zero, so 0.625 becomes 62.
        return (int) (progress * 100);
    }

    public String getChannelType() {
        return this.channelType;
    }

    public BulkDataSummaryRep getBulkSummary() {
        return this.bulkSummary;
    }

    public BigDataSummaryRep getBigSummary() {
        return this.bigSummary;
    }

    public byte[] getBulkData() {
        // An empty or missing entry gives an empty array.
        String data = cacheManager.getString(cacheKeyPrefix + bulkDataKey, "");
        if (!TextUtils.isEmpty(data)) {
            return ByteUtils2.stringToBytes(data);
        }
        return new byte[0];
    }
}
