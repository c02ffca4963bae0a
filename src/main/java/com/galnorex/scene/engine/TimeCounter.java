/*
 * Accumulates wall-clock and thread CPU milliseconds for one benchmarked phase.
 */
package com.galnorex.scene.engine;

class TimeCounter {
    public long wallMillis, cpuMillis;
}
