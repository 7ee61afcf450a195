/*
 * Static draft operations (copy, delete, rename, count, list) check ids and names, report failures
 * with numeric codes through DraftCallback, post an analytics event for the outcome and pass the
 * stored work to ProjectManager. Instance methods drive one timeline through a state machine.
 * initEnvironment builds the timers and starts the engine thread that pause, seek and stop use
 * directly, so it must run before them. Pause, seek and stop each clear the engine thread's
 * handler queue and post a task to it, and pause and stop block up to 200 ms for that task. Export
 * runs on the caller's thread, mixing the timeline slice by slice into an AudioExporter and
 * reporting through ExportAudioCallback.
 */
package com.huawei.hms.audioeditor.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioProperty;
import com.huawei.hms.audioeditor.sdk.edit.ProjectManager;
import com.huawei.hms.audioeditor.sdk.engine.audio.thumbnail.WaveformManager;
import com.huawei.hms.audioeditor.sdk.hianalytics.impl.ExportAudioEvent;
import com.huawei.hms.audioeditor.sdk.hianalytics.impl.HianalyticsEventAudioAbility;
import com.huawei.hms.audioeditor.sdk.hianalytics.impl.SdkReleaseEvent;
import com.huawei.hms.audioeditor.sdk.internal.AudioExporter;
import com.huawei.hms.audioeditor.sdk.internal.AudioResourceManager;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataAsset;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataEditorProperty;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataLane;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataProject;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataTimeline;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Engine facade with one process-wide instance. Every create call replaces that instance, and
 * stopEditor clears it while it is still the stopped editor. Playback and export both advance the
 * timeline in slices of TIMER_PLAY_PERIOD.
 */
public class HuaweiAudioEditor {

    /**
     * Slice length used both as the timer period and as the step the export loop adds to the
     * current time. playTimeLine rejects ranges shorter than one slice, and setPlaySpeed divides
     * it by the speed, so speed 2 gives a period of 20.
     */
    public static final int TIMER_PLAY_PERIOD = 40;
    private static final String TAG = "HuaweiAudioEditor";
    /**
     * Written only inside a lock on the class (in create and stopEditor) and read without one by
     * getInstance; volatile lets those unlocked reads see the latest editor.
     */
    private static volatile HuaweiAudioEditor instance;
    /**
     * Holds the engine State; the play, seek, pause, export and stop methods check it first and
     * move it with init, play, pause, seek, compile or stop.
     */
    final EngineStateMachine stateMachine = new EngineStateMachine();
    /**
     * Timer driving playback
     */
    private AudioTimer playbackTimer;

    /**
     * Created with the same period as the playback timer in initEnvironment; pauseTimeLine and the
     * end of a finished export cancel it.
     */
    private AudioTimer compileTimer;

    /**
     * Weak so the editor does not keep the caller's Context reachable; set by both constructors.
     */
    WeakReference<Context> contextRef;

    /**
     * Created in each constructor and set to null by stopEditor, so methods that may run after a
     * stop check it for null.
     */
    HAETimeLine timeLine;

    /**
     * Process-wide ProjectManager taken in the constructor; saveProject refuses to run without it.
     */
    private ProjectManager projectManager;
    /**
     * Started in initEnvironment and quit in stopEditor; its handler runs PauseTask, SeekTask and
     * StopTask so those timeline changes happen off the caller's thread.
     */
    AudioEngineThread engineThread;

    /**
     * Volatile so a write by setGlobalMuteState or restoreProject is seen by readers on other
     * threads.
     */
    volatile boolean globalMuteState;

    /**
     * Told of rejected play requests by playTimeLine and of stops by pauseTimeLine; null means no
     * notifications.
     */
    PlayCallback playCallback;
    private WeakReference<PlayCallback> playCallbackRef;

    /**
     * Draft id used by saveProject. The local constructor takes the given id or makes a new
     * project; the template constructor leaves it null, so saveProject on a template editor only
     * posts a failed event.
     */
    private String projectId;

    /**
     * Each failure check in exportAudio reports through this only when it is set; with no callback
     * an invalid export returns silently.
     */
    ExportAudioCallback exportCallback;

    /**
     * The running exporter; interruptAudioExport cancels it and sets it to null, which the
     * end-of-export branch checks before finishing.
     */
    private AudioExporter exportTask;
    /**
     * Reset at the start of exportAudio and set by interruptAudioExport; volatile because the
     * export loop polls it while another thread may cancel.
     */
    private volatile boolean exportCancelled;

    TimeLineWrapper timeLineWrapper;

