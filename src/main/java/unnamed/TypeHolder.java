/*
 * Stores an int type that is set at construction and returned by getType.
 */
package unnamed;

public class TypeHolder {

    private int type;

    public TypeHolder(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
