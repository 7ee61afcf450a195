/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): a part of
 * a file to upload: `length` bytes from `offset`, under a name.
 */
package com.huawei.hms.network.file.upload.api;

import java.io.File;

public class FileEntity {
    private final String name;
    private final String path;
    private final File file;
    private final long offset;
    private final long length;

    public FileEntity(String name, String path, File file, long offset, long length) {
        this.name = name;
        this.path = path;
        this.file = file != null ? file : new File(path);
        this.offset = offset;
        this.length = length;
    }

    public File getFile() {
        return file;
    }

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }
}
