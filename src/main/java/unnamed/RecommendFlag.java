/*
 * Carries a recommend flag that is set at construction and read through isRecommend.
 */
package unnamed;

public class RecommendFlag {
    public RecommendFlag(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isRecommend() {
        return recommend;
    }

    private boolean recommend;
}
