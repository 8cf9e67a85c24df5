/*
 * Decides whether the user may create another automation or manual scene by comparing the
 * repository's current count with its limit. A limit of -1 or 0 means no limit, so creation is
 * allowed.
 */
package unnamed;

import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;

/**
 * 场景创建校验
 */
public class SceneLimitChecker implements SmartCreatInteractor {

    private final SmartRespority repository;

    public SceneLimitChecker(SmartRespority smartRespority) {
        repository = smartRespority;
    }

    @Override
    public boolean isAutomationLimitReached() {
        int currentSceneNum = repository.getAutomationCount();
        int sceneLimitNum = repository.getAutomationLimit();

        if (sceneLimitNum == -1 || sceneLimitNum == 0) {
            return false;
        }

        // The limit counts as reached at or above it. With a limit of 10, a count of 10 or 11
        // returns true and a count of 9 returns false.
        if (currentSceneNum > sceneLimitNum || currentSceneNum == sceneLimitNum) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isManualLimitReached() {
        int currentMaunalNum = repository.getManualCount();
        int maunalLimitNum = repository.getManualLimit();

        if (maunalLimitNum == -1 || maunalLimitNum == 0) {
            return false;
        }

        // Same rule as for automations, using the manual scene count and limit.
        if (currentMaunalNum > maunalLimitNum || currentMaunalNum == maunalLimitNum) {
            return true;
        }
        return false;
    }
}
