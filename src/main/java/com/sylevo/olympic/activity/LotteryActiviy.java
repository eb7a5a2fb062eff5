/*
 * Empty Activity subclass with no behavior beyond Activity's defaults.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;

public class LotteryActiviy extends Activity{
}
