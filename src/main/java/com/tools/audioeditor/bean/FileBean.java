package com.tools.audioeditor.bean;

import java.io.File;

/**
 * A file or folder shown in the folder browser.
 */
public class FileBean {
    public File file;
    public String path;
    public String name;
    public boolean isDirectory;

    public FileBean(File file) {
        this.file = file;
        this.path = file.getAbsolutePath();
        this.name = file.getName();
        this.isDirectory = file.isDirectory();
    }
}
