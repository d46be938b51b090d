/*
 * Holds one process-wide set of API implementations that the helper classes read and fill. Each
 * helper's lookup asks this registry first and builds an implementation only when the slot is
 * null. It then stores that implementation back so later lookups reuse it. The registry itself is
 * created once through double-checked locking, while the slots are plain fields changed only by
 * their setters.
 */
package app.api;

/**
 * API Registry
 *
 */
public class ApiRegistry {
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked first check also sees a
     * fully constructed registry.
     */
    private static volatile ApiRegistry instance;

    private UserApi userApi;
    private DeviceControlApi router;
    private HomeApi deviceApi; //设备
    private MessageApi messageApi;//消息
    private PushApi pushApi;//推送
    private FeedbackApi feedbackApi; //通用接口
    private ShareDeviceApi shareDeviceApi;//共享
    private RobotApi settings;
    private TuyaUiService timerApi;
    private VerifyService sceneApi;
    private WebUrlService ruleApi;
    private ThirdLoginService groupApi;
    private LiviroboApi liviroboApi;

    /**
     * Private so getInstance is the only way to obtain the registry.
     */
    private ApiRegistry() {}

    public static ApiRegistry getInstance() {
        if (instance == null) {
            synchronized (ApiRegistry.class) {
                // Checked again under the lock because another thread may have created the
                // instance in the meantime; without this check two registries could exist, and
                // slots set on one would not be seen through the other.
                if (instance == null) {
                    instance = new ApiRegistry();
                }
            }
        }
        return instance;
    }

    public UserApi getUserApi() {
        return userApi;
    }

    public void setUserApi(UserApi userApi) {
        this.userApi = userApi;
    }

    public DeviceControlApi getRouter() {
        return router;
    }

    public void setRouter(DeviceControlApi router) {
        this.router = router;
    }

    public HomeApi getDeviceApi() {
        return deviceApi;
    }

    /**
     * Setters replace the slot unconditionally; passing null empties it, so the next helper
     * lookup, such as DeviceApiHelper.getDeviceApi, builds and stores a fresh implementation.
     */
    public void setDeviceApi(HomeApi deviceApi) {
        this.deviceApi = deviceApi;
    }

    public MessageApi getMessageApi() {
        return messageApi;
    }

    public void setMessageApi(MessageApi messageService) {
        this.messageApi = messageService;
    }

    public PushApi getPushApi() {
        return pushApi;
    }

    public void setPushApi(PushApi pushService) {
        this.pushApi = pushService;
    }

    public FeedbackApi getFeedbackApi() {
        return feedbackApi;
    }

    public void setFeedbackApi(FeedbackApi feedbackApi) {
        this.feedbackApi = feedbackApi;
    }

    public ShareDeviceApi getShareDeviceApi() {
        return shareDeviceApi;
    }

    public void setShareDeviceApi(ShareDeviceApi sharedUserApi) {
        this.shareDeviceApi = sharedUserApi;
    }

    public RobotApi getSettings() {
        return settings;
    }

    public void setSettings(RobotApi settings) {
        this.settings = settings;
    }

    public void setLiviroboApi(LiviroboApi liviroboApi) {
        this.liviroboApi = liviroboApi;
    }

    public LiviroboApi getLiviroboApi() {
        return liviroboApi;
    }

    public ThirdLoginService getGroupApi() {
        return groupApi;
    }

    public void setGroupApi(ThirdLoginService groupApi) {
        this.groupApi = groupApi;
    }

    public VerifyService getSceneApi() {
        return sceneApi;
    }

    public void setSceneApi(VerifyService sceneApi) {
        this.sceneApi = sceneApi;
    }

    public TuyaUiService getTimerApi() {
        return timerApi;
    }

    public void setTimerApi(TuyaUiService timerApi) {
        this.timerApi = timerApi;
    }

    public WebUrlService getRuleApi() {
        return ruleApi;
    }

    public void setRuleApi(WebUrlService ruleApi) {
        this.ruleApi = ruleApi;
    }
}
