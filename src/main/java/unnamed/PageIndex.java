/*
 * Carries a single page position that is set at construction and has no accessor.
 */
package unnamed;

public class PageIndex {
    private int index;

    public PageIndex(int index) {
        this.index = index;
    }

}
