package com.tools.audioeditor.bean;

/**
 * Posted when the engine's key is set; nextStep tells the screen that asked to go on.
 */
public class HuaWieKeyBean {
    public boolean nextStep;

    public HuaWieKeyBean(boolean nextStep) {
        this.nextStep = nextStep;
    }
}
