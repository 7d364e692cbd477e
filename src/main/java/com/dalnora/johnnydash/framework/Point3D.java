package com.dalnora.johnnydash.framework;

/**
 * Plain mutable integer triple with no validation or copying.
 */
public class Point3D {
    public int x;
    public int y;
    public int z;
}
