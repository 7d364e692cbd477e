package com.dalnora.johnnydash.framework;

/**
 * Plain mutable RGB holder; no range is enforced on the components.
 */
public class Color {
    public int red;
    public int green;
    public int blue;
          
}
