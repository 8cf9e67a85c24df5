/*
 * Holds only public static final String constants, each a fixed key grouped by screen and user
 * action. The groups cover the home scene list, scene sorting and editing, condition and
 * device-condition choice, the manual and smart scene editors, and action choice. There is no
 * state or method, so callers read the fields directly. Because every value is a compile-time
 * constant, Java copies it into each class that uses it, so a changed value reaches those classes
 * only after they are recompiled. The manual and smart edit-cover keys hold the same string, so
 * anything keyed on the value treats those two actions alike.
 */
package com.tuya.smart.scene.base.bean;

public class BuryPointBean {
    //首页添加场景
    public final static String HOUSE_SCENE_FRAGMENT_ADD = "4fnu2ayJFRu9fjtUQ3R5j";
    /**
     * The bare EDIT_DIALOG key and its _MANUAL and _SMART variants below are three distinct
     * strings, so each dialog case is reported under its own key.
     */
    public final static String HOUSE_SCENE_FRAGMENT_EDIT_DIALOG = "4JCV9KIyRh5GDTnfazwPP";
    //首页手动场景编辑框
    public final static String HOUSE_SCENE_FRAGMENT_EDIT_DIALOG_MANUAL = "4CaLmZEldK93aOKPRq9YV";
    //首页智能场景编辑框
    public final static String HOUSE_SCENE_FRAGMENT_EDIT_DIALOG_SMART = "4rq8QbbcR31aS27nxmkc3";
    //首页执行手动场景
    public final static String HOUSE_SCENE_VIEW_MANAGER_EXECUTE = "41edqSThSxiNGInOJr2Rg";
    //点击智能场景编辑
    public final static String HOUSE_SCENE_FRAGMENT_EDIT_SMART = "4IcQ6sVFL2HnMqYlVPMHo";
    //关闭智能场景开关
    public final static String HOUSE_SCENE_FRAGMENT_CLOSE_SMART = "4BLsLTOqS52dfV04KBOva";
    //打开智能场景开关
    public final static String HOUSE_SCENE_FRAGMENT_OPEN_SMART = "4E4qq5oF9Xtm4RS51VbIn";
    //点击手动场景/点击智能场景
    public final static String SCENE_AND_CHOOSE_MANUAL = "4r9R9pVxNM9AkwTIIPvxV";
    /**
     * Shares the comment above with SCENE_AND_CHOOSE_MANUAL but holds a different string, so the
     * two choices stay separate.
     */
    public final static String SCENE_AND_CHOOSE_SMART = "4sMshuPBw0LCqggndRDTo";



    //点击某一个场景
    public final static String CLICK_HOME_SCENE_ITEM = "763800377cfbd4fec48bc7538752010f";

    /**
     * Uncommented, unlike its neighbours; the string is fixed here, so renaming the field does not
     * change the value callers get.
     */
    public final static String SCENE_SORT_SMART = "6ca83b5de2e3b6f38cde7f067de9f314";
    //点击编辑智能场景
    public final static String SCENE_EDIT_SMART = "22bf0c5652589c4d9bb293da1c3fa9de";
    //create scene
    public final static String SCENE_CREATE_SMART = "f6c383d4a1d0664fe8aa36e9c15732e3";
    //create scene success
    public static final String SCENE_CREATE_SMART_SUCCESS = "3dc882b1117ac292453db90538944c24";
    //回到编辑页面
    public final static String SCENE_BACK_FROM_ADDCONDITION = "efa837b09dbfdfd8f1cc57088b32c71e";

    //选择条件-定时
    public final static String CONDITION_LIST_TIMER = "45JQaYU93B1DdciCMDbMg";
    //选择条件-设备
    public final static String CONDITION_LIST_DEV = "4yEto3s8j3KNE65tp1nJF";

