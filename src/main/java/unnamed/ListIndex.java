/*
 * Carries a single list position that is set at construction and has no accessor.
 */
package unnamed;

public class ListIndex {
    private int index;

    public ListIndex(int index) {
        this.index = index;
    }

}
