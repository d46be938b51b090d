/*
 * Turns a JSON object of data-point ids and values into three parallel lists for sending to a
 * device: the ids, a numeric type code for each, and the encoded bytes. combineSendDps records the
 * input, parses it, checks it with DpsChecker and loads the device's schema map. It then sends
 * each entry to one build*Package helper chosen by its schema type. An id is kept only when its
 * type code and bytes were added, so the three lists stay the same length and line up index by
 * index.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.beacon.business.ModuleBusiness;
import com.tuya.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.EnumSchemaExBean;
import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DpsSender {

    public static final String TAG = "tyble_DpsSender";

    /**
     * 组装下发的dps数据
     */
    public static DpsCombine combineSendDps(int protocolType, String devId, String dpsJsonString) {
        DpRecordHelper.record(devId, dpsJsonString, true);
        DpsCombine dpsCombine = new DpsCombine();
        //1.解析入参
        Map<String, Object> dpsMap = JSON.parseObject(dpsJsonString, new TypeReference<LinkedHashMap<String, Object>>() {});
        if (dpsMap == null || !DpsChecker.check(devId, dpsMap)) {
            // On a parse or check failure the new DpsCombine is returned before any of its lists
            // are assigned.
            return dpsCombine;
        }
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (deviceBean == null) {
            return dpsCombine;
        }
        Map<String, SchemaBean> schemas = deviceBean.getSchemaMap();

        List<Integer> dpIds = new ArrayList<>();
        List<Integer> dpTypes = new ArrayList<>();
        List<RequestPackage> valuesList = new ArrayList<>();
        //2.数据组装
        for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
            String dpId = entry.getKey();
            Object dpValue = entry.getValue();
            // An id with no schema entry is skipped without logging.
            SchemaBean schemaBean = schemas.get(dpId);
            if (schemaBean == null) {
                continue;
            }
            // Only ids found in the schema reach this parse, and a key that is not a decimal
            // number makes Integer.valueOf throw.
            Integer dpIdValue = Integer.valueOf(dpId);
            // Records the size before the switch, so the check after it can tell whether this
            // entry added a type code.
            int typeCount = dpTypes.size();
            RequestPackage requestPackage;
            if (TextUtils.equals(schemaBean.getType(), DataTypeEnum.OBJ.getType())) {
                // Type codes used below: 0 raw, 1 bool, 2 value, 3 string, 4 enum; a schema type
                // outside these cases adds nothing.
                switch (schemaBean.getSchemaType()) {
                    case "string":
                        requestPackage = buildStringPackage(dpValue);
                        valuesList.add(requestPackage);
                        dpTypes.add(3);
                        break;
                    case "value": {
                        // A non-Integer value is logged and dropped, so no bytes and no type code
                        // are added for it.
                        if (!(dpValue instanceof Integer)) {
                            L.e(TAG, "combineSendDps error because the dpValue cannot cast to Integer, the dpValue is :" + dpValue + ",devId:" + devId);
                            break;
                        }
                        dpTypes.add(2);
                        requestPackage = buildValuePackage(protocolType, dpValue);
                        valuesList.add(requestPackage);
                        break;
                    }
                    case "bool": {
                        if (!(dpValue instanceof Boolean)) {
                            L.e(TAG, "combineSendDps error because the dpValue cannot cast to Boolean, the dpValue is :" + dpValue + ",devId:" + devId);
                            break;
                        }
                        dpTypes.add(1);
                        requestPackage = buildBoolPackage(dpValue);
                        valuesList.add(requestPackage);
                        break;
                    }
                    case "enum":
                        requestPackage = buildEnumPackage(schemaBean, dpValue);
                        valuesList.add(requestPackage);
                        dpTypes.add(4);
                        break;
                    default:
                        break;
                }
                //RAW类型dp值按16进制字符串解析
            } else if (TextUtils.equals(schemaBean.getType(), DataTypeEnum.RAW.getType())) {
                dpTypes.add(0);
                requestPackage = buildRawPackage(dpValue);
                valuesList.add(requestPackage);
            }
            // For example, a "bool" dp sent as "yes" adds no type code, so its id is also left out
            // and the lists keep equal lengths.
            if (dpTypes.size() > typeCount) {
                dpIds.add(dpIdValue);
            }
        }
        dpsCombine.dpIdList = dpIds;
        dpsCombine.dpTypeList = dpTypes;
        dpsCombine.valueList = valuesList;
        return dpsCombine;
    }


    public static DpsCombine combineSendDps(String devId, String dpsJsonString) {
        // Defaults to protocol type 2, which takes the general IntByteConverter.encode path.
        return combineSendDps(2, devId, dpsJsonString);
    }

    /**
     * 构建value dp 的package数据
     */
    public static RequestPackage buildValuePackage(int protocolType, Object value) {
        byte[] data;
        Integer integerValue = (Integer) value;
        // Only protocol type 0 uses the alternate integer encoding; every other value uses encode.
        if (protocolType == 0) {
            data = IntByteConverter.encodeForProtocolZero(integerValue.intValue());
        } else {
            data = IntByteConverter.encode(integerValue.intValue());
        }
        return new RequestPackage(data);
    }

    public static RequestPackage buildEnumPackage(SchemaBean schemaBean, Object value) {
        EnumSchemaExBean enumSchemaExBean = JSON.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        List<String> enumValues = new ArrayList<String>();
        enumValues.addAll(enumSchemaExBean.getRange());
        // The index is the value's position in the schema's range list, so range
        // ["low","mid","high"] with value "mid" sends byte 1. A value that is not in the range
        // gives -1, which is stored as byte 0xFF.
        int index = enumValues.indexOf(value);
        RequestPackage requestPackage = new RequestPackage(1);
        requestPackage.getData()[0] = (byte) index;
        return requestPackage;
    }

    public static RequestPackage buildBoolPackage(Object value) {
        RequestPackage requestPackage = new RequestPackage(1);
        // A bool is always sent as one byte, 1 for true and 0 for false.
        requestPackage.getData()[0] = (byte) (((Boolean) value) ? 1 : 0);
        return requestPackage;
    }

    public static RequestPackage buildStringPackage(Object value) {
        // String.valueOf also accepts non-string values, so a number 5 is encoded as the text "5".
        byte[] data = StringByteConverter.encode(String.valueOf(value));
        return new RequestPackage(data);
    }

    public static RequestPackage buildRawPackage(Object value) {
        // The value is turned into a string and decoded as hex, which matches the RAW note in
        // combineSendDps.
        byte[] data = HexUtil.hexStringToBytes(String.valueOf(value));
        return new RequestPackage(data);
    }

}
