/*
 * Integer action codes for views: system quit and logout, and web login and logout.
 */
package com.briribex.common.manager;

public interface IViewHandlerCode {
    int CODE_SYS_QUIT = 0;	//退出客户端
    int CODE_SYS_LOGOUT = 1;	// 加载登录(注销重新登录)
    int CODE_ECWEB_LOGOUT = 1000;	//ECWEB退出登录跳转
    int CODE_ECWEB_LOGIN = 1001;	//ECWEB登录
}
