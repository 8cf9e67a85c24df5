/* Stand-in for the outside bean of this name (home SDK / host app): plain fields with getters and setters. */
package com.tuyasmart.stencil.bean;

public class SchemaExt implements java.io.Serializable {
    private int id;
    private String inputType;
    private String inputStyle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(String inputStyle) {
        this.inputStyle = inputStyle;
    }
}