    /**
     * Returns the new draft id or an empty string. With no name, it opens an editor on the source
     * draft to read its name and appends -copy, so a draft named Song becomes Song-copy. Each
     * failed check posts a failed CopyDraft event and reports a code: 9001 bad id, 9002 missing
     * draft, 9003 bad name, 9005 over 30 characters, 9004 when 300 drafts already exist.
     */
    public static String copyProjectById(String innerProjectId, String assetName, DraftCallback callback) {
        // Without a callback nothing can be reported, so the call only posts the failure event.
        if (null == callback) {
            HianalyticsEventAudioAbility.postEvent("CopyDraft", "base", false);
            return "";
        }
        if (!FileUtil.isValidProjectId(innerProjectId)) {
            HianalyticsEventAudioAbility.postEvent("CopyDraft", "base", false);
            callback.onFailed(new FailContent(innerProjectId, "the draft id is not certified", 9001));
            return "";
        }

        String copyAssetName;
        if (TextUtils.isEmpty(assetName)) {
            // create replaces the process-wide instance with an editor on this draft, and the
            // previous editor is not stopped by it.
            HuaweiAudioEditor audioEditor = create(HAEApplication.getInstance().getAppContext(), innerProjectId);
            HAEDataProject dataProject = audioEditor.getProjectData(innerProjectId);
            if (dataProject == null) {
                HianalyticsEventAudioAbility.postEvent("CopyDraft", "base", false);
                callback.onFailed(new FailContent(innerProjectId, "draft not exist", 9002));
                return "";
            }
            assetName = dataProject.getName();
            copyAssetName = assetName + "-copy";
            audioEditor.stopEditor();
        } else {
            copyAssetName = assetName;
        }

        if (!FileUtil.isValidFileName(copyAssetName)) {
            HianalyticsEventAudioAbility.postEvent("CopyDraft", "base", false);
            callback.onFailed(new FailContent(innerProjectId, "the draft name is not certified", 9003));
            return "";
        }
        // Runs on the final name, including the -copy suffix, so a 26-character name plus 5 added
        // characters gives 31 and fails with 9005.
        if (copyAssetName.length() > 30) {
            HianalyticsEventAudioAbility.postEvent("CopyDraft", "base", false);
            callback.onFailed(new FailContent(innerProjectId, "draft name is too long", 9005));
            return "";
        }
        // Counts all stored drafts; at 300 the copy is refused before copyDraftProject is called.
        if (getDraftNum() >= 300) {
            HianalyticsEventAudioAbility.postEvent("CopyDraft", "base", false);
            callback.onFailed(new FailContent(innerProjectId, "The number of drafts has reached the upper limit, please clear in time", 9004));
            return "";
        }

        String projectId = ProjectManager.getInstance().copyDraftProject(innerProjectId, copyAssetName, callback);
        // Success is judged by a non-empty returned id.
        HianalyticsEventAudioAbility.postEvent("CopyDraft", "base", !TextUtils.isEmpty(projectId));
        return projectId;
    }

    public static HuaweiAudioEditor create(Context context) {
        return create(context, "");
    }

    /**
     * Collects the URIs of assets on lanes of type 0 only, keeping duplicates; a missing project,
     * timeline or lane list yields an empty list rather than null.
     */
    private static List<String> getAssetUris(String innerProjectId) {
        List<String> uris = new ArrayList<>();
        HAEDataProject dataProject = ProjectManager.getInstance().getDataProject(innerProjectId);
        if (null != dataProject) {
            HAEDataTimeline dataTimeline = dataProject.getTimeline();
            if (null != dataTimeline) {
                List<HAEDataLane> dataLanes = dataTimeline.getAssetLaneList();
                if (null != dataLanes) {
                    for (HAEDataLane dataLane : dataLanes) {
                        if (dataLane.getType() != 0) {
                            continue;
                        }
                        for (HAEDataAsset dataAsset : dataLane.getAssetList()) {
                            uris.add(dataAsset.getUri());
                        }
                    }
                }
            }
        }
        return uris;
    }

