/*
 * Queries the members of the current home and reports them with code 5, or reports the SDK error
 * with code 6.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;

import java.util.ArrayList;
import java.util.List;

public class MemberListModel extends BaseModel {
    public MemberListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * The home id is read from SceneHelper at call time, so the query uses whichever home is
     * current then.
     */
    public void loadMembers() {
        TuyaHomeSdk.getMemberInstance().queryMemberList(SceneHelper.getCurrentHomeId(), new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> list) {
                List<MemberBean> members = new ArrayList<>();
                // Members with status 3 are logged and left out; all others keep the SDK's order
                // in the reported list.
                for (MemberBean bean:list){
                    if(bean.getMemberStatus() == 3){
                        L.i("DOORRECOGINITION", "update Member data member account=" + bean.getAccount() + " is refuseStatus so filter");
                        continue;
                    }
                    members.add(bean);
                }
                resultSuccess(5,members);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(6,errorCode,errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
