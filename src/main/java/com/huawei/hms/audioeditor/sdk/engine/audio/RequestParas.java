/*
 * Holds one set of sound-effect settings: four module flags (eqModule, lbaModule, surroundModule,
 * etModule), their type or gain values, and left and right equalizer gain arrays. The gain arrays
 * are copied whenever they come in or go out, through the constructor, the setters and the
 * getters, so no caller ever shares an array with an instance. hasChangedParameter reports whether
 * any module flag is 1. Both copy methods build a separate instance through the full constructor.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.AudioParameters;

import java.util.Arrays;

public class RequestParas {
    public int eqModule;
    public int lbaModule;
    public int surroundModule;
    public int surroundType;
    public int sLBAgain;
    /**
     * Each instance starts from its own clone of AudioParameters.EQUALIZER_DEFAULT_VALUE, so
     * changing one instance's gains never touches the shared default or another instance.
     */
    public int[] sEQLGain = AudioParameters.EQUALIZER_DEFAULT_VALUE.clone();
    public int[] sEQRGain = AudioParameters.EQUALIZER_DEFAULT_VALUE.clone();
    public int etModule;
    public int environmentType;

    /**
     * The module flags and sLBAgain stay 0, while both type fields start at -1 rather than 0.
     */
    public RequestParas() {
        surroundType = -1;
        environmentType = -1;
    }

    public RequestParas(int eqModule, int lbaModule, int surroundModule, int surroundType, int sLBAgain, int[] sEQLGain, int[] sEQRGain, int etModule, int environmentType) {
        this.eqModule = eqModule;
        this.lbaModule = lbaModule;
        this.surroundModule = surroundModule;
        this.surroundType = surroundType;
        this.sLBAgain = sLBAgain;
        this.etModule = etModule;
        this.environmentType = environmentType;

        // A null argument keeps the cloned default from the field initializer instead of storing
        // null.
        if (sEQLGain != null) {
            this.sEQLGain = Arrays.copyOf(sEQLGain, sEQLGain.length);
        }

        if (sEQRGain != null) {
            this.sEQRGain = Arrays.copyOf(sEQRGain, sEQRGain.length);
        }
    }

    public int getEnvironmentType() {
        return environmentType;
    }

    public void setEnvironmentType(int environmentType) {
        this.environmentType = environmentType;
    }

    public int getEqModule() {
        return eqModule;
    }

    public void setEqModule(int eqModule) {
        this.eqModule = eqModule;
    }

    public int getEtModule() {
        return etModule;
    }

    public void setEtModule(int etModule) {
        this.etModule = etModule;
    }

    public int getLbaModule() {
        return lbaModule;
    }

    public void setLbaModule(int lbaModule) {
        this.lbaModule = lbaModule;
    }

    public int getSurroundModule() {
        return surroundModule;
    }

    public void setSurroundModule(int surroundModule) {
        this.surroundModule = surroundModule;
    }

    public int getSurroundType() {
        return surroundType;
    }

    public void setSurroundType(int surroundType) {
        this.surroundType = surroundType;
    }

    /**
     * Returns a copy, so editing the result does not change this instance. The ten-zero fallback
     * applies only if the public field was set to null directly, because the constructor and the
     * setter skip null.
     */
    public int[] getsEQLGain() {
        if (sEQLGain != null) {
            return Arrays.copyOf(sEQLGain, sEQLGain.length);
        } else {
            return new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        }
    }

    /**
     * Null is ignored and the current gains are kept.
     */
    public void setsEQLGain(int[] sEQLGain) {
        if (sEQLGain != null) {
            this.sEQLGain = Arrays.copyOf(sEQLGain, sEQLGain.length);
        }
    }

    public int[] getsEQRGain() {

        if (sEQRGain != null) {
            return Arrays.copyOf(sEQRGain, sEQRGain.length);
        } else {
            return new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        }
    }

    public void setsEQRGain(int[] sEQRGain) {
        if (sEQRGain != null) {
            this.sEQRGain = Arrays.copyOf(sEQRGain, sEQRGain.length);
        }
    }

    public int getsLBAgain() {
        return sLBAgain;
    }

    public void setsLBAgain(int sLBAgain) {
        this.sLBAgain = sLBAgain;
    }

    /**
     * Only the value 1 counts as enabled: eqModule 2 with every other flag at 0 returns false. The
     * type, gain and environment values are not checked.
     */
    public boolean hasChangedParameter() {
        if (surroundModule == 1) {
            return true;
        }
        if (eqModule == 1) {
            return true;
        }
        if (lbaModule == 1) {
            return true;
        }
        if (etModule == 1) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "RequestParas{" +
                "eqModule=" + eqModule +
                ", lbaModule=" + lbaModule +
                ", surroundModule=" + surroundModule +
                ", surroundType=" + surroundType +
                ", sLBAgain=" + sLBAgain +
                ", sEQLGain=" + Arrays.toString(sEQLGain) +
                ", sEQRGain=" + Arrays.toString(sEQRGain) +
                '}';
    }

    /**
     * Builds from the argument, not from this instance. The getters already return array copies,
     * and the constructor copies them once more.
     */
    public RequestParas copy(RequestParas requestParas) {
        return new RequestParas(requestParas.getEqModule(),
                requestParas.getLbaModule(),
                requestParas.getSurroundModule(),
                requestParas.getSurroundType(),
                requestParas.getsLBAgain(),
                requestParas.getsEQLGain(),
                requestParas.getsEQRGain(),
                requestParas.getEtModule(),
                requestParas.getEnvironmentType());
    }

    /**
     * Same as copy(this): the constructor copies both arrays, so the result shares no array with
     * this instance.
     */
    public RequestParas copy() {
        return new RequestParas(eqModule, lbaModule, surroundModule, surroundType, sLBAgain, sEQLGain, sEQRGain, etModule, environmentType);
    }
}