    /**
     * Returns the count ProjectManager reports deleted. Invalid ids are gathered into one
     * FailContent and reported once before the valid ids are deleted, so one call can report
     * failures and still delete others. Thumbnail caches are cleared only for URIs no other draft
     * uses: if drafts A and B both hold x and only A holds y, deleting A clears y alone.
     */
    public static int deleteProject(List<String> innerProjectIds, DraftCallback callback) {
        List<String> projectIdList = new ArrayList<>();
        FailContent failContent = new FailContent();
        // The callback is checked before the list, so a null callback returns 0 with no report.
        if (null == callback) {
            HianalyticsEventAudioAbility.postEvent("DeleteDraft", "base", false);
            return 0;
        }

        if (null == innerProjectIds) {
            callback.onFailed(new FailContent("", "please check input parameter", 2008));
            HianalyticsEventAudioAbility.postEvent("DeleteDraft", "base", false);
            return 0;
        }

        if (0 == innerProjectIds.size()) {
            callback.onFailed(new FailContent("", "draft id is not certified", 9001));
            HianalyticsEventAudioAbility.postEvent("DeleteDraft", "base", false);
            return 0;
        }

        for (String id : innerProjectIds) {
            if (!FileUtil.isValidProjectId(id)) {
                FailContent.ErrorDetail errorDetail = new FailContent.ErrorDetail(id, "the draft id is not certified", 9001);
                failContent.errList.add(errorDetail);
                // One failed event is posted per invalid id, besides the final event for the whole
                // call.
                HianalyticsEventAudioAbility.postEvent("DeleteDraft", "base", false);
                continue;
            }
            projectIdList.add(id);

            List<String> assetUris = getAssetUris(id);
            // A draft with no type-0 assets has no thumbnails to clear but stays in the list to
            // delete.
            if (0 == assetUris.size()) {
                continue;
            }

            // Only clear thumbnails of assets no other draft still uses.
            List<String> otherUris = new ArrayList<>();
            // The draft list is read before deletion, so it still holds the draft being deleted;
            // the case-insensitive id check leaves it out.
            List<HAEProject> projects = getDraftProjects();
            for (HAEProject project : projects) {
                if (!project.getProjectId().equalsIgnoreCase(id)) {
                    otherUris.addAll(getAssetUris(project.getProjectId()));
                }
            }

            List<String> delUris = new ArrayList<>();
            // With no other URIs every asset of the draft is cleared; otherwise contains does an
            // exact, case-sensitive match per URI.
            if (0 == otherUris.size()) {
                delUris.addAll(assetUris);
            } else {
                for (String uri : assetUris) {
                    if (!otherUris.contains(uri)) {
                        delUris.add(uri);
                    }
                }
            }
            WaveformManager.getInstance().cleanWaveThumbnailCache(delUris);
        }

        // Reported before deleteDraftProjects runs, so the callback hears about invalid ids first.
        if (failContent.errList.size() > 0) {
            callback.onFailed(failContent);
        }

        // Only ids that passed validation are passed on; an all-invalid input passes an empty
        // list.
        int num = ProjectManager.getInstance().deleteDraftProjects(projectIdList, callback);
        HianalyticsEventAudioAbility.postEvent("DeleteDraft", "base", num > 0 ? true : false);
        return num;
    }

    public static int getDraftNum() {
        return ProjectManager.getInstance().getProjectCount();
    }

    public static List<HAEProject> getDraftProjects() {
        return ProjectManager.getInstance().getDraftProjects();
    }

    /**
     * Checks the name before the id, so a call with both wrong reports only 9003. Names over 30
     * characters fail with 9005, and the rename result is posted as the event outcome and
     * returned.
     */
    public static boolean updateProjectName(String innerProjectId, String assetName, DraftCallback callback) {
        if (null == callback) {
            HianalyticsEventAudioAbility.postEvent("UpdateDraftName", "base", false);
            return false;
        }
        if (!FileUtil.isValidFileName(assetName)) {
            HianalyticsEventAudioAbility.postEvent("UpdateDraftName", "base", false);
            callback.onFailed(new FailContent(innerProjectId, "the new audio name is not certified", 9003));
            return false;
        }
        if (assetName.length() > 30) {
            HianalyticsEventAudioAbility.postEvent("UpdateDraftName", "base", false);
            callback.onFailed(new FailContent(innerProjectId, "draft name is too long", 9005));
            return false;
        }
        if (!FileUtil.isValidProjectId(innerProjectId)) {
            HianalyticsEventAudioAbility.postEvent("UpdateDraftName", "base", false);
            callback.onFailed(new FailContent(innerProjectId, "the draft id is not certified", 9001));
            return false;
        }
        boolean result = ProjectManager.getInstance().renameDraftProject(innerProjectId, assetName, callback);
        HianalyticsEventAudioAbility.postEvent("UpdateDraftName", "base", result);

        return result;
    }

    public static HuaweiAudioEditor getInstance() {
        return instance;
    }

