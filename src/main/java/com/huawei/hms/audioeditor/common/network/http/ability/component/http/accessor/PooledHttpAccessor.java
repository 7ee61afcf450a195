/*
 * Runs each HTTP request on a thread pool rather than on the caller's thread, and logs the queue
 * depth and a per-stage timing breakdown when the request ends. submit() checks the inputs and
 * connectivity, records the accessor by event id, then hands it to the trace manager or to
 * dispatch(). dispatch() picks a pool and queues this object, whose run() sends the request, maps
 * the outcome or exception to the callback, and in its finally block clears the record and logs
 * the result. While a request is recorded, the static abort() can flag it through the sender's
 * message context.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.AbortRequestException;
import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.NetworkException;
import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.ParameterException;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.constants.DataFromKeys;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.sender.MessageSender;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.MessageContext;
import com.huawei.hms.audioeditor.common.network.http.ability.util.network.NetworkStartup;
import com.huawei.hms.audioeditor.common.utils.CastUtils;
import com.huawei.hms.audioeditor.common.utils.ResponseSizeConfig;
import com.huawei.hms.audioeditor.common.utils.StringUtils;
import com.huawei.hms.audioeditor.common.utils.TaskExecutor;
import com.huawei.hms.audioeditor.sdk.support.DelayAnalyzer;
import com.huawei.hms.audioeditor.sdk.monitor.DelayAnalyzerFactory;
import com.huawei.hms.audioeditor.sdk.monitor.HttpAccessor;
import com.huawei.hms.audioeditor.sdk.monitor.HttpTraceManager;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.monitor.Trace;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLProtocolException;

/*
 * 用线程池分发发送请求
 * 记录排队数量与各阶段耗时日志
 */
public class PooledHttpAccessor<EventT extends HttpEvent, ResponseT extends HttpResponse> implements HttpAccessor, Runnable {
    /**
     * Default pool for network requests that name no special pool group.
     */
    public static final ThreadPoolExecutor netPool;
    /**
     * Pool for requests whose data source is the cache; it has a fixed size equal to corePoolSize.
     */
    public static final ThreadPoolExecutor cachePool;
    private static final int cpuCount;
    /**
     * 核心线程数为cpu核数减一，限制在2到4之间
     */
    private static final int corePoolSize;

    // 记录进行中的请求，key为eventId
    private static final Map<String, PooledHttpAccessor<?, ?>> runningAccessors = new ConcurrentHashMap<>();

    static {
        // Each delay is measured between two named points. This class marks only begn_send_poit,
        // pop_queu_poit and fin_cbk_poit; the other points are left to code that receives the
        // analyzer through request.setDelayAnalyzer.
        DelayAnalyzer.defineDelay("PoolAccessor", "wait_in_q_dely", "begn_send_poit", "pop_queu_poit", false);
        DelayAnalyzer.defineDelay("PoolAccessor", "req_cnvt_dely", "pop_queu_poit", "fin_req_cnvt_poit", false);
        DelayAnalyzer.defineDelay("PoolAccessor", "recv_dely", "fin_req_cnvt_poit", "recv_resp_poit", false);
        DelayAnalyzer.defineDelay("PoolAccessor", "msg_cnvt_dely", "recv_resp_poit", "fin_msg_cnvt", false);
        DelayAnalyzer.defineDelay("PoolAccessor", "cbk_proc_dely", "fin_msg_cnvt", "fin_cbk_poit", false);
        DelayAnalyzer.defineDelay("PoolAccessor", "http_conn_dely", "http_begn_conn_poit", "http_end_conn_poit", false);
        DelayAnalyzer.defineDelay("PoolAccessor", "http_send_dely", "http_end_conn_poit", "http_end_send_poit", false);
        DelayAnalyzer.defineDelay("PoolAccessor", "http_recv_dely", "http_end_send_poit", "recv_resp_poit", false);
    }

    static {
        cpuCount = Runtime.getRuntime().availableProcessors();
        // Clamps cpuCount - 1 to the range 2..4; for example, 8 CPUs give min(7, 4) = 4, and 2
        // CPUs give min(1, 4) = 1, which is raised to 2.
        corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
        netPool =
            new ThreadPoolExecutor(corePoolSize, corePoolSize * 2, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new PoolThreadFactory(false)); // 网络线程池
        cachePool =
            new ThreadPoolExecutor(corePoolSize, corePoolSize, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new PoolThreadFactory(true)); // 本地缓存线程池
    }

