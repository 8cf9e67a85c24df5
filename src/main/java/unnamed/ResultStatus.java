/*
 * Pairs a success flag with an int type; only the success flag can be read through a getter.
 */
package unnamed;

public class ResultStatus {

    private boolean success;
    private int type;

    public ResultStatus(boolean success, int type) {
        this.success = success;
        this.type = type;
    }

    public boolean isSuccess() {
        return success;
    }
}
