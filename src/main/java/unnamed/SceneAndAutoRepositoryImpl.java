/*
 * Implements SceneAndAutoRepository with no members of its own.
 */
package unnamed;

import com.tuya.smart.scene.logs.interactor.repository.SceneAndAutoRepository;

public class SceneAndAutoRepositoryImpl implements SceneAndAutoRepository {
}
