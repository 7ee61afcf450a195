package com.tools.audioeditor.ui.dialog;

/**
 * Empty class that declares no members.
 */
public class test {
}
