package unnamed;

/**
 * Posted when the actions of the scene under edit have changed, so that the editor shows them again.
 */
public class AddSceneNoticeTaskData {
}
