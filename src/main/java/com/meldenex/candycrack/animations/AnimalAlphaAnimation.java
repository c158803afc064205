/*
 * An alpha fade animation that adds no behaviour of its own: each constructor hands its arguments
 * unchanged to AlphaAnimation's matching constructor.
 */
package com.meldenex.candycrack.animations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

public class AnimalAlphaAnimation extends AlphaAnimation {
	public AnimalAlphaAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimalAlphaAnimation(float fromAlpha, float toAlpha) {
        super(fromAlpha, toAlpha);
    }
}
