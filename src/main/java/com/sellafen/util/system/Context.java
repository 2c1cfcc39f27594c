/*
 * Keeps per-thread context (access control, log, output sink and commit listeners) in
 * ThreadLocals, beside process-wide state: one Controller, a list of threads marked terminated,
 * and a name-to-service registry. Static readers such as getCurrentLog, print and lookup work on
 * any thread; when nothing is set they fall back to the default log or drop the output. Writes go
 * through the Controller installed with setContextController, and each of its setters except
 * dispose first checks that it is still the installed one. createThread snapshots the creator's
 * context through the controller and installs it in the new thread before the runnable runs.
 */
package com.sellafen.util.system;

import com.sellafen.util.misc.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 线程相关的上下文：访问控制、日志、输出、提交监听器以及命名服务<br>
 */
public class Context {

    /**
     * 传统的环境输出接口
     */
    public static interface ContextOutput {

        void print(String value);

        void println(String value);

        void flush();
    }

    // ////////////////////////////////////////
    // context controller and services
    // ////////////////////////////////////////
    /**
     * 上下文控制器
     */
    private static Controller _ctrl = null;

    /**
     * 访问控制上下文，实际上是用户权限
     */
    private static ThreadLocal _aclContext = new ThreadLocal();

    /**
     * log
     */
    private static ThreadLocal _log = new ThreadLocal();

    /**
     * 输出流
     */
    private static ThreadLocal _out = new ThreadLocal();

    /**
     * 提交监听器列表
     */
    private static ThreadLocal _commitListeners = new ThreadLocal();

    /**
     * context terminated threads
     * 被终止的线程列表
     */
    private static final ArrayList<Thread> _termThreads = new ArrayList<Thread>(1);

    /**
     * Shared by every thread, unlike the ThreadLocals above; filled only through
     * Controller.register.
     */
    private static final HashMap<String, Object> _services = new HashMap<String, Object>();

    /**
     * @return 获得当前上下文中的访问控制上下文，及用户权限
     */
    public static ACLContext getCurrentACLContext() {
        // Null on a thread that never had an ACL context set or copied in by createThread.
        return (ACLContext)_aclContext.get();
    }

    /**
     * 验证是否有指定权限
     * @param permission
     */
    public static void checkPermission(int permission)
            throws AuthorizationException {
        // With no controller installed this throws ProgrammingError; otherwise the controller
        // decides, and the base Controller accepts every permission.
        ProgrammingError.check(isInitialized(), "Context not initialized");
        _ctrl.checkPermission(permission);
    }

    /**
     * @return 是否初始化了上下文控制器
     */
    public static boolean isInitialized() {
        return _ctrl != null;
    }

    /**
     * @return 获得上下文的日志接口
     */
    public static Log getCurrentLog() {
        Log log = (Log)_log.get();
        if (log == null) {
            log = Log.getDefaultLog();
        }
        return log;
    }

    /**
     * 输出值到上下文环境中
     * @param value
     */
    public static void print(String value) {
        // Every output method reads this thread's sink first; with none set, the text is silently
        // dropped.
        ContextOutput out = (ContextOutput)_out.get();
        if (out != null) {
            out.print(value);
        }
    }

    /**
     * 输出一行数据
     * @param value
     */
    public static void println(String value) {
        ContextOutput out = (ContextOutput)_out.get();
        if (out != null) {
            out.println(value);
        }
    }
    
    /**
     * 打印空行
     */
    public static void println() {
        ContextOutput out = (ContextOutput)_out.get();
        if (out != null) {
            out.println("");
        }
    }

    /**
     * 输出一个异常的堆栈信息之类
     */
    public static void printStackTrace(Throwable t) {
        ContextOutput out = (ContextOutput)_out.get();
        if (out != null) {
            // Closing the PrintWriter flushes the rendered trace into memory, so it goes out as
            // one println.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            pw.close();
            out.println(sw.getBuffer().toString());
        }
    }

    /**
     * 刷新上下文输出
     */
    public static void flush() {
        ContextOutput out = (ContextOutput)_out.get();
        if (out != null) {
            out.flush();
        }
    }

    /**
     * 通过名字查找服务对象
     * @param name 服务的名字
     * @return 对象实例，未注册时为null
     */
    public static Object lookup(String name) {
        // Null for a name never registered or already unregistered.
        return _services.get(name);
    }

    /**
     * if contex is initialized, this context info will be passed to the new
     * thread
     * 
     * @param runnable
     * @return
     */
    public static Thread createThread(final Runnable runnable) {
        Thread t;
        if (isInitialized()) {
            // Taken on the creating thread at creation time; the commit listener list goes in by
            // reference, so both threads then share one list.
            final HashMap orig = _ctrl.getContextInfo();
            t = new Thread(new Runnable() {

                public void run() {
                    // The controller is read again when the thread starts; if none is installed
                    // then, the runnable runs without the copied context.
                    if (_ctrl != null) {
                        _ctrl.setContextInfo(orig);
                    }
                    runnable.run();
                }
            });
            // Only the context branch renames: a thread created from 'main' is called
            // 'ContextThread:main'.
            t.setName("ContextThread:" + Thread.currentThread().getName());
        } else {
            t = new Thread(runnable);
        }
        return t;
    }

    /**
     * if contex is initialized, this context info will be passed to the new
     * thread
     * 
     * @param lowPriority if true, the thread priority is set to 3
     * @param runnable
     * @return
     */
    public static Thread createThread(boolean lowPriority, Runnable runnable) {
        Thread t = createThread(runnable);
        if (lowPriority) {
            // 3 is below Thread.NORM_PRIORITY, which is 5.
            t.setPriority(3);
        }
        return t;
    }

