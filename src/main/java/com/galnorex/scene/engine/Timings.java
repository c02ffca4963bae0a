/*
 * Separate draw, update and input counters, logged and then reset together.
 */
package com.galnorex.scene.engine;

class Timings {
    public TimeCounter draw = new TimeCounter(), update = new TimeCounter(), input = new TimeCounter() ;
}
