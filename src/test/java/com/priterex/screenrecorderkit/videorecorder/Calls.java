/*
 * A test listener that records, in order, every callback that the recorder makes to it. It
 * implements every listener interface, so one object can stand in for an action's listener and for
 * the recorder's state, availability and error listeners at once, and their calls interleave in
 * one list. Failure entries keep only the code and drop the message, so assertions do not depend
 * on message text. All access is synchronized, because callbacks can arrive on the library's
 * threads while the test thread reads.
 */
package com.priterex.screenrecorderkit.videorecorder;

import com.priterex.screenrecorderkit.videorecorder.interfaces.IActionCompleteListener;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IRecorderErrorListener;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IRecorderStateChangeListener;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IRecordingAvailabilityListener;
import com.priterex.screenrecorderkit.videorecorder.interfaces.ISaveRecordingListener;

import java.util.ArrayList;
import java.util.List;

/** Every callback that the recorder makes, in order, as "name" or "name:value". */
public class Calls implements IActionCompleteListener, IRecorderStateChangeListener, IRecorderErrorListener,
        IRecordingAvailabilityListener, ISaveRecordingListener {

    /**
     * Guarded by this object's lock through the synchronized methods.
     */
    private final List<String> calls = new ArrayList<>();

    private synchronized void add(String call) {
        calls.add(call);
    }

    public synchronized List<String> list() {
        // Returns a copy, so an assertion sees a fixed snapshot while later callbacks keep
        // arriving.
        return new ArrayList<>(calls);
    }

    public synchronized boolean has(String call) {
        return calls.contains(call);
    }

    public synchronized void clear() {
        calls.clear();
    }

    @Override public void OnSuccess() { add("OnSuccess"); }
    @Override public void OnFailure(String code, String message) { add("OnFailure:" + code); }
    @Override public void OnInvalid() { add("OnInvalid"); }
    @Override public void OnPrepare() { add("OnPrepare"); }
    @Override public void OnRecord() { add("OnRecord"); }
    @Override public void OnPause() { add("OnPause"); }
    @Override public void OnStop() { add("OnStop"); }
    @Override public void OnError(String code, String message) { add("OnError:" + code); }
    @Override public void OnAvailable(String path) { add("OnAvailable:" + path); }
    @Override public void OnSaveSuccess(String path) { add("OnSaveSuccess:" + path); }
    @Override public void OnSaveFailed(String code, String message) { add("OnSaveFailed:" + code); }
}
