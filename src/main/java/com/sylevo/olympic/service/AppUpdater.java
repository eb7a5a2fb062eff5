/*
 * Checks for a newer build, offers it in a dialog, downloads the package on a worker thread and
 * then opens the installer. checkUpdate sends the version request with this handler as the
 * callback, and handleMessage receives the reply. When the user accepts, the update button hands
 * the URL to a DownloadThread, which calls downloadFull or downloadRanged. Those loops post
 * progress and failure messages back here and finish by posting an InstallLauncher. The fields
 * cancelled, apkPath and progressDialog are shared between the worker, the dialog listeners and
 * the handler, and one instance is reused until resetInstance clears it.
 */
package com.sylevo.olympic.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.activity.ActivityStack;
import com.sylevo.olympic.activity.ErrorCodeMapper;
import com.sylevo.olympic.activity.MessageForwardingHandler;
import com.zentarex.common.net.HttpRequest;
import com.zentarex.common.http.util.HttpHelper;
import com.zentarex.common.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

public final class AppUpdater extends MessageForwardingHandler {

	/**
	 * Set by the progress dialog's cancel listener and by the download code, and read by the
	 * download loops before each read. It is reset to false each time a download starts.
	 */
	boolean cancelled;
	/**
	 * Set by DownloadThread before the download begins, so InstallLauncher knows which file to
	 * open.
	 */
	String apkPath;
	/**
	 * Created when the user accepts the update. handleMessage writes progress into it and closes
	 * it on failure, and InstallLauncher closes it on success.
	 */
	ProgressDialog progressDialog;
	/**
	 * Blocks a second checkUpdate until handleMessage receives any message.
	 */
	private boolean checking = false;
	/**
	 * When true, the up-to-date dialog and the error toasts are not shown. New-version offers and
	 * download messages still show.
	 */
	private boolean silent;
	private static AppUpdater instance;

	private AppUpdater() {
		super();
	}

	/**
	 * The next getInstance call builds a new updater with fresh field values.
	 */
	public static void resetInstance() {
		AppUpdater.instance = null;
	}

	public static AppUpdater getInstance() {
		if (instance == null) {
			instance = new AppUpdater();
		}
		return instance;
	}