    /**
     * Checks run in order and the first failure returns with its code: no slash, missing parent
     * directory or no dot gives 2004, a suffix other than mp3, wav or flac gives 1009, an
     * unwritable directory 2002, null property 1004, a suffix not matching the encode format 1011,
     * a sample rate other than 44100 or 48000 gives 1003, and channels other than 2 gives 1002.
     * Mixing then runs on the calling thread until the end time or a cancel.
     */
    public void exportAudio(HAEAudioProperty property, String outputFile) {
        SmartLog.d(TAG, "compileTimeLine outputFile: " + outputFile);
        exportCancelled = false;
        // Validate the output path.
        if (TextUtils.isEmpty(outputFile) || outputFile.lastIndexOf("/") == -1) {
            if (null != exportCallback) {
                exportCallback.onCompileFailed(2004, "Invalid output file path.");
            }
            return;
        }

        String path = outputFile.substring(0, outputFile.lastIndexOf("/"));
        File file = new File(path);
        if (!file.exists()) {
            if (null != exportCallback) {
                exportCallback.onCompileFailed(2004, "Invalid output file path.");
            }
            return;
        }

        // The suffix starts at the last dot in the whole path, so for /x/a.b/out it is .b/out,
        // which passes here and is rejected by the format check below.
        int extIndex = outputFile.lastIndexOf(".");
        if (extIndex == -1) {
            if (null != exportCallback) {
                exportCallback.onCompileFailed(2004, "Invalid output file path.");
            }
            return;
        }

        String ext = outputFile.substring(extIndex);
        if (!".mp3".equalsIgnoreCase(ext) && !".wav".equalsIgnoreCase(ext) && !".flac".equalsIgnoreCase(ext)) {
            if (null != exportCallback) {
                exportCallback.onCompileFailed(1009, "The format is not supported.");
            }
            return;
        }

        // Passes a name built from the current time and the suffix rather than outputFile, so the
        // check does not touch the target file.
        if (!FileUtil.checkFileWritePermission(path, System.currentTimeMillis() + ext)) {
            SmartLog.e(TAG, "no StoragePermission!");
            if (null != exportCallback) {
                exportCallback.onCompileFailed(2002, "file permission error.");
            }
            return;
        }

        if (property == null) {
            SmartLog.e(TAG, "export audioProperty mustn't be null!");
            if (null != exportCallback) {
                exportCallback.onCompileFailed(1004, "audioProperty mustn't be null!");
            }
            return;
        }

        int encoderFormat = property.getEncodeFormat();
        boolean isInvalid = false;
        // Each of the three known format values requires its matching suffix; any other value
        // skips this check, leaving the suffix limited only by the 1009 test above.
        switch (encoderFormat) {
            case 65536:
                if (!".wav".equalsIgnoreCase(ext)) {
                    isInvalid = true;
                }
                break;
            case 86028:
                if (!".flac".equalsIgnoreCase(ext)) {
                    isInvalid = true;
                }
                break;
            case 86017:
                if (!".mp3".equalsIgnoreCase(ext)) {
                    isInvalid = true;
                }
                break;
            default:
                break;
        }
        if (isInvalid) {
            if (null != exportCallback) {
                exportCallback.onCompileFailed(1011, "The suffix does not match the encoding format!");
            }
            return;
        }

        if (property.getSampleRate() != 44100 && property.getSampleRate() != 48000) {
            SmartLog.e(TAG, "sampleRate not support!");
            if (null != exportCallback) {
                exportCallback.onCompileFailed(1003, "sampleRate not support!");
            }
            return;
        }

        if (property.getChannels() != 2) {
            SmartLog.e(TAG, "channels count not support!");
            if (null != exportCallback) {
                exportCallback.onCompileFailed(1002, "channels not support!");
            }
            return;
        }
        if (TextUtils.isEmpty(outputFile)) {
            SmartLog.e(TAG, "inAudioPath mustn't be null!");
            if (null != exportCallback) {
                exportCallback.onCompileFailed(2003, "The path cannot be empty.");
            }
            return;
        }
        com.huawei.hms.audioeditor.sdk.hianalytics.info.ExportAudioInfo exportAudioInfo = new com.huawei.hms.audioeditor.sdk.hianalytics.info.ExportAudioInfo();
        exportAudioInfo.setStartTime(System.currentTimeMillis());
        exportAudioInfo.setFileFormat(FileUtil.getFileExtensionName(outputFile));
        // In STOP the export is recorded as failed with result detail 90000, and no callback is
        // told.
        if (stateMachine.getState() == State.STOP) {
            SmartLog.w(TAG, "compileTimeLine: the engine is in the stop state");
            // Invalid API Calling Sequence
            exportAudioInfo.setEndTime(System.currentTimeMillis());
            exportAudioInfo.setResultDetail("90000");
            ExportAudioEvent.postExportEvent(exportAudioInfo, false);
            return;
        }

        // Pause playback before audio mixing.
        if (stateMachine.getState() != State.IDLE) {
            // pauseTimeLine cancels both timers and runs PauseTask, so playback stops moving the
            // current time before mixing starts.
            pauseTimeLine();
        }

        // Set the engine status to compile.
        stateMachine.compile();
        // The position before mixing is handed to the listener together with the output path and
        // the analytics record.
        long startTimeStamp = timeLine.getCurrentTime();
        // Build the exporter with its compile callback.
        AudioExporter task = new AudioExporter.Builder().setOutputPath(outputFile).setDuration(timeLine != null ? timeLine.getDuration() : 0L).setCallback(new AudioExportListener(this, outputFile, startTimeStamp, exportAudioInfo)).build();
        exportTask = task;
        // If prepare fails, pauseTimeLine moves the engine out of the compile state; nothing is
        // reported here.
        if (!task.prepare(property)) {
            pauseTimeLine();
            return;
        }
        if (timeLine != null) {
            // The timeline is reset and put in recorder mode before the loop, which then mixes
            // forward from its current time.
            timeLine.reset();
            timeLine.setRecorder(true);
            long duration = timeLine.getDuration();
            // Execute mix.
            while (!exportCancelled) {
                SmartLog.d(TAG, "mTimeLine.compile, currentTime:" + timeLine.getCurrentTime()
                        + " endTime:" + timeLine.getEndTime());
                timeLine.compile(task, timeLine.getCurrentTime());
                if (exportCallback != null) {
                    exportCallback.onCompileProgress(timeLine.getCurrentTime(), duration);
                }
                // Control the audio mixing progress.
                if (timeLine.getCurrentTime() + TIMER_PLAY_PERIOD > timeLine.getEndTime()) {
                    // The last step is clamped so the loop lands exactly on the end: with the end
                    // at 100 and current time 80, 80 plus 40 exceeds 100, so it sets 100 instead
                    // of 120.
                    timeLine.setCurrentTime(timeLine.getEndTime());
                } else {
                    timeLine.setCurrentTime(timeLine.getCurrentTime() + TIMER_PLAY_PERIOD);
                }
                // If the audio mixing progress reaches the end time of the audio,
                // the audio mixing callback is executed.
                if (timeLine.getCurrentTime() >= timeLine.getEndTime()) {
                    // Reaching the end is the normal exit; a cancel leaves the loop at its next
                    // check of exportCancelled, without calling finish.
                    SmartLog.d(TAG, "compileTimeLine finished");
                    compileTimer.cancel();
                    // exportTask is null once interruptAudioExport has run, so a cancel that lands
                    // just before this point skips finish on the local task.
                    if (exportTask != null) {
                        task.finish();
                    }
                    // Pause playback after the audio mixing is complete.
                    pauseTimeLine();
                    SmartLog.d(TAG, "compileTimeLine finished");
                    return;
                }
            }
        }
    }

