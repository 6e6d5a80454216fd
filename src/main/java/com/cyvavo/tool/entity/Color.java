/*
 * Holds one packed ARGB int and extracts channels by masking and shifting, with blue in the low
 * byte and alpha in the high byte.
 */
package com.cyvavo.tool.entity;

/**
 * 颜色工具
 *
 */
public class Color {
    private int pixel;

    public Color(int pixel) {
        this.pixel = pixel;
    }

    private int getB() {
        return (pixel & 0x000000FF);
    }

    private int getG() {
        return (pixel & 0x0000FF00) >> 8;
    }

    private int getR() {
        return (pixel & 0x00FF0000) >> 16;
    }

    public int getA(){
        // The unsigned shift keeps alpha in 0..255, so 0xFF000000 gives 255, not -1.
        return pixel >>> 24;
    }

    public int getArgb() {
        return pixel;
    }
    public int getPixel(){
        return pixel;
    }

    /**
     * 参数未被使用，pixel 保持为 0
     */
    public Color(short first, short second, short third, short fourth) {}
}
