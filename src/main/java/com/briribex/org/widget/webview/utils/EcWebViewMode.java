/*
 * Enumerates the interaction modes passed to callbacks such as onJsShowDialog.
 */
package com.briribex.org.widget.webview.utils;

/**
 * Web交互模式
 */
public enum EcWebViewMode {
    EcMode_Empty,
    EcMode_Dialog_Alert,
    EcMode_Dialog_Confirm,
    EcMode_Load_Local;
}
