/*
 * Handles the reply to a latest-counts query: an array of counts indexed by slot. It raises
 * notifications for tracked slots whose count grew since the last reply and saves counts through
 * CaiboApp.setValue. The tracked values are kept in CheckLatestService's static fields as the
 * baseline for the next reply, and the service stops after every reply, including an empty one.
 */
package com.sylevo.olympic.service;

import android.os.Message;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.activity.MessageForwardingHandler;

final class LatestMessageHandler extends MessageForwardingHandler {

    private CheckLatestService service;

   LatestMessageHandler(CheckLatestService s) {
        super();
        service = s;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.obj != null) {
			// The array must have at least 31 entries, because slot 30 is read below.
			int[] result = (int[]) msg.obj;
			for (int i = 0; i < result.length; i++) {
				// Only slots 1, 5 to 7, 10, 18 to 28 and 30 are tracked. For example, if slot 5
				// last held 3, a new value of 5 notifies and a new value of 3 does not.
				if (result[i] > 0) {
					// only a tracked slot whose count grew raises a notification
					if ((i != 1 || result[i] - CheckLatestService.reservedIntA <= 0)
							&& (i != 5 || result[i] - CheckLatestService.reservedIntB <= 0)
							&& (i != 6 || result[i] - CheckLatestService.reservedIntC <= 0)
							&& (i != 7 || result[i] - CheckLatestService.reservedIntD <= 0)
							&& (i != 10 || result[i] - CheckLatestService.reservedIntE <= 0)
							&& (i != 18 || result[i] - CheckLatestService.reservedIntF <= 0)
							&& (i != 19 || result[i] - CheckLatestService.reservedIntG <= 0)
							&& (i != 20 || result[i] - CheckLatestService.reservedIntH <= 0)
							&& (i != 21 || result[i] - CheckLatestService.reservedIntI <= 0)
							&& (i != 22 || result[i] - CheckLatestService.reservedIntJ <= 0)
							&& (i != 23 || result[i] - CheckLatestService.reservedIntK <= 0)
							&& (i != 24 || result[i] - CheckLatestService.reservedIntL <= 0)
							&& (i != 25 || result[i] - CheckLatestService.reservedIntM <= 0)
							&& (i != 26 || result[i] - CheckLatestService.reservedIntN <= 0)
							&& (i != 27 || result[i] - CheckLatestService.reservedIntO <= 0)
							&& (i != 28 || result[i] - CheckLatestService.reservedIntP <= 0)
							&& (i != 30 || result[i] - CheckLatestService.reservedIntQ <= 0)) {
						// Skipping here also skips the setValue below, so a positive slot is
						// stored in this loop only when it raises a notification.
						continue;
					}
					service.showNotification(i, result[i]);
				}
				CaiboApp.getInstance().setValue(i, result[i]);
			}
			// Baselines are updated after the loop, so every slot in one reply is compared with
			// the previous reply.
			CheckLatestService.reservedIntA = result[1];
			CheckLatestService.reservedIntB = result[5];
			CheckLatestService.reservedIntC = result[6];
			CheckLatestService.reservedIntE = result[10];
			CheckLatestService.reservedIntD = result[7];
			CheckLatestService.reservedIntF = result[18];
			CheckLatestService.reservedIntG = result[19];
			CheckLatestService.reservedIntH = result[20];
			CheckLatestService.reservedIntI = result[21];
			CheckLatestService.reservedIntJ = result[22];
			CheckLatestService.reservedIntK = result[23];
			CheckLatestService.reservedIntL = result[24];
			CheckLatestService.reservedIntM = result[25];
			CheckLatestService.reservedIntN = result[26];
			CheckLatestService.reservedIntO = result[27];
			CheckLatestService.reservedIntP = result[28];
			CheckLatestService.reservedIntQ = result[30];
			if (result[18] > 0) {
				CaiboApp.getInstance().setValue(18,
						result[18]);
			}
			// Slot 11 gets the sum of slots 5, 6, 7 and 10, for example 1+0+2+0 = 3. It is left
			// unchanged when the sum is 0.
			if (result[5] + result[6] + result[7] + result[10] > 0) {
				int tmp = result[5] + result[6] + result[7] + result[10];
				CaiboApp.getInstance().setValue(11, tmp);
			}
			// Slot 12 likewise gets the sum of slots 0 to 4 when that sum is positive.
			if (result[0] + result[1] + result[2] + result[3] + result[4] > 0) {
				int tmp = result[0] + result[1] + result[2] + result[3];
				tmp = result[4] + tmp;
				CaiboApp.getInstance().setValue(12,
						tmp);
			}
			service.stopSelf();
        } else {
            service.stopSelf();
        }
    }
}