    /**
     * One analyzer per accessor, so the timing points of concurrent requests never mix.
     */
    private final DelayAnalyzer delayAnalyzer;
    private MessageSender<EventT, ResponseT, ?, ?> sender;
    private EventT request;
    /**
     * Queue length seen just before submission; it stays -1 if dispatch() never read it.
     */
    private int waitNum = -1;
    /**
     * Identity hash of the chosen executor, used only to tell pools apart in the finish log.
     */
    private int poolHash; // 标记线程池编号
    /**
     * Java priority of the worker thread, read in run() after any Android priority change.
     */
    private int threadPriority; // 标记线程优先级
    private long threadId; // 线程id

    /**
     * Must be a BaseHttpCallback, since every result path casts it to that type.
     */
    private final HttpCallback<EventT, ResponseT> callback;

    public PooledHttpAccessor(EventT request, MessageSender<EventT, ResponseT, ?, ?> sender, HttpCallback<EventT, ResponseT> callback) {
        this.request = request;
        this.sender = sender;
        this.callback = callback;
        this.delayAnalyzer = DelayAnalyzerFactory.create("PoolAccessor");
    }

    /**
     * Reached either directly from submit() or through the trace manager's interception, which
     * receives this accessor.
     */
    private void dispatch() {
        SmartLog.i("PooledAccessor", "syn-if:" + request.getInterfaceName() + ", id:" + delayAnalyzer.getId() + ", from:"
            + request.getDataFrom());
        delayAnalyzer.markPoint("begn_send_poit");
        // Cache requests go to cachePool; requests with an empty or null special group go to
        // netPool; any other group uses that group's executor from TaskExecutor.
        ThreadPoolExecutor executor =
            isCacheSource()
                ? PooledHttpAccessor.cachePool
                : (StringUtils.isEmpty(request.getSpecialPoolGroup()) ? PooledHttpAccessor.netPool
                    : TaskExecutor.getExecutor(request.getSpecialPoolGroup(), -1, -1));
        poolHash = executor.hashCode();
        // Read before submit, so the count excludes this task.
        waitNum = executor.getQueue().size();
        try {
            Future<?> future = executor.submit(this);
            if (future.isCancelled()) {
                SmartLog.w("PooledAccessor", "submit task,  Future is cancelled");
            }
        } catch (RejectedExecutionException exception) {
            // A rejected task never runs, so the callback gets -2 here instead of from run().
            SmartLog.e("PooledAccessor", "gotoSubmit Rejected!");
            ((BaseHttpCallback) callback).onFailure(request, -2);
        }
    }

    /**
     * Both submit() and run() use this test, so a request's data source decides its pool, its
     * priority and whether it is checked and intercepted.
     */
    private boolean isCacheSource() {
        // The cache data source picks the cache pool, skips the connectivity check and skips trace
        // interception.
        return request.getDataFrom() == DataFromKeys.FROM_CACHE;
    }

    /**
     * Copies the status code from the sender's message context into the event, writing an empty
     * string when the attribute is absent or is not an Integer.
     */
    private void setHttpCode() {
        if (request == null || sender == null || sender.getMessageContext() == null) {
            SmartLog.w("HttpClient", "setHttpCodeToEvent params error!");
            return;
        }
        // 从MessageContext中获取该请求相关的属性
        // 存储HTTP返回码
        Integer responseCode = CastUtils.cast(sender.getMessageContext().getAttribute("HTTP Status-Code"), Integer.class);
        request.setHttpCode(responseCode == null ? "" : String.valueOf(responseCode));
    }

    /**
     * Entry point; a null request, callback or sender makes it return silently without calling the
     * callback.
     */
    public void submit() {
        if (request == null || callback == null || sender == null) {
            SmartLog.w("HttpClient", "event,callback or sender is null. This request will not submitted.");
            return;
        }

        // Cache reads skip the connectivity check; a network request while offline fails at once
        // with -4 and is never recorded.
        if (!NetworkStartup.isNetworkConn() && !isCacheSource()) {
            SmartLog.w("HttpClient", "net work is not conn!");
            ((BaseHttpCallback) callback).onFailure(request, -4);
            return;
        }

        // 记录请求到一个静态 map中, 当本次请求结束时，清除这条记录
        runningAccessors.put(request.getEventId(), this);

        // Cache requests skip the trace interception and are queued at once.
        if (isCacheSource()) {
            dispatch();
            return;
        }

        if (HttpTraceManager.getInstance().shouldIntercept(request)) {
            SmartLog.i("PooledAccessor",
                StringBuilders.newBuilder("http intercept start: ").append(request.getInterfaceName()).toString());
            HttpTraceManager.getInstance().intercept(this, request);
        } else {
            dispatch();
        }
    }

