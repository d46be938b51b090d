package app.api;

import app.bean.SharedUserInfoBean2;
import app.callback.ResultCallback;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.List;

/**
 * 设备分享接口
 *
 */
public interface ShareDeviceApi {

    /**
     * 获取ShareDeviceApi 实例对象
     *
     * @param lifeOwner 生命周期实例
     * @return ShareDeviceApi 实例对象
     */
    ShareDeviceApi with(LifeOwner lifeOwner);

    /**
     * 通过邀请码添加新的设备分享
     *
     * @param invitationCode 邀请码
     * @param callback       结果回调
     * @return 响应实体
     */
    LifeTask addShareWithHomeId(long homeId, String uuid, String invitationCode, List<String> shareType, ResultCallback<SharedUserInfoBean2> callback);

    /**
     * 査询单个设备的共享用户列表
     *
     * @param deviceId 设备识别码。
     * @param callback 结果回调
     * @return 响应实体
     */
    LifeTask queryDevShareUserList(String deviceId, ResultCallback<List<SharedUserInfoBean2>> callback);


    /**
     * 查询分享设备的邀请码信息
     *
     * @param invitationCode 邀请码
     * @return 响应实体
     */
    LifeTask queryShareDevFromInfo(String invitationCode, ResultCallback<SharedUserInfoBean2> callback);

    /**
     * 移除接收方的设备分享
     *
     * @param deviceId 设备识别码。
     * @param callback 结果回调
     * @return 响应实体
     */
    LifeTask removeReceivedDevShare(String deviceId, ResultCallback<Boolean> callback);

    /**
     * 禁用/启用设备分享
     *
     * @param deviceId 设备识别码。
     * @param disable  禁用分享标识。
     * @param callback 结果回调
     * @return 响应实体
     */
    LifeTask disableDevShare(String deviceId, long disable, ResultCallback<Boolean> callback);
}
