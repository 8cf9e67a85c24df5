package unnamed;

/**
 * Posted when a scene has been finished, so that the scene list reloads.
 */
public class AddSceneFromRecommandData {
}
