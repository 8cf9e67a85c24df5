/*
 * Static helpers used while editing scenes. They turn operators, repeat masks, tasks and
 * conditions into display text, check task lists for delays and notifications, and read device
 * schema extensions. They also hold a few shared values: the current home id, a location and a
 * target class. Text helpers read strings either from the passed Context or from the application
 * object, and buildTaskSummary joins buildConditionText and buildTaskText into one line of at most
 * 90 characters. The static fields are plain process-wide slots with no locking, and each stays at
 * its default until its setter runs.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.bean.SchemaExt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneHelper {

    /**
     * Maps "==", "<" and ">" to localized words; any other operator is returned unchanged, so an
     * unknown operator still shows as its raw symbol.
     */
    public static String getOperatorText(String choosedOperator) {
        String chooseValue = "";
        switch (choosedOperator) {
            case "==":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_equal);
                break;
            case "<":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_lessthan);
                break;
            case ">":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_morethan);
                break;
            default:
                chooseValue = choosedOperator;
                break;
        }

        return chooseValue;
    }

    /**
     * Same mapping as getOperatorText, applied element by element; the array keeps the list's
     * order and size.
     */
    public static String[] getOperatorTexts(List<String> operators) {
        String[] ops = new String[operators.size()];
        for (int i = 0; i < operators.size(); i++) {
            ops[i] = getOperatorText(operators.get(i));
        }

        return ops;
    }

    public static List<String> getOperatorTextList(List<String> operators) {
        List<String> ops = new ArrayList<>();
        for (int i = 0; i < operators.size(); i++) {
            ops.add(getOperatorText(operators.get(i)));
        }

        return ops;
    }

    /**
     * Reads a string from the app's manifest meta-data. Any exception, including a missing
     * meta-data bundle, is printed and yields the empty string; a key absent from the bundle
     * yields null from Bundle.getString.
     */
    public static String getMetaData(String key, Context context) {
        ApplicationInfo appInfo = null;
        String metaKey = "";
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaKey = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaKey;
    }

    private static long currentHomeId = 0;

    public static long getCurrentHomeId() {
        // A non-zero value set through setCurrentHomeId takes priority; zero means not set, so the
        // family service is asked on every call until then.
        if (currentHomeId != 0) return currentHomeId;
        try {
            AbsFamilyService serviceByInterface = (AbsFamilyService) MicroContext.getServiceManager()
                    .findServiceByInterface(AbsFamilyService.class.getName());
            // No registered family service gives 0 rather than an exception.
            if (null == serviceByInterface) return 0;
            return serviceByInterface.getCurrentHomeId();
        } catch (Error e) {
            return currentHomeId;
        }
    }


    public static void setCurrentHomeId(long homeId) {
        currentHomeId = homeId;
    }

    /**
     * Four fixed seven-character masks get their own strings, with the all-zero mask being the
     * one-shot case; every other mask is passed to CommonUtil.getRepeatString.
     */
    public static String getRepeatText(String loops) {
        Context context = TuyaSdk.getApplication().getApplicationContext();
        if (TextUtils.equals(loops, "0111110")) {
            return context.getString(R.string.weekday);
        } else if (TextUtils.equals(loops, "1000001")) {
            return context.getString(R.string.weekend);
        } else if (TextUtils.equals(loops, "1111111")) {
            return context.getString(R.string.everyday);
        } else if (TextUtils.equals(loops, "0000000")) {
            return context.getString(R.string.clock_timer_once);
        }
        return CommonUtil.getRepeatString(context, loops);
    }


    /**
     * A group task counts as valid only when its extra properties hold non-empty gid, gwId and
     * sid, and gid is not the literal text "null"; a null task or null property map gives false.
     */
    public static boolean isValidGroupTask(SceneTask task) {
        if (null != task) {
            Map<String, Object> extraProperty = task.getExtraProperty();
            if (null != extraProperty) {
                String gid = (String) extraProperty.get("gid");
                String gwId = (String) extraProperty.get("gwId");
                String sid = (String) extraProperty.get("sid");
                if (!TextUtils.isEmpty(gid)
                        && !TextUtils.isEmpty(gwId)
                        && !TextUtils.isEmpty(sid)
                        && !TextUtils.equals("null", gid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a map from schema-extension id (as text) to entry by parsing the device's schemaExt
     * JSON array. A null device, an empty schemaExt or a parse failure returns null; an empty
     * array gives an empty map, and a repeated id keeps the later entry.
     */
    public static Map<String, SchemaExt> parseSchemaExtMap(DeviceBean dev) {
        if (null != dev) {
            if (TextUtils.isEmpty(dev.getSchemaExt())) return null;

            Map<String, SchemaExt> mSchemaExtMap = new HashMap<>();

            try {
                List<SchemaExt> schemaExtList = JSONArray.parseArray(dev.getSchemaExt(), SchemaExt.class);
                if (schemaExtList != null) {
                    for (SchemaExt schemaExt : schemaExtList) {
                        mSchemaExtMap.put(String.valueOf(schemaExt.getId()), schemaExt);
                    }
                }

                return mSchemaExtMap;
            } catch (Exception e) {
                // unparsable schema yields null
            }

            return null;
        }

        return null;
    }

    /**
     * Returns a warning text for misplaced delay tasks, or the empty string when there is none. A
     * single task that is a delay gives the delay-only text. With several tasks, a delay at the
     * end wins, then any two delays in a row: delay, switch, delay gives the last-one text, while
     * switch, delay, delay, switch gives the neighbour text. An empty list gives the empty string.
     */
    public static String getDelayHint(List<SceneTask> sceneTasks) {
        if (sceneTasks.size() == 1) {
            SceneTask task = sceneTasks.get(0);
            if (TextUtils.equals(task.getActionExecutor(), "delay")) {
                return MicroContext.getApplication().getString(R.string.scene_action_delay_only);
            }

        } else if (sceneTasks.size() > 1) {
            SceneTask task = sceneTasks.get(sceneTasks.size() - 1);
            if (TextUtils.equals(task.getActionExecutor(), "delay")) {
                return MicroContext.getApplication().getString(R.string.scene_action_delay_lastone);
            }

            // Tracks whether the task just before was a delay; any non-delay task resets it.
            boolean previousIsDelay = false;
            for (SceneTask t : sceneTasks) {
                if (TextUtils.equals(t.getActionExecutor(), "delay")) {
                    if (previousIsDelay) {
                        return MicroContext.getApplication().getString(R.string.scene_action_delay_neighbour);
                    } else {
                        previousIsDelay = true;
                    }
                } else {
                    previousIsDelay = false;
                }
            }
        }

        return "";
    }


    /**
     * The four checks below look up the dp id in a map from parseSchemaExtMap and compare one
     * field exactly: countdown and countdown1 test the input type, bright and temp the input
     * style. A null map or missing id gives false, and "countdown1" does not match the countdown
     * check.
     */
    public static boolean isCountdownDp(Map<String, SchemaExt> extMap, String dpId) {
        if (null != extMap) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (null != schemaExt && "countdown".equals(schemaExt.getInputType())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCountdown1Dp(Map<String, SchemaExt> extMap, String dpId) {
        if (null != extMap) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (null != schemaExt && "countdown1".equals(schemaExt.getInputType())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrightDp(Map<String, SchemaExt> extMap, String dpId) {
        if (null != extMap) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (null != schemaExt && "bright".equals(schemaExt.getInputStyle())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTempDp(Map<String, SchemaExt> extMap, String dpId) {
        if (null != extMap) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (null != schemaExt && "temp".equals(schemaExt.getInputStyle())) {
                return true;
            }
        }
        return false;
    }


    /**
     * True as soon as one non-null condition has entity type 10, the same type buildConditionText
     * renders as arrive or leave text.
     */
    public static boolean hasGeofenceCondition(List<SceneCondition> conditions) {
        if (null != conditions && !conditions.isEmpty()) {
            for (SceneCondition condition : conditions) {
                if (null != condition && condition.getEntityType() == 10) return true;
            }
        }
        return false;
    }

    /**
     * @param mMode 0000000就是once的定时 yyyymmdd
     * @param time  hh:mm
     * @return 返回时间
     */
    public static String getTimerDate(String mMode, String time) {
        // Returns a yyyyMMdd date. For the all-zero once mode, today's date plus time is parsed;
        // if that moment is not in the future the result is the next day, otherwise today. With
        // time 08:00 read at 09:00 the date is tomorrow's, while at 07:00 it is today's. Any other
        // mode gives today, and a time that fails to parse leaves the empty string.
        String date = "";
        String yyyyMMdd = CommonUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        if (TextUtils.equals(mMode, "0000000")) {//once的定时
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
            try {
                Date parse = sdf.parse(yyyyMMdd + " " + time);
                long l_timer = System.currentTimeMillis();
                if (parse.getTime() <= System.currentTimeMillis()) {
                    l_timer = parse.getTime() + (24 * 60 * 60 * 1000);
                }
                date = new SimpleDateFormat("yyyyMMdd").format(l_timer);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            date = yyyyMMdd;
        }
        return date;
    }

    /**
     * Counts the manual-run executor ruleTrigger alongside the push, voice and SMS ones; a null or
     * empty list gives false.
     */
    public static boolean hasNotifyTask(List<SceneTask> tasks) {
        if (null != tasks && !tasks.isEmpty()) {
            for (SceneTask task : tasks) {
                if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger") ||
                        TextUtils.equals(task.getActionExecutor(), "appPushTrigger") ||
                        TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend") ||
                        TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Condition text comes first unless the condition is null or has entity type 99, then the task
     * text follows; the result is cut to its first 90 characters.
     */
    public static String buildTaskSummary(Context context, SceneCondition condition, SceneTask task) {
        StringBuilder sb = new StringBuilder();
        if (null != condition && condition.getEntityType() != 99) {
            sb.append("");
            sb.append(buildConditionText(context, condition));
        }

        sb.append(buildTaskText(context, task));

        if (sb.length() > 90) {
            return sb.substring(0, 90);
        }

        return sb.toString();
    }

    /**
     * Chooses the text by the task's action executor; an executor matched by none of the branches
     * gives the empty string.
     */
    private static String buildTaskText(Context context, SceneTask task) {
        StringBuilder sb = new StringBuilder();
        if (SceneTaskManager.getInstance().isDpOrIrIssueExecutor(task.getActionExecutor())) {
            sb.append("\"").append(task.getEntityName()).append("\"");
            if (null != task.getActionDisplayNew()) {
                // Each display entry needs at least two values: the first is shown, then ":" and
                // the second if it is non-empty. "..." is added after every such entry whenever
                // the scene currently being edited has more than one action.
                for (Map.Entry<String, List<String>> entry : task.getActionDisplayNew().entrySet()) {
                    List<String> value = entry.getValue();
                    if (null != value && value.size() > 1) {
                        sb.append(value.get(0));
                        if (!TextUtils.isEmpty(value.get(1))) {
                            sb.append(":").append(value.get(1));
                        }
                        if (null != SceneManagerFacade.getInstance().getCurEditScene().getActions()
                                && SceneManagerFacade.getInstance().getCurEditScene().getActions().size() > 1) {
                            sb.append("...");
                        }
                    }
                }
            }
        } else if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
            sb.append(context.getString(R.string.scene_execute_manual)).append("\"").append(task.getEntityName()).append("\"");
        } else if (TextUtils.equals(task.getActionExecutor(), "ruleDisable")) {
            sb.append(context.getString(R.string.scene_disable_automation)).append("\"").append(task.getEntityName()).append("\"");
        } else if (TextUtils.equals(task.getActionExecutor(), "ruleEnable")) {
            sb.append(context.getString(R.string.scene_enable_automation)).append("\"").append(task.getEntityName()).append("\"");
        } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
            sb.append(context.getString(R.string.scene_send_notice)).append("→").append(context.getString(R.string.scene_push_message_phone));
        } else if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
            sb.append(context.getString(R.string.scene_send_notice)).append("→").append(context.getString(R.string.scene_phone_notice));
        } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
            sb.append(context.getString(R.string.scene_send_notice)).append("→").append(context.getString(R.string.scene_note_notice));
        } else if (TextUtils.equals(task.getActionExecutor(), "delay")) {
            // A delay with no executor properties adds nothing. Otherwise zero hour and minute
            // parts, and an empty or "0" seconds value, are left out. Parts 1 and 30 with seconds
            // "0" give the delay text, "1", the hour unit, "30", the minute unit and "...".
            Map<String, Object> executorProperty = task.getExecutorProperty();
            if (null != executorProperty) {
                String minutes = (String) executorProperty.get("minutes");
                String seconds = (String) executorProperty.get("seconds");
                // splitMinutes fills this array; index 0 is shown with the hour unit and index 1
                // with the minute unit.
                int[] hoursMinutes = new int[2];
                TimeUtil.splitMinutes(minutes, hoursMinutes);
                sb.append(context.getString(R.string.scene_delay));
                if (hoursMinutes[0] != 0) {
                    sb.append(hoursMinutes[0]).append(context.getString(R.string.scene_time_unit_hour));
                }
                if (hoursMinutes[1] != 0) {
                    sb.append(hoursMinutes[1]).append(context.getString(R.string.scene_time_unit_minute));
                }
                if (!TextUtils.isEmpty(seconds) && !TextUtils.equals(seconds, "0")) {
                    sb.append(seconds).append(context.getString(R.string.scene_time_unit_second));
                }

                sb.append("...");
            }
        }
        return sb.toString();
    }

    /**
     * Wraps the condition text between the "if" string plus a space and a trailing comma; an
     * entity type not listed below leaves just those two parts.
     */
    private static String buildConditionText(Context context, SceneCondition condition) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.scene_if)).append(" ");

        switch (condition.getEntityType()) {
            case 1:
            case 7:
            case 13:
                sb.append("\"").append(condition.getEntityName()).append("\"").append(condition.getExprDisplay());
                break;
            case 3:
                sb.append(condition.getEntityName()).append(" ").append(condition.getExprDisplay());
                break;
            case 6://时间
                List<Object> expr = condition.getExpr();
                if (null != expr && expr.size() > 0) {
                    String repeat = "";
                    Map<String, String> map = (Map<String, String>) expr.get(0);
                    String loops = map.get("loops");
                    String time = map.get("time");
                    // In 12-hour mode "HH:mm" is rewritten with an am or pm prefix: 13:05 becomes
                    // pm 1:05, 12:xx stays 12 with pm, and 00:xx becomes am 12. A time that does
                    // not split into two numbers is printed and left as it was.
                    if (!TextUtils.isEmpty(time) && CommonUtil.isTimeMode12Hour(context)) {//判断12小时制 增加上下午
                        String[] split = time.split(":");
                        try {
                            Integer hour = Integer.valueOf(split[0]);
                            Integer minute = Integer.valueOf(split[1]);
                            if (hour >= 12) {
                                hour = hour == 12 ? 12 : hour - 12;
                                time = context.getString(R.string.timer_pm) + " " + hour + ":" + CommonUtil.formatTimer(minute);
                            } else {
                                hour = hour.equals(0) ? 12 : hour;
                                time = context.getString(R.string.timer_am) + " " + hour + ":" + CommonUtil.formatTimer(minute);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(loops)) {
                        repeat = SceneHelper.getRepeatText(loops);//"1000001"周末  "0111110" 周内,1111111表示全部
                    }
                    // For the one-shot mask, a non-empty once text is replaced by the stored
                    // yyyyMMdd date. It is shown through a localized month-day pattern for Chinese
                    // or as MM/dd otherwise, and a missing or unparsable date keeps the once text.
                    if ((!TextUtils.isEmpty(repeat)) && TextUtils.equals(loops, "0000000")) {//仅一次的时间显示具体的日期
                        try {
                            String date = map.get("date");
                            if (!TextUtils.isEmpty(date)) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                                Date parse = dateFormat.parse(date);
                                if (CommonUtil.isChineseLang()) {
                                    repeat = new SimpleDateFormat(context.getString(R.string.scene_month_day))
                                            .format(parse);
                                } else {
                                    repeat = new SimpleDateFormat("MM/dd").format(parse);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sb.append(context.getString(R.string.timer)).append(":").append(time).append(" ").append(repeat);//显示重复周期
                } else {
                    // An empty expression list falls back to getExprDisplay.
                    sb.append(context.getString(R.string.timer)).append(":").append(condition.getExprDisplay());
                }
                break;
            case 9:
                sb.append(context.getString(R.string.scene_recognize_face)).append(":").append(condition.getEntityName());
                break;
            case 10:
                String geoType = "";
                List<Object> expr1 = condition.getExpr();
                if (null != expr1 && expr1.size() > 0) {
                    // The first expression element is itself a list whose third item decides
                    // arrive ("enter") or leave (any other value); shorter lists leave the type
                    // text empty.
                    List<Object> o = (List<Object>) expr1.get(0);
                    if (null != o && o.size() > 2) {
                        geoType = TextUtils.equals((String) o.get(2), "enter")
                                ? context.getString(R.string.ty_geofence_arrive_desc)
                                : context.getString(R.string.ty_geofence_leave_desc);
                    }
                }
                ConditionExtraInfoBean extraInfo = condition.getExtraInfo();
                String address = "";
                // The geofence title, when present, follows the arrive or leave text.
                if (null != extraInfo && !TextUtils.isEmpty(extraInfo.getGeotitle())) {
                    address = extraInfo.getGeotitle();
                }
                sb.append(geoType).append(" ").append(address);

                break;
            case 11:
                sb.append(context.getString(R.string.scene_family_member_go_home)).append(":");
                ConditionExtraInfoBean extraInfo1 = condition.getExtraInfo();
                if (null != extraInfo1) {
                    String members = extraInfo1.getMembers();
                    if (!TextUtils.isEmpty(members)) {
                        sb.append(members);
                    }
                }
                break;
            case 16://日出日落
                // The sun expression text comes from SceneConditionManager.getSunExprText on the
                // raw expression list.
                sb.append(condition.getEntityName()).append(" ")
                        .append(context.getString(R.string.scene_sunsetrise)).append(":")
                        .append(SceneConditionManager.getInstance().getSunExprText(context, condition.getExpr()));
                break;
        }
        sb.append(",");
        return sb.toString();
    }

    /**
     * Cached coordinates, 0 until setLocation runs; getLocation wraps them in a new Location
     * object on every call.
     */
    private static double longitude;
    private static double latitude;

    public static void setLocation(double lng, double lat) {
        longitude = lng;
        latitude = lat;
    }

    public static Location getLocation() {
        Location location = new Location("alllocaltion");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Shared class slot, null until setTargetClass is called.
     */
    private static Class targetClass;

    public static void setTargetClass(Class clazz) {
        targetClass = clazz;
    }

    public static Class getTargetClass() {
        return targetClass;
    }
}
