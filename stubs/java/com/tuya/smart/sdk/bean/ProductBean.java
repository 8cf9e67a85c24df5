/* Stand-in for the device SDK's product bean: the data point schema of a device's product. */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

public class ProductBean {
    private final SchemaInfo schemaInfo;
    private final UiInfo uiInfo = new UiInfo();

    public ProductBean(Map<String, SchemaBean> schemaMap) {
        schemaInfo = new SchemaInfo(schemaMap);
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    /**
     * Which device panel the product opens.
     */
    public static class UiInfo {
        private String ui;

        public void setUi(String ui) {
            this.ui = ui;
        }
    }

    public int getCapability() {
        return 0;
    }

    public static class SchemaInfo {
        private final Map<String, SchemaBean> schemaMap;

        SchemaInfo(Map<String, SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }

        public Map<String, SchemaBean> getSchemaMap() {
            return schemaMap;
        }
    }
}
