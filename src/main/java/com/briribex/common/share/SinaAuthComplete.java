/*
 * Package-private hook that SinaAuthListener calls after a valid token has been saved.
 */
package com.briribex.common.share;

interface SinaAuthComplete {
	void onComplete();
}
