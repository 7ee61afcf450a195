/*
 * Keeps editing drafts as Gson-written JSON, one file per project named by its id plus ".json", in
 * a drafts folder under the app's files directory. Every method rebuilds that folder path and
 * creates the folder when needed, so no setup call is required. Reading swallows I/O and parse
 * errors and returns null. Listing therefore skips unreadable files, and lookup treats them like a
 * missing draft.
 */
package com.huawei.hms.audioeditor.sdk.store;

import com.google.gson.Gson;
import com.huawei.hms.audioeditor.HAEEditorLibraryApplication;
import com.huawei.hms.audioeditor.sdk.DraftCallback;
import com.huawei.hms.audioeditor.sdk.FailContent;
import com.huawei.hms.audioeditor.sdk.store.database.bean.project.HaeProjectBean;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataProject;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Drafts stored as one JSON file each under the app's files/drafts folder.
 */
public class HAELocalDataManager {
    private static final String TAG = "HAELocalDataManager";

    private final Gson gson = new Gson();

    private File dir() {
        File dir = new File(HAEEditorLibraryApplication.getContext().getFilesDir(), "drafts");
        // mkdirs also returns false when the folder already exists, so its result is not checked;
        // if the folder cannot be made, listFiles yields null and the list comes back empty.
        dir.mkdirs();
        return dir;
    }

    public List<HaeProjectBean> queryAllProject() {
        List<HaeProjectBean> beans = new ArrayList<>();
        File[] files = dir().listFiles();
        if (files != null) {
            for (File file : files) {
                HAEDataProject project = read(file);
                if (project != null) {
                    beans.add(new HaeProjectBean(project));
                }
            }
        }
        return beans;
    }

    public HAEDataProject queryDataProjectById(String id) {
        File file = new File(dir(), id + ".json");
        return file.exists() ? read(file) : null;
    }

    public boolean updateProject(HAEDataProject project, DraftCallback callback) {
        // Each save overwrites any earlier draft of the same id. A failure reports code 9006 to
        // the callback and returns false; success calls no callback.
        try (Writer writer = new FileWriter(new File(dir(), project.getId() + ".json"))) {
            gson.toJson(project, writer);
            return true;
        } catch (IOException e) {
            SmartLog.e(TAG, "updateProject: " + e.getMessage());
            callback.onFailed(new FailContent(project.getId(), "draft save failed", 9006));
            return false;
        }
    }

    /**
     * 0 when deleted, 9002 when no such draft exists.
     */
    public int deleteProject(String id) {
        File file = new File(dir(), id + ".json");
        if (!file.exists()) {
            return 9002;
        }
        // 9006 when the file exists but could not be deleted.
        return file.delete() ? 0 : 9006;
    }

    private HAEDataProject read(File file) {
        try (Reader reader = new FileReader(file)) {
            return gson.fromJson(reader, HAEDataProject.class);
        } catch (IOException | RuntimeException e) {
            SmartLog.e(TAG, "read: " + e.getMessage());
            return null;
        }
    }
}
