/*
 * Callback that receives a push event's Intent, its EcJPushMsgEntity kind and an extra object.
 */
package com.briribex.common.jpushmsg;

import android.content.Intent;

public interface EcJPushMsgInterface {

    void onEcJPushMsgNotify(Intent data, EcJPushMsgEntity ecJPushMsgEntity, Object obj) ;

}