    public boolean getGlobalMuteState() {
        return globalMuteState;
    }

    public HAEDataProject getProjectData(String innerProjectId) {
        return ProjectManager.getInstance().getDataProject(innerProjectId);
    }

    public String getProjectId() {
        return projectId;
    }

    public State getState() {
        return stateMachine.getState();
    }

    public HAETimeLine getTimeLine() {
        return timeLine;
    }

    /**
     * Acts only in STOP; in any other state it logs and returns, so a second call does not start a
     * second engine thread. Builds both timers at the base period and starts the engine thread
     * before calling init.
     */
    public synchronized void initEnvironment() {
        if (stateMachine.getState() != State.STOP) {
            SmartLog.w(TAG, "initEnvironment: state must be in the stop state");
            return;
        }
        playbackTimer = new AudioTimer(TIMER_PLAY_PERIOD);
        compileTimer = new AudioTimer(TIMER_PLAY_PERIOD);

        engineThread = new AudioEngineThread("AudioEngineThread");
        engineThread.start();
        stateMachine.init();
    }

    /**
     * Acts only in COMPILE. It moves the state to pause first, removes the timeline's record
     * callback, then sets the flag that ends the export loop and cancels the exporter.
     */
    public void interruptAudioExport() {
        if (stateMachine.getState() != State.COMPILE) {
            SmartLog.w(TAG, "releaseCompileTimeLine: engine must be in the compile state");
            return;
        }
        SmartLog.d(TAG, "releaseCompileTimeLine");
        stateMachine.pause();
        if (timeLine != null) {
            timeLine.removeRecordCallback();
        }
        exportCancelled = true;
        if (null != exportTask) {
            exportTask.cancel();
            exportTask = null;
        }
    }

