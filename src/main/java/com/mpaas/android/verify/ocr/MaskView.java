/*
 * A view filled with black at half alpha, 128 of 255, dimming whatever lies beneath it.
 */
package com.mpaas.android.verify.ocr;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * 取景框外的半透明遮罩。
 */
public class MaskView extends View {

    public MaskView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(128, 0, 0, 0));
    }
}
