/*
 * Stand-in for the device SDK's device bean: what the home file says of a device (its schema as
 * JSON text and its current data point values).
 */
package com.tuya.smart.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceBean implements java.io.Serializable {
    public String devId;
    public String name;
    /** Empty when the home file gives a device no icon; the SDK always gives one. */
    private String iconUrl = "";
    private long time;
    private String schema;
    private String schemaExt;
    private Map<String, Object> dps = new HashMap<>();
    private Boolean isOnline = false;
    private Boolean isLocalOnline = false;
    private boolean zigBeeSubDev;
    private boolean bleMesh;
    private boolean blueMesh;
    private boolean sigMesh;
    private String meshId;
    private String nodeId;
    private String parentId;
    private boolean bluetooth;
    private String category;
    private transient ProductBean productBean;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * When the device was added to the home.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
        productBean = null;
    }

    public String getSchemaExt() {
        return schemaExt;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    @JSONField(serialize = false)
    public boolean isCloudOnline() {
        return isOnline;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public boolean isZigBeeSubDev() {
        return zigBeeSubDev;
    }

    public void setZigBeeSubDev(boolean zigBeeSubDev) {
        this.zigBeeSubDev = zigBeeSubDev;
    }

    public boolean isBleMesh() {
        return bleMesh;
    }

    public void setBleMesh(boolean bleMesh) {
        this.bleMesh = bleMesh;
    }

    public boolean isBlueMesh() {
        return blueMesh;
    }

    public void setBlueMesh(boolean blueMesh) {
        this.blueMesh = blueMesh;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    public void setSigMesh(boolean sigMesh) {
        this.sigMesh = sigMesh;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * The product's schema, read from the device's schema JSON: data points by their id.
     */
    @JSONField(serialize = false)
    public ProductBean getProductBean() {
        if (productBean == null && schema != null) {
            Map<String, SchemaBean> map = new LinkedHashMap<>();
            for (SchemaBean bean : JSON.parseArray(schema, SchemaBean.class)) {
                map.put(bean.getId(), bean);
            }
            productBean = new ProductBean(map);
        }
        return productBean;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * The device's data points by id.
     */
    @JSONField(serialize = false)
    public Map<String, SchemaBean> getSchemaMap() {
        return getProductBean() == null ? null : getProductBean().getSchemaInfo().getSchemaMap();
    }
}
