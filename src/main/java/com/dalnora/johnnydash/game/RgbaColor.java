/*
 * Stores a colour as four float components. They come from floats as given, from 0-255 integers
 * divided by 255, or from a hex string.
 */
package com.dalnora.johnnydash.game;

public class RgbaColor {

    private float red;
    private float green;
    private float blue;
    private float alpha;

    /**
     * Defaults to opaque black.
     */
    public RgbaColor() {
        this.red = 0;
        this.green = 0;
        this.blue = 0;
        this.alpha = 1;
    }

    public RgbaColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public RgbaColor(int red, int green, int blue, int alpha) {
        this.red = normalize(red);
        this.green = normalize(green);
        this.blue = normalize(blue);
        this.alpha = normalize(alpha);
    }

    /**
     * Every '#' is removed, then the first six characters are read as two-digit red, green and
     * blue: "#FF8000" gives 1.0, about 0.502 and 0. Fewer than six characters throws
     * StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
     */
    public RgbaColor(String hex, float alpha) {
        if (hex.contains("#")) {
            hex = hex.replace("#", "");
        }
        this.red = parseHex(hex.substring(0, 2));
        this.green = parseHex(hex.substring(2, 4));
        this.blue = parseHex(hex.substring(4, 6));
        this.alpha = alpha;
    }

    /**
     * Indexes 0 to 3 select red, green, blue and alpha; any other index is ignored.
     */
    public void setComponent(int component, float value) {
        switch (component) {
            case 0:
                this.red = value;
                break;
            case 1:
                this.green = value;
                break;
            case 2:
                this.blue = value;
                break;
            case 3:
                this.alpha = value;
                break;
        }
    }

    public float getRed() {
        return red;
    }

    public float getBlue() {
        return blue;
    }

    public float getGreen() {
        return green;
    }

    public float getAlpha() {
        return alpha;
    }

    private float parseHex(String color) {
        return normalize(Integer.parseInt(color, 16));
    }

    private float normalize(int component) {
        return component / 255f;
    }
}