    /**
     * Cancels both timers, clears queued engine-thread work and waits up to 200 ms for PauseTask
     * to call pauseInvisible. On timeout it carries on, logging await as false, and onPlayStopped
     * is still called. Uses the timers and thread directly, so initEnvironment must have run.
     */
    public synchronized void pauseTimeLine() {
        SmartLog.d(TAG, "pauseTimeLine");
        if (stateMachine.getState() == State.STOP) {
            SmartLog.w(TAG, "pauseTimeLine: engine is in the stop state already");
            return;
        }
        HAETimeLine timeLine = getTimeLine();

        stateMachine.pause();

        playbackTimer.cancel();
        compileTimer.cancel();

        Handler handler = engineThread.getHandler();
        if (null == handler) {
            return;
        }

        // Dropping pending work first means a queued seek or earlier pause cannot run after this
        // pause.
        handler.removeCallbacksAndMessages(null);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        handler.post(new PauseTask(timeLine, countDownLatch));
        try {
            boolean await = countDownLatch.await(200, TimeUnit.MILLISECONDS);
            SmartLog.d(TAG, "await = " + await);
        } catch (InterruptedException e) {
            SmartLog.e(TAG, "pauseTimeLine: "
                    + e.getMessage());
        }

        if (playCallback != null) {
            playCallback.onPlayStopped();
        }
    }

    /**
     * Rejects the call in COMPILE and for ranges that are reversed, shorter than one slice or
     * outside the timeline, reporting onPlayFailed; start 0 and end 30 fails because 30 is under
     * 40. Otherwise it pauses any other non-idle state, sets the current time to the start and
     * schedules PlayTask with the end position on the playback timer.
     */
    public synchronized void playTimeLine(long startPosition, long endPosition) {
        HAETimeLine timeLine = getTimeLine();
        if (timeLine == null) {
            SmartLog.e(TAG, "playTimeLine failure, mTimeLine is null");
            return;
        }

        if (stateMachine.getState() == State.COMPILE) {
            if (playCallback != null) {
                playCallback.onPlayFailed();
            }
            return;
        }
        SmartLog.d(TAG, "playTimeLine startTime: " + startPosition + " endTime: " + endPosition);
        if (startPosition > endPosition || endPosition - startPosition < TIMER_PLAY_PERIOD
                || startPosition < timeLine.getStartTime() || endPosition > this.timeLine.getEndTime()) {
            SmartLog.e(TAG, "playTimeLine inValid param");
            if (playCallback != null) {
                playCallback.onPlayFailed();
            }
            return;
        }
        if (stateMachine.getState() != State.IDLE) {
            SmartLog.w(TAG, "playTimeLine must be in the idle state");
            pauseTimeLine();
        }
        stateMachine.play();
        timeLine.setCurrentTime(startPosition);

        playbackTimer.schedule(new PlayTask(this, timeLine, endPosition));
    }

    /**
     * Copies the saved mute flag only when the editor property exists, and loads the timeline only
     * while the editor still has one, so after stopEditor only the mute flag changes.
     */
    public void restoreProject(HAEDataProject projectData) {
        SmartLog.d(TAG, "restoreProject");
        if (null == projectData) {
            SmartLog.e(TAG, "restoreProject data is invalid");
            return;
        }
        HAEDataEditorProperty property = projectData.getEditorProperty();
        if (null != property) {
            globalMuteState = property.getGlobalMuteState();
        }
        if (null != timeLine) {
            timeLine.loadFromDraft(projectData.getTimeline());
        }
    }

    /**
     * Fails with only a SaveDraft event and a log, not through launchCallback, when there is no
     * instance, timeline, manager or project id. A draft record missing from storage is created
     * under the same id; the converted timeline is stored as both the timeline and the asset lane
     * list before updateProjectSize runs and its result is posted.
     */
    public void saveProject(LaunchCallback launchCallback) {
        if (null == instance || null == timeLine || null == projectManager) {
            SmartLog.e(TAG, "saveProject failed");
            HianalyticsEventAudioAbility.postEvent("SaveDraft", "base", false);
        } else if (null == projectId || projectId.isEmpty()) {
            HianalyticsEventAudioAbility.postEvent("SaveDraft", "base", false);
            SmartLog.e(TAG, "saveProject ProjectId is invalid");
        } else {
            SmartLog.d(TAG, "saveProject projectId: " + projectId);
            HAEDataProject projectData = projectManager.getDataProject(projectId);
            if (null == projectData) {
                projectData = projectManager.createNewProject(projectId);
            }
            if (null == projectData) {
                HianalyticsEventAudioAbility.postEvent("SaveDraft", "base", false);
                SmartLog.e(TAG, "saveProject: " + projectId + " failed");
                return;
            }
            HAEDataTimeline dataTimeline = timeLine.convertToDraft();
            projectData.setTimeline(dataTimeline);
            projectData.setAssetLaneList(dataTimeline.getAssetLaneList());

            HianalyticsEventAudioAbility.postEvent("SaveDraft", "base", projectManager.updateProjectSize(projectData, launchCallback, this));
        }
    }

