/*
 * One-method callback that hands a single int result to its listener.
 */
package com.sylevo.olympic.activity;

public interface IntCallback {
    void onResult(int num);
}
