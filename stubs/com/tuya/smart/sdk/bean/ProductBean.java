/*
 * Stand-in for the vendor IoT SDK's product bean (ProductBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import java.util.Map;

public class ProductBean {
    private long resptime;
    private String id;
    private boolean supportGroup;
    private long attribute;
    private String category;
    private String meshCategory;
    private long i18nTime;
    private Map<String,Object> panelConfig;
    private SchemaInfo schemaInfo;
    private int capability;
    private boolean standard;
    private boolean supportSGroup;
    private String categoryCode;

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMeshCategory() {
        return meshCategory;
    }

    public void setMeshCategory(String meshCategory) {
        this.meshCategory = meshCategory;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public Map<String,Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String,Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public boolean isSupportSGroup() {
        return supportSGroup;
    }

    public void setSupportSGroup(boolean supportSGroup) {
        this.supportSGroup = supportSGroup;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /** The product's data point schema. */
    public static class SchemaInfo {
        private String schema;
        private String schemaExt;
        private Map<String, SchemaBean> schemaMap;

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public String getSchemaExt() {
            return schemaExt;
        }

        public void setSchemaExt(String schemaExt) {
            this.schemaExt = schemaExt;
        }

        public Map<String, SchemaBean> getSchemaMap() {
            return schemaMap;
        }

        public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }
    }

    private boolean wifi;

    public boolean hasWifi() {
        return wifi;
    }
}
