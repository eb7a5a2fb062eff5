/*
 * Routes taps in the plaza grid to other screens, choosing the target by both the page shown and
 * the tapped position. currentPage is written by PlazaPageSelectListener as the pager index plus
 * one, so page 1 is the first screen. Most targets come from TimeLineActivity factory methods,
 * page 2 passes a short code to buildOtherIntent, and the score-live hall is opened with a plain
 * explicit Intent. Positions past 8, or any other page value, do nothing.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zentarex.common.util.log.Logger;

/**
 * Book click listener.
 */
final class PlazaItemClickListener implements AdapterView.OnItemClickListener {
    /**The plaza activity.*/
    private PlazaActivity activity;

    /**
     * Constructor.
     * @param currentActivity the plaza activity
     */
    PlazaItemClickListener(PlazaActivity currentActivity) {
        activity = currentActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Each page has its own layout, so one position opens different screens; for example
        // position 0 is the score-live hall on page 1 but buildOtherIntent with "dlt" on page 2.
        switch (activity.currentPage) {
        case 1:
            switch (position) {
            case 0:
                Intent intentLiveBroadcast = new Intent();
                intentLiveBroadcast.setClass(activity, ScoreLiveHallActivity.class);
                activity.startActivity(intentLiveBroadcast);
                break;
            case 1:
                // intent is declared here, but its scope is the whole inner switch, so case 3
                // reuses it by assignment.
                Intent intent = TimeLineActivity.buildLotteryIntent(activity);
                activity.startActivity(intent);
                break;
            case 2:
                activity.startActivity(TimeLineActivity.buildForecastIntent(activity));
                break;
            case 3:
                intent = TimeLineActivity.buildNewsIntent(activity);
                activity.startActivity(intent);
                break;
            case 4:
                activity.startActivity(TimeLineActivity.buildGuessIntent(activity));
                break;
            case 5:
                activity.startActivity(TimeLineActivity.buildPlazaIntent(activity));
                break;
            case 6:
                activity.startActivity(TimeLineActivity.buildHotRetweetIntent(activity));
                break;
            case 7:
                activity.startActivity(TimeLineActivity.buildHotCommentIntent(activity));
                break;
            case 8:
                activity.startActivity(TimeLineActivity.buildHotTopicIntent(activity, false));
                break;
            default:
                break;
            }
            break;
        case 2:
            switch (position) {
            case 0: //大乐透
                Logger.log("PlazaActivity", "大乐透");
                // Same scoping as on page 1: every later case except 7 assigns this variable
                // rather than declaring a new one.
                Intent intent = TimeLineActivity.buildOtherIntent(activity, "dlt");
                activity.startActivity(intent);
                break;
            case 1: //双色球
                Logger.log("PlazaActivity", "双色球");
                intent = TimeLineActivity.buildOtherIntent(activity, "ssq");
                activity.startActivity(intent);
                break;
            case 2: //3D
                Logger.log("PlazaActivity", "3D");
                intent = TimeLineActivity.buildOtherIntent(activity, "3d");
                activity.startActivity(intent);
                break;
            case 3: //排列3
                Logger.log("PlazaActivity", "排列3");
                intent = TimeLineActivity.buildOtherIntent(activity, "p3");
                activity.startActivity(intent);
                break;                
            case 4: //竞彩
                Logger.log("PlazaActivity", "竞彩");
                intent = TimeLineActivity.buildOtherIntent(activity, "jc");
                activity.startActivity(intent);
                break;               
            case 5: //足彩
                Logger.log("PlazaActivity", "足彩");
                intent = TimeLineActivity.buildOtherIntent(activity, "zucai");
                activity.startActivity(intent);
                break;                
            case 6:
                // Position 6 is the only page-2 case without a log call.
                intent = TimeLineActivity.buildOtherIntent(activity, "gfzz");
                activity.startActivity(intent);
                break;
            // Positions 7 and 8 reach the same two screens as positions 0 and 1 on page 1.
            case 7: //比分直播
                Logger.log("PlazaActivity", "比分直播");
                Intent intentLiveBroadcast = new Intent();
                intentLiveBroadcast.setClass(activity, ScoreLiveHallActivity.class);
                activity.startActivity(intentLiveBroadcast);
                break; 
            case 8: //开奖大厅
                Logger.log("PlazaActivity", "开奖大厅");
                intent = TimeLineActivity.buildLotteryIntent(activity);
                activity.startActivity(intent);
                break;                  
            default:
                break;
            }
        // The page-2 inner switch has no break after it, so control falls into this default, which
        // only ends the switch.
        default:
            break;
        }   
    }
}
