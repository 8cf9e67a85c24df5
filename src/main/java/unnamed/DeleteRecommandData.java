package unnamed;

/**
 * Posted when the user is not interested in a recommended scene.
 */
public class DeleteRecommandData {
}