    /**
     * Seeks with no completion callback.
     */
    public synchronized void seekTimeLine(long timeStamp) {
        seekTimeLine(timeStamp, null);
    }

    public void setExportAudioCallback(ExportAudioCallback callback) {
        this.exportCallback = callback;
    }

    public void setGlobalMuteState(boolean isGlobalMuteOn) {
        SmartLog.d(TAG, "setGlobalMuteState: " + isGlobalMuteOn);
        this.globalMuteState = isGlobalMuteOn;
    }

    /**
     * Replaces any previous callback; passing null stops notifications.
     */
    public synchronized void setPlayCallback(PlayCallback callback) {
        this.playCallbackRef = new WeakReference<>(callback);
        this.playCallback = playCallbackRef.get();
    }

    /**
     * Replaces the playback timer with one whose period is the base divided by the speed using
     * integer division, so speed 3 gives 13. A play scheduled on the old timer is cancelled, not
     * moved to the new one.
     */
    public void setPlaySpeed(int playSpeed) {
        if (null != playbackTimer) {
            playbackTimer.cancel();
        }
        playbackTimer = new AudioTimer(TIMER_PLAY_PERIOD / playSpeed);
    }

    /**
     * Export is interrupted and resources are released before the state becomes STOP. It then
     * waits up to 200 ms for StopTask before dropping the timeline, quitting the thread and
     * clearing the instance if it is still this editor.
     */
    public synchronized void stopEditor() {
        // Only null is checked here, so an editor already replaced by a later create still stops.
        if (null == instance) {
            return;
        }
        if (stateMachine.getState() == State.STOP) {
            SmartLog.w(TAG, "stopEditor: engine is in the stop state already");
            return;
        }
        // Called before the state becomes STOP because interruptAudioExport acts only in COMPILE.
        interruptAudioExport();
        WaveformManager.getInstance().releaseAll();
        AudioResourceManager.getInstance().release();
        SmartLog.d(TAG, "stopEditor start");
        stateMachine.stop();
        playbackTimer.cancel();

        Handler handler = engineThread.getHandler();
        if (null == handler) {
            return;
        }
        // Queued pause or seek work is dropped so StopTask is the last task before the thread
        // quits.
        handler.removeCallbacksAndMessages(null);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        handler.post(new StopTask(this, countDownLatch));
        try {
            boolean await = countDownLatch.await(200, TimeUnit.MILLISECONDS);
            SmartLog.d(TAG, "await = " + await);
        } catch (InterruptedException e) {
            SmartLog.e(TAG, "stopEditor: " + e.getMessage());
        }
        // Cleared only after StopTask has run or the 200 ms wait has ended.
        timeLine = null;
        engineThread.quit();
        SmartLog.d(TAG, "stopEditor finish");
        // Compared under the class lock so a newer editor made by create is not cleared.
        synchronized (HuaweiAudioEditor.class) {
            if (instance == this) {
                instance = null;
            }
        }
        SdkReleaseEvent.postReleaseEvent();
    }

    /**
     * Rejects only a null context; an empty id makes the local constructor create a new project.
     * The new editor replaces the stored instance under the class lock, and the previous editor is
     * not stopped.
     */
    public static HuaweiAudioEditor create(Context context, String innerProjectId) {
        if (context == null) {
            throw new IllegalArgumentException("create invalid context");
        }

        synchronized (HuaweiAudioEditor.class) {
            instance = new HuaweiAudioEditor(context, innerProjectId);
        }

        com.huawei.hms.audioeditor.sdk.hianalytics.impl.SdkCreateEvent.postCreateEvent();
        return instance;
    }

