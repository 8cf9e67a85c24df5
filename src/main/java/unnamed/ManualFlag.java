/*
 * Carries a manual flag in a public, mutable field that is set at construction.
 */
package unnamed;

public class ManualFlag {

    public ManualFlag(boolean manual) {
        this.manual = manual;
    }

    public boolean manual;

}
