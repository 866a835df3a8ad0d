/*
 * Integer message codes in three groups by prefix. CB_DATA values 0 to 6 label callback results
 * such as photo saved, stream info and flight-data updates. NOTIFY values from 2004 label
 * notifications such as take-off, landing, stop, photo, recording and calibration.
 * NOTIFY_TYPE_UPDATE_FLY values label single flight-data fields such as battery, GPS, height and
 * speed. The class holds only constants, so callers read these fields to set or compare a code.
 */
package com.valdelix.baselibrary.model;

public class SwitchType {

    /**
     * The callback codes run in steps of one from 0, so the next free callback code is 7.
     */
    public static final int CB_DATA_SAVE_PHOTO = 0; //照片保存成功
    public static final int CB_DATA_SAVE_PHOTO_FAIL = 1;//照片保存失败

    public static final int CB_DATA_STREAM_INFO = 2;//码流刷新
    public static final int CB_DATA_PTS = 3; //pts

    public static final int CB_DATA_REQUEST_I = 4; //请求i
    public static final int CB_DATA_HIDE_BACKGROUND = 5; //隐藏界面

    public static final int CB_DATA_UPDATE_FLY_INFO = 6; //更新飞行数据


    /**
     * The NOTIFY codes start at 2004, clear of the 0 to 6 callback codes and the 208 to 220
     * flight-update codes.
     */
    public static final int NOTIFY_HIDE_BG = 2004; //隐藏背景
    public static final int NOTIFY_TO_FLY = 2005; //手机起飞
    public static final int NOTIFY_TO_LAND = 2006; //降落
    public static final int NOTIFY_TO_STOP = 2007; //停止
    public static final int NOTIFY_REMOTE_PHOTO = 2008; //拍照
    public static final int NOTIFY_REMOTE_RECORD = 2009; //录像
    public static final int NOTIFY_REMOTE_RECORD_START = 2010; //开始录像
    public static final int NOTIFY_REMOTE_RECORD_STOP = 2011; //停止录像

    public static final int NOTIFY_HIDE_CONTENT_VIEW = 2012;
    public static final int NOTIFY_CALIBRATION = 2013; //校准

    public static final int NOTIFY_UNLOCK = 2014; //解锁
    public static final int NOTIFY_TO_WUTOU = 2014; //无头模式
    public static final int NOTIFY_WIFI_CONNECTED = 2015;
    public static final int NOTIFY_WIFI_DISCONNECTED = 2016;

    public static final int NOTIFY_TO_REVESER = 2015; //翻身


    //------------更新飞机数据
    public static final int NOTIFY_TYPE_UPDATE_FLY_SEARCH_VIDEO = 0XD0; //搜索视频开启
    /**
     * These hex codes climb by one from 0XD0 (208) to 0XDC (220); for example, 0XDA is 218, and
     * the next free value is 0XDD (221).
     */
    public static final int NOTIFY_TYPE_UPDATE_FLY_SEARCH_PHOTO = 0XD1; //搜索拍照开启
    public static final int NOTIFY_TYPE_UPDATE_FLY_SEARCH_STAUS = 0XD2; //搜索状态改变
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_STAUS = 0XD3; //电池状态改变
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_GPS = 0XD4; //gps状态改变
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_HEIGHT = 0XD5; //高度状态改变
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_LOCATION = 0XD6; //定位状态改变
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_PLANE_V = 0XD7; //飞机速度状态改变
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_CONTROL_V = 0XD8; //遥控器速度
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_VERTICAL_SPEED = 0XD9; //上升速度状态改变
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_LEVEL_SPEED = 0XDA; //水平速度状态改变
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_HEAD_ANGLE = 0XDB; //头部角度状态改变
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_HDOP = 0XDC; //hdop状态改变

}
