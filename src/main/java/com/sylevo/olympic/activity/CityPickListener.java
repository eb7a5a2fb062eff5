/*
 * Turns the tapped city row into a flat city index for the province held in selectedIndex. It
 * returns both as the activity result and closes the activity.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class CityPickListener implements DialogInterface.OnClickListener {
    private SetLocationActivity activity;
    CityPickListener(SetLocationActivity activity){
           this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row of this dialog; the province picks the base it is added to.
        switch (activity.selectedIndex) {
        // Provinces 1 to 4 ignore which, and the city index equals the province index.
        case 1:
            activity.cityIndex = 1;
            break;

        case 2:
            activity.cityIndex = 2;
            break;
        case 3:
            activity.cityIndex = 3;
            break;

        case 4:
            activity.cityIndex = 4;
            break;

        // For provinces 5 to 34 the index is base plus row. Province 6 with row 2 gives 16 + 2 =
        // 18. Indices stay distinct only while which stays below the gap to the next base, for
        // example 0..10 for province 5 (5..15).
        case 5:
            activity.cityIndex = 5 + which;
            break;
        case 6:
            activity.cityIndex = 16 + which;
            break;
        case 7:
            activity.cityIndex = 27 + which;
            break;
        case 8:
            activity.cityIndex = 50 + which;
            break;
        case 9:
            activity.cityIndex = 64 + which;
            break;
        case 10:
            activity.cityIndex = 73 + which;
            break;
        case 11:
            activity.cityIndex = 86 + which;
            break;

        case 12:
            activity.cityIndex = 99 + which;
            break;
        case 13:
            activity.cityIndex = 110 + which;
            break;

        case 14:
            activity.cityIndex = 127 + which;
            break;
        case 15:
            activity.cityIndex = 136 + which;
            break;
        case 16:
            activity.cityIndex = 147 + which;
            break;
        case 17:
            activity.cityIndex = 164 + which;
            break;
        case 18:
            activity.cityIndex = 182 + which;
            break;
        case 19:
            activity.cityIndex = 199 + which;
            break;
        case 20:
            activity.cityIndex = 213 + which;
            break;
        case 21:
            activity.cityIndex = 234 + which;
            break;
        case 22:
            activity.cityIndex = 248 + which;
            break;
        case 23:
            activity.cityIndex = 269 + which;
            break;
        case 24:
            activity.cityIndex = 278 + which;
            break;
        case 25:
            activity.cityIndex = 296 + which;
            break;
        case 26:
            activity.cityIndex = 312 + which;
            break;
        case 27:
            activity.cityIndex = 320 + which;
            break;
        case 28:
            activity.cityIndex = 330 + which;
            break;
        case 29:
            activity.cityIndex = 344 + which;
            break;
        case 30:
            activity.cityIndex = 351 + which;
            break;
        case 31:
            activity.cityIndex = 356 + which;
            break;

        case 32:
            activity.cityIndex = 378 + which;
            break;

        case 33:
            activity.cityIndex = 390 + which;
            break;
        case 34:
            activity.cityIndex = 391 + which;
            break;
        // An unknown province yields city index 0.
        default:
            activity.cityIndex = 0;
            break;
        }
        
        // 返回结果
        Intent intent = new Intent();
        // The caller gets back the province as given and the computed city index.
        intent.putExtra("province",
            activity.selectedIndex);
        intent.putExtra("city", activity.cityIndex);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    
    }
}
