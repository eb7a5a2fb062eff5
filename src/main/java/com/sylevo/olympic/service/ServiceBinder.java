/*
 * Binder returned to local clients so they can reach the ApplicationDownloadService directly
 * through getService.
 */
package com.sylevo.olympic.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder giving access to the ApplicationDownloadService.
 */
public final class ServiceBinder extends Binder {
	private ApplicationDownloadService service;

	/**
	 * Initializes ServiceBinder.
	 * 
	 * @param service
	 *            associated download service
	 */
	public ServiceBinder(ApplicationDownloadService service) {
		super();
		this.service = service;
	}

	/**
	 * Gets associated service.
	 * 
	 * @return associated service
	 */
	public final ApplicationDownloadService getService() {
		return service;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Transactions are passed to the default Binder handling unchanged.
		return super.onTransact(code, data, reply, flags);
	}
}
