package com.tools.audioeditor.filemanager;

import android.content.Context;

import com.tools.audioeditor.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists a folder for the folder browser.
 */
public class FileManager {

    public FileManager(Context context) {
    }

    /**
     * The folder's visible entries, folders first, each group by name; empty when dir is null or unreadable.
     */
    public List<FileBean> listFiles(File dir) {
        List<FileBean> list = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (!file.isHidden()) {
                list.add(new FileBean(file));
            }
        }
        Collections.sort(list, (a, b) -> a.isDirectory != b.isDirectory ? (a.isDirectory ? -1 : 1)
                : a.name.compareToIgnoreCase(b.name));
        return list;
    }
}
