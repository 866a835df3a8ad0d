/*
 * Turns accelerometer readings into stick positions for one rocker view, so tilting the phone
 * moves the on-screen joystick. The constructor looks up the sensor and registers the listener at
 * once. startGravityControl attaches a view and registers again, while closeGravityControl
 * detaches every view and unregisters. Each reading is smoothed into lastX and lastY, scaled by
 * the view's maximum, and written as X and Y values around the view's centre before a refresh.
 */
package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.valdelix.baselibrary.widgets.HeliwayRockerView;
import com.valdelix.baselibrary.widgets.RockerGroupView;
import com.valdelix.baselibrary.widgets.RockerView;

/**
 * 重力感应
 */

public class GravityUtils {

    /**
     * Smoothed readings kept across events and across close and restart. Both being zero marks
     * that no reading has been taken yet.
     */
    private float lastX = 0.0f;
    private float lastY = 0.0f;

    /**
     * 传感器管理器
     */
    private static SensorManager mSensorManager;

    /**
     * 传感器
     */
    private static Sensor mSensor;

    private RockerView rockerView;
    private RockerGroupView rockerGroupView;
    private HeliwayRockerView heliwayRockerView;

    /**
     * The sensor manager and sensor are static, so each new instance replaces them for all
     * instances. When the device has no sensor manager the constructor stops early, and every
     * later registration is skipped.
     */
    public GravityUtils(Context context) {

        /**
         * 获取传感器管理器的实例
         */
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            LogUtils.e("deveice not support SensorManager");
            return;
        }

        /**
         * 通过传感器管理器获得重力传感器
         */
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        /**
         * 为系统的加速度传感器注册监听器
         */
        mSensorManager.registerListener(sensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Returns false when there is no sensor manager. Attaching one view does not clear the others,
     * and each event updates only the first non-null of rockerView, rockerGroupView and
     * heliwayRockerView. An earlier rockerView therefore keeps control until closeGravityControl.
     */
    public boolean startGravityControl(RockerView rockerView) {
        this.rockerView = rockerView;
        registerListener();
        return mSensorManager != null;
    }

    public boolean startGravityControl(RockerGroupView rockerGroupView) {
        this.rockerGroupView = rockerGroupView;
        registerListener();
        return mSensorManager != null;
    }

    public boolean startGravityControl(HeliwayRockerView heliwayRockerView) {
        this.heliwayRockerView = heliwayRockerView;
        registerListener();
        return mSensorManager != null;
    }

    /**
     * Detaches the views and unregisters the listener, so no sensor events arrive until the next
     * startGravityControl.
     */
    public void closeGravityControl() {
        rockerView = null;
        rockerGroupView = null;
        heliwayRockerView = null;
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * Registers the listener again after closeGravityControl; one already registered stays as it is.
     */
    private void registerListener() {
        if (mSensorManager != null) {
            mSensorManager.registerListener(sensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    //精度
    private static final float ACCURATE = 0.4f;//横向

    /**
     * This one listener instance is what the constructor, registerListener and closeGravityControl
     * register and unregister.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor == null) {
                return;
            }
            /* 如果获取到的是加速度传感器的数据 */
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // 在图形化界面上我们以屏幕左下角为坐标原点，
                // 向X轴负方向移动屏幕对应向量Y坐标增加；
                // 向X轴正方向移动屏幕对应向量Y坐标减少；
                // 向Y轴负方向移动屏幕对应向量X坐标减少；
                // 向Y轴正方向移动屏幕对应向量X坐标增加；
                // 默认传出来的是以屏幕中点
                float[] values = event.values;
                float x = values[0]; /* 获取在X轴方向的重力加速度 */
                float y = values[1]; /* 获取在Y轴方向的重力加速度 */
                float z = values[2]; /* 获取在Z轴方向的重力加速度 */

                // 首次取值直接记录，之后每次最多向新值靠近一个精度步长
                if (lastX == 0f && lastY == 0f) {
                    lastX = x;
                    lastY = y;
                } else {
                    // Each axis moves at most one 0.4 step per event and ignores smaller gaps.
                    // With lastX at 1.0, a reading of 2.0 gives 1.4, while a reading of 1.3 leaves
                    // it at 1.0.
                    if (x - lastX > ACCURATE)
                        lastX = lastX + ACCURATE;
                    else if (x - lastX < -ACCURATE)
                        lastX = lastX - ACCURATE;
                    if (y - lastY > ACCURATE)
                        lastY = lastY + ACCURATE;
                    else if (y - lastY < -ACCURATE)
                        lastY = lastY - ACCURATE;
                }

                // Offsets from the stick centre. A smoothed reading of 9 gives a full getMaxX, and
                // the int casts truncate toward zero.
                int V_VALUE_X = 0;
                int V_VALUE_Y = 0;

                // 手机旋转后fMaxValue会发生变化，云台的动作也应该不同
                // 现在的方向是以手机左上角为（0,0），原y轴
                if (rockerView != null) {
                    // In landscape the Y reading drives stick X and the negated X reading drives
                    // stick Y; in portrait both readings are negated and keep their axes. Both
                    // axes scale by getMaxX. Example: landscape, getMaxX 200, getMaxY 100, lastY
                    // 4.5 and lastX 0 give offsets 100 and 0, so setXV(200) and setYV(50).
                    if (rockerView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                        V_VALUE_X = (int) (lastY * rockerView.getMaxX() / 9);
                        V_VALUE_Y = (int) (-lastX * rockerView.getMaxX() / 9);
                    } else {
                        V_VALUE_X = (int) (-lastX * rockerView.getMaxX() / 9);
                        V_VALUE_Y = (int) (-lastY * rockerView.getMaxX() / 9);
                    }
                    // Adding half the maximum puts the stick at the centre when both smoothed
                    // readings are zero.
                    rockerView.setXV(V_VALUE_X + (rockerView.getMaxX() / 2));
                    rockerView.setYV(V_VALUE_Y + (rockerView.getMaxY() / 2));
                    rockerView.Refresh();
                } else if (rockerGroupView != null) {
                    if (rockerGroupView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                        V_VALUE_X = (int) (lastY * rockerGroupView.getMaxX() / 9);
                        V_VALUE_Y = (int) (-lastX * rockerGroupView.getMaxX() / 9);
                    } else {
                        V_VALUE_X = (int) (-lastX * rockerGroupView.getMaxX() / 9);
                        V_VALUE_Y = (int) (-lastY * rockerGroupView.getMaxX() / 9);
                    }
                    rockerGroupView.setXV(V_VALUE_X + (rockerGroupView.getMaxX() / 2));
                    rockerGroupView.setYV(V_VALUE_Y + (rockerGroupView.getMaxY() / 2));
                    rockerGroupView.refresh();
                } else if (heliwayRockerView != null) {
                    if (heliwayRockerView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                        V_VALUE_X = (int) (lastY * heliwayRockerView.getMaxX() / 9);
                        V_VALUE_Y = (int) (-lastX * heliwayRockerView.getMaxX() / 9);
                    } else {
                        V_VALUE_X = (int) (-lastX * heliwayRockerView.getMaxX() / 9);
                        V_VALUE_Y = (int) (-lastY * heliwayRockerView.getMaxX() / 9);
                    }
                    heliwayRockerView.setXV(V_VALUE_X + (heliwayRockerView.getMaxX() / 2));
                    heliwayRockerView.setYV(V_VALUE_Y + (heliwayRockerView.getMaxY() / 2));
                    heliwayRockerView.refresh();
                }
            }
        }
    };
}
