/*
 * Adapts ZXing's ResultPointCallback so that each candidate point reported while decoding is
 * handed to the given EcViewfinderView through addPossibleResultPoint; the callback keeps no other
 * state.
 */
package com.briribex.common.qrcode.widget.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * <pre>
 * 类描述：将扫描到的可能结果点转交给取景框视图显示
 *
 * </pre>
 */
public final class EcViewfinderResultPointCallback implements ResultPointCallback {

	private final EcViewfinderView viewfinderView;

	public EcViewfinderResultPointCallback(EcViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}
}