    //选择设备-PM2.5
    public final static String DEV_CONDITION_LIST_PM25 = "4eKNM64Ea9vOlT2D6GagL";
    //选择设备-AQI(USA)
    public final static String DEV_CONDITION_LIST_AQI = "4xwKXh00EpR2YJTBpPyRR";
    //选择设备-Temperature
    public final static String DEV_CONDITION_LIST_TEMP = "4iwhgfLMZoYnjqczbMoCZ";
    //选择设备-Humidity
    public final static String DEV_CONDITION_LIST_HUMIDITY = "4wWsQvb9r9pUBE9E8JqIG";
    //选择设备-Sunrise and sunset（LBS）
    public final static String DEV_CONDITION_LIST_SUNSETRISE = "4zfFVQu24K1CxKOJLTDBl";
    /**
     * Closes the device-condition group; its value differs from every other DEV_CONDITION_LIST_
     * key.
     */
    public final static String DEV_CONDITION_LIST_CONDITION = "4Kutb5ugXFIoXe4USYgZO";


    //点击编辑封面
    public final static String BASE_SCENE_MANUAL_EDIT_COVER = "5411ae13d06cf645b227f9b7cb116cb1";
    //点击编辑名字
    public final static String BASE_SCENE_MANUAL_EDIT_NAME = "4GJIWBWQiQNzDIhEIamlx";
    //向场景中添加任务
    public final static String BASE_SCENE_MANUAL_ADD_ACTION = "4T2ZmIoUCTvxdfjncDSg1";
    //返回首页
    public final static String BASE_SCENE_MANUAL_SHOW_HOME = "48Q0dcOvjmHKXZLizsqcY";
    //删除场景
    public final static String BASE_SCENE_MANUAL_DELETE = "428GW0VwesvXd2VIf0BAv";
    //取消编辑
    public final static String BASE_SCENE_MANUAL_CANCEL = "4B4oY13VplwkBRosMNYUP";
    //保存任务
    public final static String BASE_SCENE_MANUAL_SAVE = "4ZKJYy2aKCnD3dFfZUMOF";


    //点击编辑封面
    public final static String BASE_SCENE_SMART_EDIT_COVER = "5411ae13d06cf645b227f9b7cb116cb1";
    //点击编辑名字
    public final static String BASE_SCENE_SMART_EDIT_NAME = "42t4UfIKmitcAZMEKpuRQ";
    //向场景中添加条件
    public final static String BASE_SCENE_SMART_ADD_CONDITION = "42QSz8eYDiJoQavgHOwjD";
    //向场景中添加任务
    public final static String BASE_SCENE_SMART_ADD_ACTION = "4lv1hVttYrkNwo0xiaFOK";
    /**
     * The save, delete and cancel keys for the smart editor parallel BASE_SCENE_MANUAL_SAVE,
     * _DELETE and _CANCEL but use their own strings.
     */
    public final static String BASE_SCENE_SMART_SAVE = "4dKK12y8znX9q3jCvwFoT";
    public final static String BASE_SCENE_SMART_DELETE = "4jqvdOq4Eqj6blCQBhEa6";
    public final static String BASE_SCENE_SMART_CANCEL = "4XXQzOcNSvcNSiyGIV49b";
    //满足规则：选择所有任务
    public final static String BASE_SCENE_SMART_SELECTOR_ALL = "4MZhFBLuaGyQcpnWFBSwP";
    //满足规则：选择其中某一任务
    public final static String BASE_SCENE_SMART_SELECTOR_ONE = "4se0csIYqDvL1DxvgL3VI";

    /**
     * The action-choice keys come in manual and smart pairs for the same two choices, and each key
     * has its own string.
     */
    public final static String ACTION_CHOOSE_MANUAL_TOUCH_SMART = "4hgX5gsToswUVkUaHRfWs";
    public final static String ACTION_CHOOSE_MANUAL_CHOOSE_DEV = "43zQ6Z5ko64Ba47eCFsrf";

    /**
     * Smart counterparts of the two manual action-choice keys above, followed by smart-only
     * push-message and execute-scene keys.
     */
    public final static String ACTION_CHOOSE_SMART_TOUCH_SMART = "4AsKmiz6AxOqF4JNVYTqW";
    public final static String ACTION_CHOOSE_SMART_CHOOSE_DEV = "4Uqc9amHXr3WllMNvFlOX";
    //新建场景 选择Smart -> 推送消息
    public final static String ACTION_CHOOSE_SMART_PUSH_MESSAGE = "4RnpMkYs96bF83UeBrifT";
    //新建场景 选择Smart -> 执行场景
    public final static String ACTION_CHOOSE_SMART_EXECUTE_SCENE = "4ogkeFZHi5Nrhf1vPQwZR";
}
