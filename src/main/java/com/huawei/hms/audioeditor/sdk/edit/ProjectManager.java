/*
 * Manages local audio editing drafts through one shared instance that wraps a single
 * HAELocalDataManager. createNewProject only builds an in-memory HAEDataProject with a generated
 * id and a timestamp name. Renaming, copying and size updates load or take a project, change
 * fields and hand it to updateProject, while deletion and listing call the data manager directly.
 * Failures reach the caller through DraftCallback, with code 9002 used for a missing draft, and
 * updateProjectSize wraps its LaunchCallback in LaunchDraftCallback. getDraftProjects also
 * refreshes the cached project count.
 */
package com.huawei.hms.audioeditor.sdk.edit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.audioeditor.HAEEditorLibraryApplication;
import com.huawei.hms.audioeditor.sdk.DraftCallback;
import com.huawei.hms.audioeditor.sdk.FailContent;
import com.huawei.hms.audioeditor.sdk.HAEProject;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.huawei.hms.audioeditor.sdk.LaunchCallback;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;
import com.huawei.hms.audioeditor.sdk.materials.network.utils.IdGenerator;
import com.huawei.hms.audioeditor.sdk.store.HAELocalDataManager;
import com.huawei.hms.audioeditor.sdk.store.database.bean.project.HaeProjectBean;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataProject;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Project Management Module
 */
public class ProjectManager {
    private final WeakReference<Context> refContext =
        new WeakReference<>(HAEEditorLibraryApplication.getContext());

    private HAELocalDataManager localDataManager;

    /**
     * Number of drafts seen by the last getDraftProjects call; stays 0 until that method runs.
     */
    private int projectCount;

    /**
     * Private so that the only instance is the one built by InstanceHolder.
     */
    private ProjectManager() {
        localDataManager = new HAELocalDataManager();
    }

    /**
     * Gets the singleton instance of ProjectManager.
     *
     * @return the singleton instance
     */
    public static ProjectManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Gets the number of projects in the local cache.
     *
     * @return Number of projects
     */
    public int getProjectCount() {
        return projectCount;
    }

    /**
     * Get the draft by ID
     *
     * @param projectId ID of the draft project
     * @return Project structure
     */
    public HAEDataProject getDataProject(String projectId) {
        // Null or empty ids return null without touching storage.
        if (TextUtils.isEmpty(projectId)) {
            return null;
        }
        return localDataManager.queryDataProjectById(projectId);
    }

    /**
     * Create a project ID
     * 
     * @return the new project ID
     */
    public String createProject() {
        String uuid = IdGenerator.generateId();
        SmartLog.i("ProjectManager", "createProject projectId " + uuid);
        return uuid;
    }

    /**
     * create HAEDataProject
     * 
     * @param projectId Project ID; a new one is created when empty
     * @return HAEDataProject
     */
    public HAEDataProject createNewProject(String projectId) {
        // A null or empty id is replaced by a freshly generated one.
        if (TextUtils.isEmpty(projectId)) {
            projectId = createProject();
        }
        SmartLog.i("ProjectManager", "createNewProject " + projectId);
        HAEDataProject dataProject = new HAEDataProject(projectId);
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        // The pattern gives eight date digits, a hyphen and six time digits, so a draft made at
        // 09:05:30 gets a name ending in -090530.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String time = format.format(date);
        SmartLog.i("ProjectManager", "generateProjectName is " + time);
        dataProject.setName(time);
        // Create and update times read the clock separately, so they can differ by a few
        // milliseconds; the project is returned without being stored.
        dataProject.setCreateTime(System.currentTimeMillis());
        dataProject.setUpdateTime(System.currentTimeMillis());
        return dataProject;
    }

    /**
     * Obtains the HAEDataProject information.
     *
     * @param projectId ID of the draft project
     * @return HAEDataProject
     */
    public HAEDataProject findDataProject(String projectId) {
        if (TextUtils.isEmpty(projectId)) {
            return null;
        }
        return localDataManager.queryDataProjectById(projectId);
    }