    /**
     * Does nothing in STOP or for a time outside the timeline; states other than idle and seek are
     * paused first. Each seek clears queued engine-thread work before posting SeekTask, so of
     * several seeks posted before the thread reaches them only the last runs. The method returns
     * before SeekTask runs.
     */
    public void seekTimeLine(long timeStamp, SeekCallback callback) {
        synchronized (this) {
            SmartLog.d(TAG, "seekTimeLine: " + timeStamp);
            if (stateMachine.getState() == State.STOP) {
                SmartLog.w(TAG, "seekTimeLine: engine is in the stop state");
                return;
            }
            // SEEK is allowed so a seek made while an earlier one is still pending does not pause
            // first.
            if (stateMachine.getState() != State.IDLE && stateMachine.getState() != State.SEEK) {
                SmartLog.w(TAG, "seekTimeLine: engine must be in idle or seek state");
                pauseTimeLine();
            }

            HAETimeLine timeLine = getTimeLine();
            if (null == timeLine) {
                SmartLog.e(TAG, "mTimeLine is null");
                return;
            }
            if (timeStamp < timeLine.getStartTime() || timeStamp > timeLine.getEndTime()) {
                SmartLog.e(TAG, "seekTimeLine unValid timeStamp");
                return;
            }
            Handler handler = engineThread.getHandler();
            if (null == handler) {
                return;
            }
            // The state is set to SEEK before the task is posted.
            stateMachine.seek();
            handler.removeCallbacksAndMessages(null);
            handler.post(new SeekTask(this, timeStamp, timeLine, callback));
        }
    }

    /**
     * Needs a context and a project with a non-empty id, else throws. Unlike create(Context,
     * String) it posts no create event, and the editor it builds has no projectId.
     */
    public static HuaweiAudioEditor create(Context context, HAEDataProject projectData) {
        if (context == null || projectData == null || null == projectData.getId() || projectData.getId().isEmpty()) {
            throw new IllegalArgumentException("create invalid parameter,context:"
                    + context + ",project:" + projectData);
        }

        synchronized (HuaweiAudioEditor.class) {
            instance = new HuaweiAudioEditor(context, projectData);
        }
        return instance;
    }

    /**
     * Checks the id again and builds an empty timeline; the project data is not applied here and
     * projectId stays null.
     */
    private HuaweiAudioEditor(Context context, HAEDataProject projectData) {
        SmartLog.d(TAG, "HuaweiAudioEditor load from template");
        if (projectData == null || TextUtils.isEmpty(projectData.getId())) {
            throw new IllegalArgumentException("project or project id can't be empty");
        }

        projectManager = ProjectManager.getInstance();
        timeLine = new HAETimeLine();
        timeLineWrapper = new TimeLineWrapper(timeLine);
        contextRef = new WeakReference<>(context);

        CreateMode mode = CreateMode.TEMPLATE;
    }

    /**
     * An empty id makes ProjectManager create a new project whose id is kept; any other id is
     * taken as is, without checking that the draft exists.
     */
    private HuaweiAudioEditor(Context context, String innerProjectId) {
        SmartLog.d(TAG, "HuaweiAudioEditor load from local");
        projectManager = ProjectManager.getInstance();
        if (TextUtils.isEmpty(innerProjectId)) {
            projectId = projectManager.createProject();
        } else {
            projectId = innerProjectId;
        }
        timeLine = new HAETimeLine();
        timeLineWrapper = new TimeLineWrapper(timeLine);
        contextRef = new WeakReference<>(context);

        CreateMode mode = CreateMode.LOCAL;
    }

    /**
     * Runs on the engine thread and counts down even when the timeline is null, so pauseTimeLine's
     * wait ends at once instead of timing out.
     */
    private static class PauseTask implements Runnable {
        private HAETimeLine timeLine;

        private CountDownLatch mLatch;

        public PauseTask(HAETimeLine timeLine, CountDownLatch latch) {
            this.timeLine = timeLine;
            this.mLatch = latch;
        }

        @Override
        public void run() {
            if (timeLine != null) {
                timeLine.pauseInvisible();
            }
            mLatch.countDown();
        }
    }

    public enum CreateMode {
        LOCAL,
        TEMPLATE
    }

    /**
     * Each state carries a fixed int, IDLE 0 through COMPILE 4, read through getValue.
     */
    public enum State {
        IDLE(0),
        STOP(1),
        PLAY(2),
        SEEK(3),
        COMPILE(4);

        private int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * exportAudio calls onCompileFailed with a code for each rejected input, and onCompileProgress
     * after each slice with the current time and the total duration.
     */
    public interface ExportAudioCallback {
        void onCompileFailed(int ret, String msg);

        void onCompileFinished();

        void onCompileProgress(long currentTime, long duration);
    }

    /**
     * onPlayFailed comes from playTimeLine on COMPILE or a bad range; onPlayStopped comes from
     * each pauseTimeLine call that gets past the STOP and handler checks.
     */
    public interface PlayCallback {
        void onPlayFailed();

        void onPlayFinished();

        void onPlayProgress(long currentTime);

        void onPlayStopped();
    }

    /**
     * Handed to SeekTask; only the two-argument seekTimeLine sets it, and the one-argument form
     * passes null.
     */
    public interface SeekCallback {
        void onSeekFinished();
    }
}
