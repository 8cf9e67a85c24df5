package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceOnlineUtil {

    public static boolean isDeviceOnline(DeviceBean devBean){
        // A null bean counts as offline.
        if(devBean!=null){
            // SIG mesh devices use their own online flag, others the cloud state
            if(devBean.isSigMesh()){
               return devBean.getIsOnline();
            }else {
                return devBean.isCloudOnline();
            }
        }
        return false;
    }
}