    public static void addCommitListener(CommitListener listener) {
        // The list is created lazily per thread, and duplicates are kept, so a listener added
        // twice is notified twice.
        ArrayList list = (ArrayList)_commitListeners.get();
        if (list == null) {
            list = new ArrayList();
            _commitListeners.set(list);
        }
        list.add(listener);
    }

    public static void checkTerminated() throws ContextTerminatedException {
        /*
         * 来查看调用该方法的线程是否已经被中止了
         */
        synchronized (_termThreads) {
            // Dead threads are pruned first so stale marks do not accumulate; termination is
            // cooperative, taking effect only when the marked thread reaches this call.
            if (_termThreads.size() > 0) {
                for (Iterator it = _termThreads.iterator(); it.hasNext();) {
                    Thread t = (Thread)it.next();
                    if (!t.isAlive()) {
                        it.remove();
                    }
                }
            }
            if (_termThreads.contains(Thread.currentThread())) {
                throw new ContextTerminatedException("Execution Terminated");
            }
        }
    }

    /**
     * Works only once installed with setContextController; check() makes calls on a disposed or
     * never-installed instance throw IllegalStateException.
     */
    public static class Controller {

        public final void setCurrentACLContext(ACLContext ctx) {
            check();
            _aclContext.set(ctx);
        }

        public final void setCurrentLog(Log log) {
            check();
            _log.set(log);
        }

        public final void setCurrentOutput(ContextOutput output) {
            check();
            _out.set(output);
        }

        /**
         * Marks live in a list: marking twice and unmarking once leaves the thread terminated,
         * since ArrayList.remove drops only the first match.
         */
        public final void setTerminated(Thread t, boolean value) {
            check();
            synchronized (_termThreads) {
                if (value) {
                    _termThreads.add(t);
                } else {
                    _termThreads.remove(t);
                }
            }
        }

        /**
         * Clears the list in place, so threads that received it through createThread lose those
         * listeners too.
         */
        public final void clearCommitListeners() {
        	/*
        	 * 清空当前上下文中的提交监听器
        	 */
            check();
            ArrayList list = (ArrayList)_commitListeners.get();
            if (list != null) {
                list.clear();
            }
        }

        public final void dispose() {
            // Skips check(); afterwards every check() on this instance throws, and
            // setContextController accepts a new controller.
            _ctrl = null;
        }

        /**
         * Accepts every permission; subclasses refuse by throwing AuthorizationException.
         */
        protected void checkPermission(int permission)
                throws AuthorizationException {
        }

        /**
         * Keys must match those read in setContextInfo; the log comes from getCurrentLog, so a
         * thread without one passes on the default log.
         */
        protected HashMap getContextInfo() {
            HashMap orig = new HashMap();
            orig.put("aclContext", getCurrentACLContext());
            orig.put("log", getCurrentLog());
            orig.put("out", _out.get());
            orig.put("commitListeners", _commitListeners.get());
            return orig;
        }

        protected void setContextInfo(HashMap orig) {
            check();
            // A key missing from the map yields null, clearing that value on this thread.
            _aclContext.set(orig.get("aclContext"));
            _log.set(orig.get("log"));
            _out.set(orig.get("out"));
            _commitListeners.set(orig.get("commitListeners"));
        }

        /**
         * 注册一个命名的服务对象
         * 
         * @param name 服务的名字
         * @param obj 对象实例
         */
        public final void register(String name, Object obj) {
            check();
            // A name mapped to null counts as free; only a non-null entry makes a second
            // registration throw ProgrammingError.
            if (_services.get(name) != null) {
                throw new ProgrammingError("Already registered: '" + name
                        + "'");
            }
            _services.put(name, obj);
        }

        public final void unregister(String name) {
            check();
            _services.remove(name);
        }

        /**
         * 发送提交事件，提交前监听器抛出的异常会被抛出以否决提交，提交后监听器抛出的异常被忽略
         * 
         * @param event 事件对象实例，内含相关的事件信息
         */
        public final void fireCommitEvent(CommitEvent event) throws Exception {
            check();
            // Listeners run on the calling thread in the order they were added; size() is re-read
            // on each pass, so a listener added during dispatch is also called.
            ArrayList listeners = (ArrayList)_commitListeners.get();
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    try {
                        CommitListener l = (CommitListener)listeners.get(i);
                        // 事件类型 1 表示提交前
                        if (event.getEventType() == CommitEvent.BEFORE_COMMIT) {
                            l.beforeCommit(event);
                        } else {
                            l.afterCommit(event);
                        }
                    } catch (Throwable t) {
                        // Before a commit, the first failure stops the loop and later listeners
                        // are skipped; Exceptions and Errors are rethrown as they are, and any
                        // other Throwable is wrapped.
                        if (event.getEventType() == CommitEvent.BEFORE_COMMIT) {
                            if (t instanceof Exception) {
                                throw (Exception)t;
                            }
                            if (t instanceof Error) {
                                throw (Error)t;
                            }
                            throw new Exception(t);
                        }
                    }
                }
            }
        }

        protected final void check() {
            // An identity test against the installed controller.
            if (_ctrl != this) {
                throw new IllegalStateException(
                        "This context controller has been disposed.");
            }
        }
    }

    public static void setContextController(Controller controller) {
        // Only one controller at a time; a second call throws until the current one is disposed.
        if (_ctrl == null) {
            try {
                _ctrl = controller;
            } catch (Exception e) {
                throw new ConfigurationException(
                        "Unable to create context controller", e);
            }
        } else {
            throw new IllegalStateException("Context Controller already exists.");
        }
    }
}
