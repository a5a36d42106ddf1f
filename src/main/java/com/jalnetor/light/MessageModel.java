package com.jalnetor.light;

/**
 * The EventBus event that SettingsActivity posts while a seek bar is dragged and
 * EasyCornerService applies to the running edge. A field left 0 means "not set".
 */
public class MessageModel {
    private float opacity;
    private int opacityMain;
    private int thickness;
    private float cornerRadius;
    private int colorfg1;
    private int colorbg1;

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public int getOpacityMain() {
        return opacityMain;
    }

    public void setOpacityMain(int opacityMain) {
        this.opacityMain = opacityMain;
    }

    public int getThickness() {
        return thickness;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getColorfg1() {
        return colorfg1;
    }

    public int getColorbg1() {
        return colorbg1;
    }
}
