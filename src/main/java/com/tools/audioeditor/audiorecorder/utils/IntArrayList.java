package com.tools.audioeditor.audiorecorder.utils;

import java.util.Arrays;

/**
 * A growable list of primitive ints: the amplitudes of the recording waveform, one per block of recorded audio.
 */
public class IntArrayList {
    private int[] mData;
    private int mSize;

    public IntArrayList() {
        mData = new int[128];
    }

    public void add(int value) {
        if (mSize == mData.length) {
            mData = Arrays.copyOf(mData, mSize * 2);
        }
        mData[mSize++] = value;
    }

    public int get(int index) {
        if (index < 0 || index >= mSize) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + mSize);
        }
        return mData[index];
    }

    public int size() {
        return mSize;
    }

    public void clear() {
        mSize = 0;
    }
}
