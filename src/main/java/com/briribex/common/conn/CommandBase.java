/*
 * Integer constants: message ids for audio and image uploads, and result codes naming where an
 * upload came from, such as local image, camera, nickname, mood, crop or several local images.
 */
package com.briribex.common.conn;

public class CommandBase {

    /**
     * 发送音频的消息id
     */
	public static final int COMMANDID_UPLOAD_AUDIO  = 11;
    /**
     * 发送图片的消息id
     */
    public static final int COMMANDID_UPLOAD_IMAGE  = 12;


    /** 本地图片上传结果码 **/
    public final static int RESULT_LOCAL_IMAGE  = 1001;
    /** 相机拍照上传结果码 **/
    public final static int RESULT_CAMERA_IMAGE = 1002;
    /** 昵称上传结果码 **/
    public final static int RESULT_NICKNAME_TEXT = 1003;
    /** 心情上传结果码 **/
    public final static int RESULT_MOOD_TEXT = 1004;
    /** 裁剪图片上传结果码 **/
    public static final int RESULT_CROP_IMAGE = 1005;
    /** 上传多张本地图片 **/
    public static final int RESULT_LOCAL_IMAGE_MUILT = 10010;

}
