/*
 * Read-only holder of a string value and a checked flag.
 */
package unnamed;

public class SceneValueHolder {
    private String value;
    private boolean checked;

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }
}
