/*
 * Bridges request messages to a network queue and turns the queue's callbacks back into responses
 * or failures for the handler. send records each request in two maps: one from the network key to
 * the message id, and one from the id to the request. A response, failure or cancel removes both
 * entries, so each request is answered at most once and late callbacks are dropped. Both maps are
 * guarded by the lock on requestIdsByKey.
 */
package com.sylevo.olympic.service;

import com.zentarex.common.net.HttpRequest;
import com.zentarex.common.messaging.MessageHandler;
import com.zentarex.common.messaging.MessageTransport;
import com.zentarex.common.messaging.RequestMessage;
import com.zentarex.common.messaging.ResponseMessage;
import com.zentarex.common.net.NetworkListener;
import com.zentarex.common.net.NetworkQueue;
import com.zentarex.common.net.NetworkRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

/**
 * Handler for communication queue events.
 */
public final class ResponseHandler extends MessageTransport implements NetworkListener {
	private Hashtable requestIdsByKey = new Hashtable();
	private Hashtable keysByRequest = new Hashtable();
	private NetworkQueue queue;

	/**
	 * Inits ResponseHandler.
	 * 
	 * @param requestHandler
	 *            request handler to process request messages
	 * @param requestQueue
	 *            request queue
	 */
	public ResponseHandler(MessageHandler requestHandler, NetworkQueue requestQueue) {
		super(requestHandler);
		this.queue = requestQueue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void send(Object requestKey, RequestMessage requestMessage) {
		// Only NetworkRequest keys can be queued; any other key fails the message at once.
		if (requestKey instanceof NetworkRequest) {
			NetworkRequest request = (NetworkRequest) requestKey;
			synchronized (requestIdsByKey) {
				Short requestId = new Short(requestMessage.getId());
				Integer key = new Integer(request.getKey());
				requestIdsByKey.put(key, requestId);
				keysByRequest.put(requestId, request);
				request.setListener(this);
				// Enqueueing inside the lock means a reply cannot be handled before both map
				// entries exist.
				queue.enqueue(request);
			}
		} else {
			requestMessage.fail(new IllegalArgumentException());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancel(RequestMessage requestMessage) {
		synchronized (requestIdsByKey) {
			Short requestId = new Short(requestMessage.getId());

			// An unknown or already answered id is ignored.
			if (keysByRequest.containsKey(requestId)) {
				NetworkRequest request = (NetworkRequest) keysByRequest.remove(requestId);
				request.cancel();
				requestIdsByKey.remove(new Integer(request.getKey()));
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStreamReceived(int key, InputStream incomingData, long size) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResponseReceived(int key, byte[] responseBody, HttpRequest r) {
		try {
			String header=r.getHeader("Content-Encoding");
			// Only an exact gzip encoding is inflated; other bodies pass through unchanged.
			if(header!=null&&header.equals("gzip")){
				GZIPInputStream zis=new GZIPInputStream(new ByteArrayInputStream(responseBody));
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				byte[] buffer=new byte[1024];
				while(true){
					int n=zis.read(buffer);
					if(n<=0) break;
					baos.write(buffer,0,n);
				}
				responseBody=baos.toByteArray();
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
			// A body that fails to inflate is reported as error 6003, which onFailure turns into
			// reason 603.
			onFailure(key, 6003);
			return;
		}
		
		synchronized (requestIdsByKey) {
			Integer keyObj = new Integer(key);

			// No entry here means the request was cancelled or already answered, so the body is
			// dropped.
			if (requestIdsByKey.containsKey(keyObj)) {
				Short requestId = (Short) requestIdsByKey.remove(keyObj);
				keysByRequest.remove(requestId);
				ResponseMessage responseMessage = new ResponseMessage(this.handler, requestId,
						responseBody);
				this.handler.onResponse(responseMessage);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onFailure(int key, int errorCode) {
		// Maps queue error codes to handler reasons: 6002 to 602, 6003 to 603, 6004 to 601, and
		// anything else to 604.
		int reason;
		switch (errorCode) {
		case 6002:
			reason = 602;
			break;
		case 6003:
			reason = 603;
			break;
		case 6004:
			reason = 601;
			break;
		default:
			reason = 604;
			break;
		}
		synchronized (requestIdsByKey) {
			Integer keyObj = new Integer(key);

			Short requestId = (Short) requestIdsByKey.remove(keyObj);
			if (requestId != null) {
				keysByRequest.remove(requestId);
				this.handler.onRequestFailed(requestId, reason);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() {
		// Clearing the field makes a second close do nothing.
		if (queue != null) {
			queue.close();
			queue = null;
		}
	}
}
