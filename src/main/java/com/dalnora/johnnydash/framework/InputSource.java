/*
 * Supplies the pending touch events and key events as raw, untyped lists.
 */
package com.dalnora.johnnydash.framework;

import java.util.List;

public interface InputSource {
    List getTouchEvents();

    List getKeyEvents();
}
