package com.briribex.common.photocapture;

/**
 * PhotoCapture_Default behaves exactly like PhotoCapture_All in showPhotoPop.
 */
public enum PhotoCaptureMode {
    PhotoCapture_All,//选择相机，相册
    PhotoCapture_Camera,//只选择相机
    PhotoCapture_Album,//只选择相册
    PhotoCapture_Default;//默认状态，选择相机，相册 default PhotoCapture_All
}