	/**
	 * Fetches the whole file with one GET and writes it in 1024-byte chunks. If a read throws, it
	 * reopens the stream from the byte already reached instead of starting over.
	 */
	void downloadFull(final String url, final File file) {
		int status;
		long totalSize = 0;
		HttpRequest r = HttpHelper.createRequest(url,
				"GET");
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			status = r.execute();

			Logger.log("UpdateService",
					"------------first request code:" + status + "---------");
			if (status == 200 || status == 206) {

				totalSize = r.getContentLength();
				in = r.getInputStream();
				if (in != null) {

					Logger.log("UpdateService", "------------file size :"
							+ totalSize + "---------");

					fos = new FileOutputStream(file);
					int count = 0;
					byte[] buffer = new byte[1024];
					// Stops when the reported length is reached, on cancel, or at end of stream. A
					// length of 0 skips the loop and still leads to the install prompt.
					while (count < totalSize && !cancelled) {
						int number;
						try {
							number = in.read(buffer);
							if(number == -1) break;
						} catch (IOException ex) {
							ex.printStackTrace();
							Logger.log("UpdateService",
									"------------Request-Range:"
											+ count + "---------");
							try {
								in.close();
							} catch (Exception e) {
							}
							// resume the download from the bytes already written
							HttpRequest r2 = openRangeRequest(
									url, count, totalSize);
							// A null request means every retry failed and openRangeRequest has
							// already sent the failure message. Marking the download cancelled
							// keeps the install prompt from running.
							if (r2 == null) {
								cancelled = true;
								in = null;
								break;
							}
							in = r2.getInputStream();
							// Nothing was read this round, so the next pass reads from the new
							// stream.
							number = 0;
						}
						if (number > 0) {
							fos.write(buffer, 0, number);
							// Progress is sent as a whole percent; for example, 51200 of 204800
							// bytes gives 25.
							count += number;
							// 下载进度
							sendMessage(Message.obtain(
									AppUpdater.this,
									36865,
									(int) (count * 100 / totalSize), -1));
						}
					}

					if (in != null) {
						in.close();
					}
				}
				if (fos != null) {
					fos.flush();
					fos.close();
				}

				// A cancelled download leaves the partial file in place but shows no prompt.
				if (!cancelled)
					showInstallPrompt();
			} else {
				// Any status other than 200 or 206 is reported as a download failure.
				sendMessage(Message.obtain(AppUpdater.this,
						36866));

			}
		} catch (ClientProtocolException ex) {
			ex.printStackTrace();
			sendMessage(Message.obtain(AppUpdater.this,
					36866));
		} catch (IOException ex) {
			ex.printStackTrace();
			Logger.log("UpdateService", ex.toString());
			sendMessage(Message.obtain(AppUpdater.this,
					36866));
		}
	}

	/**
	 * Builds one GET with a Range header starting at from, and adds totalSize as the end only when
	 * it lies past from; with from 0 and totalSize 256000 the header is bytes=0-256000. The same
	 * request is executed up to three times, with a five-second pause after an exception or a
	 * non-success code; a non-success code also advances the counter an extra step. On success it
	 * returns the executed request. Otherwise it sends the failure message itself and returns
	 * null, so callers only need to stop.
	 */
	private HttpRequest openRangeRequest(
			String url, long from, long totalSize) {
		String rangeStr;
		HttpRequest r2 = HttpHelper.createRequest(
				url, "GET");
		rangeStr = "bytes=" + from + "-";
		if (totalSize > from) {
			rangeStr += totalSize;
		}
		r2.setHeader("RANGE", rangeStr);
		for (int i = 0; i < 3; i++) {
			Logger.log("UpdateService", "------------Request-Range count:"
					+ i + "---------");
			try {
				int code = r2.execute();

				if (code != 200 && code != 206) {
					Thread.sleep(5000);
					i++;
				} else {
					return r2;
				}

			} catch (Exception ex) {
				try {
					Thread.sleep(5000);
				} catch (Exception ex1) {
				}
			}
		}
		sendMessage(Message.obtain(AppUpdater.this,
				36866));
		return null;
	}

	/**
	 * Downloads in chunks of up to 256000 bytes, each fetched by a separate range request, and
	 * reads the total size from the first reply's Content-Range header.
	 */
	void downloadRanged(final String url, final File file) {
		int count = 0;
		int totalSize = 0;
		// The failure has already been reported by openRangeRequest.
		HttpRequest r = openRangeRequest(url, 0, 256000);
		if (r == null)
			return;
		int status = r.getResponseCode();
		if (status == 206 || status == 200) {
			try {
				String range = r.getHeader("Content-Range");
				// Takes the text after the last slash, so a header of bytes 0-256000/1048576 gives
				// a total of 1048576. A missing header throws and ends in the failure message
				// below.
				String totalSizeStr = range
						.substring(range.lastIndexOf("/") + 1);
				totalSize = Integer.valueOf(totalSizeStr);
				InputStream in;
				in = r.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				int number = 0;
				byte[] buffer = new byte[1024];

				while (count < totalSize && !cancelled) {

					try {
						number = in.read(buffer);
					} catch (Exception ex) {
						// A read error is treated like end of stream, so the next chunk is
						// requested from the current count.
						number = -1;
					}
					if (number > 0) {
						fos.write(buffer, 0, number);
						count += number;
						sendMessage(Message.obtain(AppUpdater.this,
								36865, count*100
										/ totalSize, -1));
					} else if (number == -1 && count < totalSize) {
						// Asks for the next chunk, ending 256000 bytes past count or at the total,
						// whichever is smaller; with count 256001 and total 600000 the end is
						// 512001.
						in.close();
						// request the next chunk of at most 256000 bytes
						HttpRequest r2 = openRangeRequest(
								url, count, (totalSize - count > 256000 ? 256000
										: totalSize - count)
										+ count);
						if (r2 != null) {
							in = r2.getInputStream();
						} else {
							// No chunk could be fetched, and openRangeRequest has already sent the
							// failure message. Returning here skips the install prompt.
							cancelled = true;
							return;
						}
					}
				}

				if (in != null) {
					in.close();
				}
				fos.flush();
				fos.close();

				if (!cancelled)
					showInstallPrompt();

			} catch (Exception ex) {
				ex.printStackTrace();
				Logger.log("UpdateService", ex.toString());
				sendMessage(Message.obtain(AppUpdater.this,
						36866));
			}

		}
	}

	/**
	 * Ignored while an earlier check is still unanswered. The reply arrives in handleMessage
	 * because this handler is passed to submitWithTwoFields.
	 */
	public final void checkUpdate(boolean silent) {
		if (!checking) {
			this.silent = silent;
			checking = true;
			String str = CaiboApp.getInstance().getString(R.string.VERSION);
			String mid = CaiboApp.getInstance().getString(R.string.SID);

			OlympicService.getInstance().submitWithTwoFields(this, str,
					mid);
			if (!silent) {
				Activity activity = ActivityStack.getInstance()
						.getTopActivity();
				if (activity != null) {
					Toast.makeText(activity, "正在检测新版本，请稍等", Toast.LENGTH_SHORT)
							.show();
				}
			}

		}

	}

	@Override
	public final void handleMessage(Message msg) {
		// Every message clears the flag, including download progress messages, so any of them
		// allows a new check.
		checking = false;
		if (msg.what == 36865) {// 下载进度
			// arg1 carries the whole percent computed by the download loops.
			progressDialog.setMessage("已下载 " + msg.arg1 + "%");
		} else if (msg.what == 36866) {// 更新失败
			// Sent by both download paths and by openRangeRequest after its retries. It closes the
			// progress dialog and shows a toast on the top activity.
			progressDialog.cancel();
			Toast.makeText(ActivityStack.getInstance().getTopActivity(),
					"更新包下载失败", Toast.LENGTH_SHORT).show();

		} else if (msg.what == 0) {// 有新版本需要更新

			// For this reply, obj holds the download URL, which the update button passes to
			// UpdateClickListener. The negative button only dismisses the dialog.
			String url = (String) msg.obj;
			Activity activity = ActivityStack.getInstance().getTopActivity();
			String currentVersion = CaiboApp.getInstance().getString(
					R.string.VERSION);

			StringBuffer mc = new StringBuffer();
			mc	.append("刘翔明天将再次踏上110米栏奥运赛道，")
				.append("成为世界关注的焦点。")
				.append("指尖上的奥运全面升级，")
				.append("共同竞猜110米栏，")
				.append("赢奥运彩票大奖！")
				.append("精彩不容错过，赶快升级见证！！！")
				.append(" ");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setTitle("重要升级提醒").setMessage(
							mc.toString()).setPositiveButton("更新",
							new UpdateClickListener(this, url))
					.setNegativeButton("暂不更新", null);

			AlertDialog updateDlg = builder.create();
			updateDlg.show();

		} else if (!silent) {
			// Reached only when the check was not silent.
			if (msg.what == 74497) {// 已是最新版本
				Activity activity = ActivityStack.getInstance()
						.getTopActivity();
				String currentVersion = CaiboApp.getInstance().getString(
						R.string.VERSION);
				StringBuffer mc = new StringBuffer();
				mc.append("当前版本:").append(currentVersion).append(
						",\n已是最新版,无需更新!");
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
						.setTitle("软件更新").setMessage(mc.toString()).setPositiveButton(
								"确定", null);

				AlertDialog updateDlg = builder.create();
				updateDlg.show();
			} else {
				// Other codes are looked up as string resources; 0 means there is no mapping, and
				// then nothing is shown.
				int messageres = ErrorCodeMapper.getErrorMessageRes(msg.what);
				Activity activity = ActivityStack.getInstance()
						.getTopActivity();
				if (messageres != 0 && activity != null) {
					Toast.makeText(activity, messageres, Toast.LENGTH_SHORT)
							.show();
				}
			}

		}

	}

	/**
	 * Called from the download thread. post queues the launcher on this handler, so the dialog and
	 * the activity are touched from the handler's thread rather than the worker.
	 */
	private void showInstallPrompt() {
		post(new InstallLauncher(this));
	}

}
