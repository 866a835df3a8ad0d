package com.valdelix.baselibrary.listeners;

/**
 * Receives what the drone sends, as a SwitchType notify code and the datagram.
 */
public interface AnalysisListener {
    void data(int type, byte[] data);
}
