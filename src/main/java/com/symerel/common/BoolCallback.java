package com.symerel.common;

/**
 *         <p/>
 *         Interface for handling boolean callbacks.
 */
    public interface BoolCallback {
        /**
         * Receives the new boolean value after a change.
         */
        void onChanged(boolean newValue);
    }