    @Override
    public void run() {
        // Ends the wait_in_q_dely span that dispatch() started with begn_send_poit.
        delayAnalyzer.markPoint("pop_queu_poit");
        // Android's thread priority is raised only for cache work; network threads keep their
        // default.
        if (isCacheSource()) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        }

        Trace trace = new Trace();
        trace.bindEvent(request);
        Thread currentThread = Thread.currentThread();
        threadPriority = currentThread.getPriority();
        threadId = currentThread.getId();
        HttpTraceManager.getInstance().onTraceStart(trace);

        String eventId = request.getEventId();
        // Gives the sender path the analyzer, so it can mark the conversion and http_* points that
        // logFinish() reads.
        request.setDelayAnalyzer(delayAnalyzer);
        ResponseT response = null;
        try {
            response = sender.send(request);
            // The context is released before setHttpCode() reads its status attribute, and the
            // finally block passes it to trace.finish() again.
            MessageContext messageContext = sender.getMessageContext();
            if (messageContext != null) {
                messageContext.release();
            }

            setHttpCode();

            // A null response without an exception counts as a failure with code -2.
            if (response != null) {
                warnIfBodyTooLarge(response);
                ((BaseHttpCallback) callback).onResponse(request, response);
            } else {
                SmartLog.w("HttpClient", "Inner response null " + eventId);
                HttpTraceManager.getInstance().onEmptyResponse(trace);
                ((BaseHttpCallback) callback).onFailure(request, -2);
            }
        } catch (NetworkException ex) {
            // NetworkException carries its own failure code, which is passed to the callback
            // unchanged.
            SmartLog.e("HttpClient", "NetworkException " + eventId);
            setHttpCode();
            HttpTraceManager.getInstance().onTraceError(trace, ex);
            ((BaseHttpCallback) callback).onFailure(request, ex.getCode());
        } catch (ParameterException pe) {
            SmartLog.e("HttpClient", "ParameterException " + eventId, pe);
            setHttpCode();
            HttpTraceManager.getInstance().onTraceError(trace, pe);
            ((BaseHttpCallback) callback).onFailure(request, 900012);
        } catch (AbortRequestException are) {
            // An aborted request is traced and logged, but the callback is not called.
            setHttpCode();
            HttpTraceManager.getInstance().onTraceError(trace, are);
            SmartLog.w("HttpClient",
                new StringBuilder("Http-AbortRuntimeException ").append(eventId).append(" aborted.").toString());
        } catch (SocketTimeoutException se) {
            // This catch and the SSL catch must come before IOException because both types are
            // subclasses of it; timeouts report 900004, and SSL and other I/O errors report
            // 900000.
            SmartLog.e("HttpClient", "Http-TimeOutException " + eventId, se);
            setHttpCode();
            HttpTraceManager.getInstance().onTraceError(trace, se);
            ((BaseHttpCallback) callback).onFailure(request, 900004);
        } catch (SSLProtocolException SSLe) {
            SmartLog.e("HttpClient", "Https-SSLProtocolException " + eventId, SSLe);
            setHttpCode();
            HttpTraceManager.getInstance().onTraceError(trace, SSLe);
            ((BaseHttpCallback) callback).onFailure(request, 900000);
        } catch (IOException ioe) {
            SmartLog.e("HttpClient", "Http-IOException " + eventId, ioe);
            setHttpCode();
            HttpTraceManager.getInstance().onTraceError(trace, ioe);
            ((BaseHttpCallback) callback).onFailure(request, 900000);
        } catch (Exception e) {
            // Any other exception or Throwable reports -2, so every path except an abort calls the
            // callback exactly once.
            SmartLog.e("HttpClient", "Http-Exception " + eventId, e);
            setHttpCode();
            HttpTraceManager.getInstance().onTraceError(trace, e);
            ((BaseHttpCallback) callback).onFailure(request, -2);
        } catch (Throwable tx) {
            SmartLog.e("HttpClient", "Http-Throwable " + eventId, tx);
            setHttpCode();
            HttpTraceManager.getInstance().onTraceError(trace, tx);
            ((BaseHttpCallback) callback).onFailure(request, -2);
        } finally {
            // Runs again after each catch, so the status code is set even if a callback threw.
            setHttpCode();
            delayAnalyzer.markPoint("fin_cbk_poit");
            logFinish(response);
            // Removing the entry here makes abort() return false for this event id from now on.
            runningAccessors.remove(eventId);
            trace.finish(request, response, sender.getMessageContext());
            HttpTraceManager.getInstance().onTraceEnd(trace);
        }
    }

    /**
     * Only logs a warning; an oversized body is still passed to onResponse.
     */
    private void warnIfBodyTooLarge(ResponseT response) {
        if (ResponseSizeConfig.getInstance().isSizeCheckEnabled()
            && response.getBodySize() > ResponseSizeConfig.getInstance().getMaxBodySize()) {
            SmartLog.w(
                "PooledAccessor",
                StringBuilders.newBuilder("response body is toooooo big, req: ").append(request.getInterfaceName())
                    .append(", size: ").append(response.getBodySize()).toString());
        }
    }

    /**
     * Returns true only when the event is still recorded and its sender has a message context; the
     * request is not stopped here but flagged through the "aborted" attribute, which the sender
     * path is expected to act on.
     */
    public static boolean abort(String eventId) {
        PooledHttpAccessor<?, ?> pooledHttpAccessor = runningAccessors.get(eventId);
        if (pooledHttpAccessor == null) {
            return false;
        }
        // The trace manager is told of the abort even when the flag cannot be set and false is
        // returned.
        HttpTraceManager.getInstance().onAbort(pooledHttpAccessor.request);
        MessageContext messageContext =
            pooledHttpAccessor.sender == null ? null : pooledHttpAccessor.sender.getMessageContext();
        if (messageContext != null) {
            messageContext.setAttribute("aborted", true);
            SmartLog.d("PooledAccessor", "success abort event:" + eventId);
            return true;
        } else {
            SmartLog.w("HttpClient", "messageContext is null,abandon this abort.");
            SmartLog.d("PooledAccessor", "abandon abort event:" + eventId);
            return false;
        }
    }

    /**
     * Names threads pa-net-1, pa-net-2, … or pa-cache-1, …, with one counter per factory and so
     * per pool.
     */
    private static class PoolThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        PoolThreadFactory(boolean isCache) {
            this.namePrefix = StringBuilders.newBuilder("pa-").append(isCache ? "cache-" : "net-").toString();
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, this.namePrefix + this.threadNumber.getAndIncrement());
            // Forces non-daemon threads even if the creating thread is a daemon.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // Only logs; an uncaught error still ends that worker thread.
            t.setUncaughtExceptionHandler(new ThreadExceptionLogger());
            return t;
        }
    }

    private static class ThreadExceptionLogger implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            SmartLog.e("PooledAccessor",
                StringBuilders.newBuilder("ThreadPool found uncaught exception: ").append(t.getName()).toString(), e);
        }
    }

    /**
     * Called from run()'s finally block, so it runs once for every request that reached a worker
     * thread, with response null on failure.
     */
    private void logFinish(ResponseT response) {
        StringBuilder sb = new StringBuilder();

        // A null response logs size -1, code -1 and result false; a null group logs as "default",
        // while an empty group string, which also uses netPool, logs as empty.
        sb.append("fin-if:").append(request.getInterfaceName()).append(", id:").append(delayAnalyzer.getId())
            .append(", size:").append(response == null ? -1L : response.getBodySize()).append(", from:")
            .append(request.getDataFrom()).append(", group:")
            .append((request.getSpecialPoolGroup() == null ? "default" : request.getSpecialPoolGroup()))
            .append(", result:").append(response != null && response.isResponseSuccess()).append(", code:")
            .append(response == null ? "-1" : response.getResponseResultCode()).append(", poolId:").append(poolHash)
            .append(", tid:").append(threadId).append(", tPry:").append(threadPriority).append(", waitNum:")
            .append(waitNum);

        sb.append(", waitDelay:").append(delayAnalyzer.getDelay("wait_in_q_dely"));
        sb.append(", reqConvertDelay:").append(delayAnalyzer.getDelay("req_cnvt_dely"));
        sb.append(", recvDelay:").append(delayAnalyzer.getDelay("recv_dely"));

        // The http_* delays are appended only when greater than -1, while the other delays are
        // always printed.
        long delayHttpConn = delayAnalyzer.getDelay("http_conn_dely");
        if (delayHttpConn > -1) {
            sb.append(", httpConnDelay:").append(delayHttpConn);
        }

        long delayHttpSend = delayAnalyzer.getDelay("http_send_dely");
        if (delayHttpSend > -1) {
            sb.append(", httpSendDelay:").append(delayHttpSend);
        }

        long delayHttpRecv = delayAnalyzer.getDelay("http_recv_dely");
        if (delayHttpRecv > -1) {
            sb.append(", httpRecvDelay:").append(delayHttpRecv);
        }
        sb.append(", respConvertDelay:").append(delayAnalyzer.getDelay("msg_cnvt_dely"));
        sb.append(", callbackDelay:").append(delayAnalyzer.getDelay("cbk_proc_dely"));

        SmartLog.i("PooledAccessor", sb.toString());
    }
}
