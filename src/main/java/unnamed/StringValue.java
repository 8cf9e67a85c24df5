/*
 * Exposes a string through a getter, but no code here ever assigns it.
 */
package unnamed;

public class StringValue {

    private String value;

    public String getValue() {
        return value;
    }
}
