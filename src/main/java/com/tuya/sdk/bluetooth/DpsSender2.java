/*
 * Turns a JSON object of data-point values into three parallel lists for sending to a device: ids,
 * type codes and encoded byte packages. combineSendDps tracks and checks the input, looks up each
 * key in the device's schema map and hands the value to one builder per schema kind; each builder
 * returns a RequestPackage. Entries with no schema, an unhandled kind or a value of the wrong Java
 * type are dropped, so the three lists stay aligned index by index. If parsing, the check or the
 * device lookup fails, a DpsCombine is returned without these lists being assigned.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.EnumSchemaExBean;
import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 组装 dps 下发指令
 */

public class DpsSender2 {

    public static final String LOG_TAG = "tyble_DpsSender";


    public static DpsCombine combineSendDps(int cmd, String devId, String data) {

        DpsTracker.track(devId, data, true);

        DpsCombine dpsWrap = new DpsCombine();

        // A LinkedHashMap keeps the JSON key order, so the output lists follow the order of the
        // input.
        LinkedHashMap<String, Object> dpsMap = JSON.parseObject(data,
                new TypeReference<LinkedHashMap<String, Object>>() {});

        if (dpsMap == null || !DpsChecker.check(devId, dpsMap)) {
            return dpsWrap;
        }

        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);

        if (deviceBean == null) {
            return dpsWrap;
        }
        Map<String, SchemaBean> schemaBeans = deviceBean.getSchemaMap();
        Object value;

        List<Integer> dpIdList = new ArrayList<>();
        List<Integer> dpTypeList = new ArrayList<>();
        List<RequestPackage> valueList = new ArrayList<>();




        // Keys that match a schema entry must be decimal integers, because Integer.valueOf on any
        // other key throws NumberFormatException.
        for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
            String key = entry.getKey();
            value = entry.getValue();
            // 如果根据dpId 找不到schemaId以及对应的type，则直接抛弃。
            SchemaBean schemaBean = schemaBeans.get(key);
            if (schemaBean == null) {
                continue;
            }
            RequestPackage requestPackage = null;
            // Type codes written to dpTypeList are 0 for raw, 1 for bool, 2 for value, 3 for
            // string and 4 for enum.
            if (TextUtils.equals(schemaBean.getType(), DataTypeEnum.OBJ.getType())) {
                switch (schemaBean.getSchemaType()) {
                    case "enum":
                        requestPackage = buildEnumPackage(schemaBean, value);
                        valueList.add(requestPackage);
                        dpTypeList.add(4);
                        dpIdList.add(Integer.valueOf(key));

                        // The enum and string cases fill all three lists themselves and continue,
                        // skipping the shared append below; bool and value break out of the switch
                        // to reach it.
                        continue;
                    case "string":
                        requestPackage = buildStringPackage(value);
                        valueList.add(requestPackage);
                        dpTypeList.add(3);
                        dpIdList.add(Integer.valueOf(key));
                        continue;
                    case "bool":
                        // A bool schema given a number, for example 1, fails this check and is
                        // logged and skipped.
                        if (value instanceof Boolean) {
                            dpTypeList.add(1);
                            requestPackage = buildBoolPackage(value);
                        } else {
                            L.e(LOG_TAG, "combineSendDps error because the dpValue cannot cast to Boolean, the dpValue is :" + value + ",devId:" + devId);
                            continue;
                        }
                        break;
                    case "value":
                        // Only values that fastjson parsed as Integer pass; a value such as 1.5
                        // arrives as another type and is skipped.
                        if (value instanceof Integer) {
                            dpTypeList.add(2);
                            requestPackage = buildIntPackage(cmd, value);
                        } else {
                            L.e(LOG_TAG, "combineSendDps error because the dpValue cannot cast to Integer, the dpValue is :" + value + ",devId:" + devId);
                            continue;
                        }
                        break;
                    default:
                        continue;
                }
            } else if (TextUtils.equals(schemaBean.getType(), DataTypeEnum.RAW.getType())) {
                dpTypeList.add(0);
                requestPackage = buildRawPackage(value);
            } else {
                continue;
            }

            dpIdList.add(Integer.valueOf(key));
            valueList.add(requestPackage);

        }


        // The lists are assigned even when every entry was dropped, giving empty lists rather than
        // an unset result.
        dpsWrap.dpIdList = dpIdList;
        dpsWrap.dpTypeList = dpTypeList;
        dpsWrap.valueList = valueList;
        return dpsWrap;
    }


    /**
     * 生成dps指令的bytes
     *
     * @param devId 设备id
     * @param data  data
     * @return DpsCombine
     */
    public static DpsCombine combineSendDps(String devId, String data) {

        // Passes cmd 2, so buildIntPackage takes the intToBytes path, since only cmd 0 selects the
        // other converter.
        return combineSendDps(2, devId, data);

    }

    public static RequestPackage buildIntPackage(int cmd, Object value) {
        byte[] dpvalues;
        // Only cmd 0 uses the zero-cmd conversion; every other cmd value uses intToBytes.
        if (cmd == 0) {
            dpvalues = ByteConverter.intToBytesForZeroCmd(((Integer) value).intValue());
        } else {
            dpvalues = ByteConverter.intToBytes(((Integer) value).intValue());
        }

        RequestPackage requestPackage = new RequestPackage(dpvalues);
        return requestPackage;
    }

    public static RequestPackage buildEnumPackage(SchemaBean schemaBean, Object value) {
        // The schema property JSON holds the enum range, and the value is sent as its position in
        // that range. For example, with range ["low","mid","high"] the value "mid" becomes the
        // byte 1.
        EnumSchemaExBean ex = JSON.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);

        ArrayList list = new ArrayList<>();
        list.addAll(ex.getRange());
        // A value that is not in the range gives -1, which is written as the byte 0xFF.
        int indexValue = list.indexOf(value);
        RequestPackage requestPackage = new RequestPackage(1);
        requestPackage.getData()[0] = (byte) indexValue;
        return requestPackage;
    }

    public static RequestPackage buildBoolPackage(Object value) {
        RequestPackage requestPackage = new RequestPackage(1);
        // The value is sent as a single byte: 1 for true and 0 for false.
        requestPackage.getData()[0] = (byte) (((Boolean) value).booleanValue() ? 1 : 0);

        return requestPackage;
    }

    public static RequestPackage buildStringPackage(Object value) {
        // String.valueOf means non-string values are sent as their text form.
        byte[] dpvalues = StringByteConverter.stringToBytes(String.valueOf(value));
        RequestPackage requestPackage = new RequestPackage(dpvalues);
        return requestPackage;
    }

    public static RequestPackage buildRawPackage(Object value) {
        // The value is read as hex text, so "0a1b" becomes the two bytes 0x0A and 0x1B.
        RequestPackage requestPackage = new RequestPackage(HexUtil.hexStringToBytes(String.valueOf(value)));
        return requestPackage;
    }
}
