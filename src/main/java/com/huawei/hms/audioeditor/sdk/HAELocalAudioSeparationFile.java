/*
 * Queues audio separation requests in one process-wide instance and runs them one at a time.
 * startSeparationTask turns the current instruments list into a new request and state and appends
 * it to pendingRequests. It starts the head of the queue only when running is false.
 * finishCurrentTask removes the finished currentRequest and then either starts the new head or
 * clears running. cancel and cancelAllTasks stop the active separation where there is one, mark
 * the affected state, and report result code 90001. setInstruments must be called before
 * startSeparationTask, because each request takes that list by reference.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.separation.SeparationRequest;
import com.huawei.hms.audioeditor.sdk.separation.SeparationState;
import com.huawei.hms.audioeditor.sdk.separation.TaskCompletionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HAELocalAudioSeparationFile {
    /**
     * Created lazily with double-checked locking; volatile makes sure other threads see a fully
     * built instance once the field is non-null.
     */
    public static volatile HAELocalAudioSeparationFile instance = null;

    /**
     * True from the first started task until the queue drains or cancelAllTasks runs; while true,
     * startSeparationTask only enqueues and never starts a second task.
     */
    public boolean running;

    /**
     * Assigned by reference to every request and state built afterwards, so all of them share this
     * one list object until setInstruments replaces it.
     */
    public List<String> instruments;

    /**
     * Replaced on every startSeparationTask; earlier states stay reachable through their requests.
     */
    public SeparationState currentState;

    public static HAELocalAudioSeparationFile getInstance() {
        if (instance == null) {
            synchronized (HAELocalAudioSeparationFile.class) {
                if (instance == null) {
                    instance = new HAELocalAudioSeparationFile();
                }
            }
        }
        return instance;
    }

    /**
     * Separate requests cache pool
     */
    public CopyOnWriteArrayList<SeparationRequest> pendingRequests = new CopyOnWriteArrayList<>();
    /**
     * The request whose separation is running; finishCurrentTask removes exactly this object from
     * the queue.
     */
    public SeparationRequest currentRequest;

    /**
     * Start processing tasks
     */
    public final void startNextTask() {
        if (pendingRequests.isEmpty()) {
            return;
        }

            // The head stays in pendingRequests while it runs and is removed only in
            // finishCurrentTask, so requests added meanwhile queue behind it.
            SeparationRequest request = pendingRequests.get(0);
            currentRequest = request;
            request.state.startSeparation(request.taskId, request.srcPath, request.zipFilePath,
                    new TaskCompletionListener(this));

    }

    /**
     * cancel audio separation
     */
    public void cancel(String taskId, String instrument) {
        // Walks backwards by index so that removing the matching entry does not shift the entries
        // still to be visited.
        for (int i = pendingRequests.size() - 1; i >= 0; i--) {
            SeparationRequest request = pendingRequests.get(i);
            // Every queued request with this task id that still lists the instrument is handled,
            // not just the first one.
            if (request != null && request.taskId.equals(taskId)
                    && request.instruments.contains(instrument)) {
                SeparationState state = request.state;
                state.canceledInstruments.add(instrument);

                // currentIndex points into state.instruments; the bounds check keeps get() from
                // throwing once the list is empty or every instrument has been processed.
                if (!state.instruments.isEmpty() && state.currentIndex < state.instruments.size()) {
                    if (state.instruments.get(state.currentIndex).equals(instrument)
                            && state.voiceSeparation != null) {
                        // Cancel the current instrument separation
                        state.voiceSeparation.cancel();
                    }
                    // state.instruments is the same list object as request.instruments, so this
                    // removal also shrinks the list checked below. For example, with [vocals,
                    // drums] and currentIndex 1, cancelling drums stops the running separation and
                    // leaves [vocals].
                    state.instruments.remove(instrument);
                    state.reportResult("90001", false);
                }

                // Drops the request only after all of its instruments have been cancelled.
                if (request.instruments.isEmpty()) {
                    pendingRequests.remove(request);
                }
            }

        }
    }

    /**
     * cancel all task
     */
    public void cancelAllTasks() {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so the clear() that follows cannot
        // disturb this loop.
        for (SeparationRequest request : pendingRequests) {
            if (request != null) {
                SeparationState state = request.state;
                // The caller's onCancel runs before the state is flagged and the engine is
                // stopped.
                if (state.callBack != null) {
                    state.callBack.onCancel();
                }
                state.cancelled = true;
                if (state.voiceSeparation != null) {
                    state.voiceSeparation.cancel();
                }
                state.reportResult("90001", false);
            }
        }
        pendingRequests.clear();
        // Cleared so that the next startSeparationTask starts its task immediately.
        running = false;
    }

    /**
     * setInstruments
     */
    public void setInstruments(List<String> instruments) {
        this.instruments = instruments;
    }

    /**
     * start audio separation
     */
    public void startSeparationTask(String taskId, String srcPath, String zipFilePath, AudioSeparationCallBack callBack) {
        currentState = new SeparationState();
        currentState.instruments = instruments;
        currentState.callBack = callBack;
        // results is created only for a non-empty instrument list; otherwise it keeps whatever
        // SeparationState gives it by default.
        if (instruments != null && !instruments.isEmpty()) {
            currentState.results = new ArrayList<>();
        }

        SeparationRequest request = new SeparationRequest();
        request.taskId = taskId;
        request.srcPath = srcPath;
        request.instruments = instruments;
        request.zipFilePath = zipFilePath;
        request.callBack = callBack;
        request.state = currentState;
        pendingRequests.add(request);

        // A task is already running, so this request waits until finishCurrentTask reaches it.
        if (running) {
            return;
        }

        running = true;

        startNextTask();
    }

    /**
     * Completion step of the queue: it removes the current request, clears running if nothing is
     * left, and otherwise starts the next head.
     */
    public static void finishCurrentTask(HAELocalAudioSeparationFile audioSeparationFile) {
        audioSeparationFile.pendingRequests.remove(audioSeparationFile.currentRequest);
        if (audioSeparationFile.pendingRequests.isEmpty()) {
            audioSeparationFile.running = false;
            return;
        }
        audioSeparationFile.startNextTask();
    }
}
