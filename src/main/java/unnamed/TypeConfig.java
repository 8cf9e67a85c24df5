/*
 * Stores an int type; the only constructor always overwrites the default of 1.
 */
package unnamed;

public class TypeConfig {
    private int type = 1;

    public TypeConfig(int type) {
        this.type = type;
    }
}
