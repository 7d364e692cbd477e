/*
 * Lets AndroidInputs pass scale factors for keys; the factors are ignored, and all behaviour comes
 * from ButtonInput.
 */
package com.dalnora.johnnydash.framework.impl;

import android.view.View;

/**
 * The key input AndroidInputs builds with the view-to-framebuffer scale factors. Key events carry
 * no position, so the factors change nothing; GameActivity passes 1 for both, as its framebuffer
 * is the view itself.
 */
public class ScaledButtonInput extends ButtonInput {

    public ScaledButtonInput(View view, float scaleX, float scaleY) {
        super(view);
    }
}
