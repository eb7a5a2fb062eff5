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
			int[] result = (int[]) msg.obj;
			for (int i = 0; i < result.length; i++) {
				if (result[i] > 0) {
					// only a tracked slot whose count grew raises a notification
					if ((i != 1 || result[i] - CheckLatestService.lastCount1 <= 0)
							&& (i != 5 || result[i] - CheckLatestService.lastCount5 <= 0)
							&& (i != 6 || result[i] - CheckLatestService.lastCount6 <= 0)
							&& (i != 7 || result[i] - CheckLatestService.lastCount7 <= 0)
							&& (i != 10 || result[i] - CheckLatestService.lastCount10 <= 0)
							&& (i != 18 || result[i] - CheckLatestService.lastCount18 <= 0)
							&& (i != 19 || result[i] - CheckLatestService.lastCount19 <= 0)
							&& (i != 20 || result[i] - CheckLatestService.lastCount20 <= 0)
							&& (i != 21 || result[i] - CheckLatestService.lastCount21 <= 0)
							&& (i != 22 || result[i] - CheckLatestService.lastCount22 <= 0)
							&& (i != 23 || result[i] - CheckLatestService.lastCount23 <= 0)
							&& (i != 24 || result[i] - CheckLatestService.lastCount24 <= 0)
							&& (i != 25 || result[i] - CheckLatestService.lastCount25 <= 0)
							&& (i != 26 || result[i] - CheckLatestService.lastCount26 <= 0)
							&& (i != 27 || result[i] - CheckLatestService.lastCount27 <= 0)
							&& (i != 28 || result[i] - CheckLatestService.lastCount28 <= 0)
							&& (i != 30 || result[i] - CheckLatestService.lastCount30 <= 0)) {
						continue;
					}
					service.showNotification(i, result[i]);
				}
				CaiboApp.getInstance().setValue(i, result[i]);
			}
			CheckLatestService.lastCount1 = result[1];
			CheckLatestService.lastCount5 = result[5];
			CheckLatestService.lastCount6 = result[6];
			CheckLatestService.lastCount10 = result[10];
			CheckLatestService.lastCount7 = result[7];
			CheckLatestService.lastCount18 = result[18];
			CheckLatestService.lastCount19 = result[19];
			CheckLatestService.lastCount20 = result[20];
			CheckLatestService.lastCount21 = result[21];
			CheckLatestService.lastCount22 = result[22];
			CheckLatestService.lastCount23 = result[23];
			CheckLatestService.lastCount24 = result[24];
			CheckLatestService.lastCount25 = result[25];
			CheckLatestService.lastCount26 = result[26];
			CheckLatestService.lastCount27 = result[27];
			CheckLatestService.lastCount28 = result[28];
			if (result[18] > 0) {
				CaiboApp.getInstance().setValue(18,
						result[18]);
			}
			if (result[5] + result[6] + result[7] + result[10] > 0) {
				int tmp = result[5] + result[6] + result[7] + result[10];
				CaiboApp.getInstance().setValue(11, tmp);
			}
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
