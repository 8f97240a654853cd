package com.privitor.android.util;

/**
 * Interfaz diseñada para la implementación de listeners para clases cuya lógida extienda AsyncTask.
 */
public interface AsyncTaskListener <T> {
    void onTaskStarted();
    /**
     * T is the type of result handed over when the task ends.
     */
    void onTaskFinished(T result);
}
