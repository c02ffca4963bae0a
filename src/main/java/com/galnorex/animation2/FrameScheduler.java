/*
 * A Runnable that drives one FrameCallback from host.handler. Each run passes frameTime to the
 * callback and, while the callback returns true, advances both times by period and reposts itself
 * for nextFrameTime. When the callback returns false, it detaches the task from the host under
 * host.lock and releases itself. release clears the callback and hands the object back through
 * host.registerHandle.
 */
package com.galnorex.animation2;

class FrameScheduler implements Runnable {
    private boolean running, cancelled;
    TaskScheduler host;
    private long nextFrameTime, frameTime, period;
    private FrameCallback callback;

    protected void release() {
        synchronized (this) {
            running = false;
            callback = null;
            cancelled = false;
        }
        host.registerHandle(this);
    }

    /**
     * If run is in the middle of the callback, the release is left to run, which sees cancelled;
     * otherwise the object is released at once.
     */
    public void cancel() {
        synchronized (this) {
            host.handler.removeCallbacks(this, host.handler);
            cancelled = true;
            if (!running) release();
        }
    }

    @Override
    public void run() {
        synchronized(this) {
            running = true;
            if (cancelled) {
                release();
                return;
            }
        }

        if (callback.onFrame(frameTime)) {
            nextFrameTime += period;
            frameTime += period;

            synchronized (this) {
                if (cancelled)
                    release();
                else
                    host.handler.postAtTime(this, host.handler, nextFrameTime);
            }

            synchronized(this) {
                if (cancelled)
                    release();
                else
                    running = false;
            }
        } else {
            synchronized(host.lock) {
                host.detachTask(callback, true);
                release();
            }
        }
    }
}
