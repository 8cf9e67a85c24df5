/*
 * Pairs a scene entity id with an enabled flag; both are set in the constructor and only read
 * afterwards.
 */
package unnamed;

public class SceneEnableState {

    private String entityId;
    private boolean enabled;

    public SceneEnableState(String eId, boolean isEnabled) {
        this.entityId = eId;
        this.enabled = isEnabled;
    }
    public String getEntityId() {
        return entityId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