    /**
     * Rename the project by projectId and projectName
     *
     * @param projectId Draft Project ID
     * @param projectName New Name
     * @return bool
     */
    public boolean renameDraftProject(String projectId, String projectName, DraftCallback callback) {
        // Both arguments must be non-empty; otherwise false is returned and the callback is not
        // called.
        if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(projectName)) {
            HAEDataProject project = findDataProject(projectId);
            if (project == null) {
                // 9002 is the code this class uses for a draft that does not exist.
                FailContent errList = new FailContent(projectId, "draft project not exist!", 9002);
                callback.onFailed(errList);
                SmartLog.w("ProjectManager", "project not exist!");
                return false;
            }
            project.setName(projectName);
            // Success and any further failure report come from updateProject.
            return localDataManager.updateProject(project, callback);
        }
        return false;
    }

    /**
     * Obtain the draft list.
     *
     * @return the draft list
     */
    public List<HAEProject> getDraftProjects() {
        List<HaeProjectBean> dbProjects = localDataManager.queryAllProject();
        Log.i("ProjectManager", "getDraftProjects count " + dbProjects.size());
        List<HAEProject> projects = new ArrayList<>();
        for (HaeProjectBean bean : dbProjects) {
            HAEDataProject dataProject = getDataProject(bean.getId());
            String projectId = bean.getId();
            HAEProject project = new HAEProject(projectId);
            project.setName(bean.getName());
            project.setCreateTime(bean.getCreateTime());
            project.setUpdateTime(bean.getUpdateTime());
            project.setDuration(bean.getDuration());
            project.setCoverPath(bean.getCoverUrl());
            project.setSize(bean.getStorageSize());
            // Every listed draft is reported as an EDIT project.
            project.setType(HAEProject.ProjectType.EDIT);
            projects.add(project);
        }
        // The count covers every stored row and is taken before sorting; the order then follows
        // HAEProject's natural ordering.
        projectCount = projects.size();
        Collections.sort(projects);
        return projects;
    }

    /**
     * Update Project
     *
     * @param dataProject Project to update
     * @param callback Failure callback
     * @param editor Editor whose audio lanes give the storage size
     * @return bool
     */
    public boolean updateProjectSize(HAEDataProject dataProject, LaunchCallback callback, HuaweiAudioEditor editor) {
        dataProject.setUpdateTime(System.currentTimeMillis());
        dataProject.setName(dataProject.getName());
        // The description is overwritten with the current name.
        dataProject.setDescription(dataProject.getName());
        List<HAEAudioLane> lanes = editor.getTimeLine().getAllAudioLane();
        long totalSize = 0;
        // Holds the paths already counted, so a file used by several assets or lanes adds its size
        // only once; for example, the same 2 MB file on two lanes totals 2 MB.
        ArrayList<String> pathGroup = new ArrayList<>();
        for (int i = 0; i < lanes.size(); i++) {
            List<HAEAsset> assets = lanes.get(i).getAssets();
            // Lanes whose asset list is null add nothing.
            if (assets == null) {
                continue;
            }
            for (int ii = 0; ii < assets.size(); ii++) {
                String filePath = assets.get(ii).getPath();
                if (!pathGroup.contains(filePath)) {
                    totalSize += FileUtil.getFileSize(filePath);
                    pathGroup.add(filePath);
                }
            }
        }
        SmartLog.i("ProjectManager", "total size " + totalSize);
        dataProject.setStorageSize(totalSize);
        // Failure reports reach the LaunchCallback as the first error's code and message.
        return localDataManager.updateProject(dataProject, new LaunchDraftCallback(this, callback));
    }

    /**
     * Delete by projectId
     *
     * @param projectIds Project ID
     * @return Number of deleted projects
     */
    public int deleteDraftProjects(List<String> projectIds, DraftCallback callback) {
        // Failures are gathered across all ids so that the callback fires at most once, after the
        // loop.
        FailContent errList = new FailContent();

        int nDelSuccess = 0;
        for (String projectId : projectIds) {
            // Each id is deleted on its own; one failure does not stop the remaining ids.
            int code = localDataManager.deleteProject(projectId);
            // Code 0 is success; 9002 gets a not-exist message and any other code a generic one.
            // For ids a, b and c with b missing, the result is 2 and the callback gets one 9002
            // entry.
            if (code != 0) {
                FailContent.ErrorDetail errorDetail;
                String msg = "draft is delete failed";
                if (code == 9002) { // not exist
                    msg = "draft is not exist";
                }
                errorDetail = new FailContent.ErrorDetail(projectId, msg, code);
                errList.errList.add(errorDetail);
            } else {
                nDelSuccess += 1;
            }
        }

        if (errList.errList.size() > 0) {
            callback.onFailed(errList);
        }
        return nDelSuccess;
    }

    /**
     * Replicate the draft project.
     *
     * @param srcId Draft Project ID
     * @param dstName New Name
     * @return New ID
     */
    public String copyDraftProject(String srcId, String dstName, DraftCallback callback) {
        // An empty string signals any failure: bad arguments, a missing source, or updateProject
        // returning false.
        String dstId = "";
        if (!TextUtils.isEmpty(srcId) && !TextUtils.isEmpty(dstName)) {
            HAEDataProject project = findDataProject(srcId);
            if (project == null) {
                FailContent errList = new FailContent(srcId, "draft project not exist!", 9002);
                callback.onFailed(errList);
                SmartLog.w("ProjectManager", "project not exist!");
                return "";
            }
            // The copy is the loaded source with a new generated id, the new name and equal fresh
            // create and update times, saved through updateProject.
            String mNewId = IdGenerator.generateId();
            project.setId(mNewId);
            project.setName(dstName);
            long mCurrentTimeMillis = System.currentTimeMillis();
            project.setCreateTime(mCurrentTimeMillis);
            project.setUpdateTime(mCurrentTimeMillis);
            boolean opRet = localDataManager.updateProject(project, callback);
            if (opRet) {
                dstId = mNewId;
            } else {
                dstId = "";
            }
        } else {
            SmartLog.w("ProjectManager", "projectId and projectName is necessary!");
            dstId = "";
        }
        return dstId;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, which builds the single
     * ProjectManager.
     */
    private static class InstanceHolder {
        private static final ProjectManager instance = new ProjectManager();
    }
}
