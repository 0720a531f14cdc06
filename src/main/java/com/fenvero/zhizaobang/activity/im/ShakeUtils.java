/*
 * Detects a shake from accelerometer readings and responds with a short vibration and a callback.
 * The constructor fetches the sensor and vibrator services from the given activity. Readings only
 * arrive between register() and unRegister(), so callers should pair these calls with their own
 * lifecycle.
 */
package com.fenvero.zhizaobang.activity.im;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeUtils implements SensorEventListener {
    // 感应器管理器对象
    private SensorManager sensorManager;
    private Vibrator vibrator = null;
    private Activity context;
    private ShakeCallback shakeCallback;

    public ShakeUtils(Activity context,ShakeCallback shakeCallback) {
        this.context = context;
        this.shakeCallback = shakeCallback;
        initSensorManager();
    }
    
    private void initSensorManager(){
     // 通过系统服务，取得感应器管理器对象
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        //震动取得
        vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 获得当前传感器事件的传感器类型
        int sensorType = event.sensor.getType();
        // 获取三个方向值
        float[] values = event.values;
        //. x轴方向的重力加速度，向右为正；y轴方向的重力加速度，向前为正；z轴方向的重力加速度，向上为正；
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Each axis is in m/s², and a phone at rest shows about 9.8 on one axis. For example,
            // values (3, 15.2, 9.8) pass because 15.2 > 14. Every reading over the limit vibrates
            // and calls back again, so one shake can fire several times.
            if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
                    .abs(values[2]) > 14)) {
                // Vibrates for 200 milliseconds.
                vibrator.vibrate(200);
                if(shakeCallback!=null)
                shakeCallback.Callback();
            }
        }
    }

    public SensorManager getSensorManager() {
        return sensorManager;
    }

    public void setSensorManager(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }
    
    /** 注册 **/
    public void register(){
        // Rebuilds the manager if setSensorManager(null) cleared it, so register never works on a
        // null manager.
        if(sensorManager==null){
            initSensorManager();
        }
        sensorManager.registerListener(
                this,
                sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }
    
    /** 取消注册 **/
    public void unRegister(){
        if(sensorManager!=null){
            sensorManager.unregisterListener(this);
        }
    }
    
    /**
     * 回调函数
     * **/
    public interface ShakeCallback{
        void Callback();
    }
}
