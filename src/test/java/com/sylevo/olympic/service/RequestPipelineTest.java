package com.sylevo.olympic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sylevo.olympic.stub.StandInServer;
import com.sylevo.olympic.task.TextTask;
import com.zentarex.common.data.ResponseParser;
import com.zentarex.common.net.HttpRequest;
import com.zentarex.common.net.RequestCallback;
import com.zentarex.common.net.RequestDispatcher;
import com.zentarex.common.task.TaskListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The dispatcher, response handler and queue joined as OlympicService joins them. */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {
    private HttpServer server;
    private String base;
    private final CountDownLatch release = new CountDownLatch(1);
    private RequestDispatcher dispatcher;

    /** Sends one request; the reply goes to onText, which reports it as the result. */
    static final class EchoTask extends TextTask {
        final HttpRequest request;
        String text;

        EchoTask(TaskListener listener, String url) {
            super(listener, 77);
            request = new HttpRequest(url, "hello".getBytes());
        }

        @Override
        public void execute() {
            send(request);
        }

        @Override
        public void onFailure(int code) {
            notifyFailure(code, getType(), null);
        }

        @Override
        public void onText(String text) {
            this.text = text;
            notifyResult(0, getType(), -1, text);
        }
    }

    /** Records what reaches the callback, and on which thread. */
    static final class Recorder implements RequestCallback {
        String event;
        Thread thread;

        public void postEvent(int code, int type, int param, Object result) {
            event = "result " + code + " " + type + " " + result;
            thread = Thread.currentThread();
        }

        public void postEventAlt(int code, int type, int param, Object result) {
            event = "failure " + code + " " + type;
            thread = Thread.currentThread();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes())).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/slow", exchange -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.createContext("/badzip", exchange -> {
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, 7);
            OutputStream out = exchange.getResponseBody();
            out.write("not zip".getBytes());
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        dispatcher = new RequestDispatcher();
        dispatcher.setResponseHandler(new ResponseHandler(dispatcher, new ResponseParser()));
    }

    @After
    public void tearDown() {
        release.countDown();
        dispatcher.shutdown();
        server.stop(0);
    }

    private Recorder run(EchoTask task) {
        Recorder recorder = new Recorder();
        task.setCallback(recorder);
        dispatcher.enqueue(task);
        for (int i = 0; i < 500 && recorder.event == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
        return recorder;
    }

    @Test
    public void replyReachesOnTextAndTheCallbackOnTheMainThread() {
        StandInServer standIn = StandInServer.start();
        try {
            EchoTask task = new EchoTask(dispatcher,
                    "http://tapi.lottery-service.example/api/mobileClientApi.action?function=initMacCode&macCode=m1");
            Recorder recorder = run(task);
            assertEquals("{\"result\":\"0\"}", task.text);
            assertEquals("result 0 77 " + task.text, recorder.event);
            assertSame(Looper.getMainLooper().getThread(), recorder.thread);
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void withNothingListeningTheMappedCodeArrives() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        EchoTask task = new EchoTask(dispatcher, "http://127.0.0.1:" + port + "/echo");
        assertEquals("failure 602 77", run(task).event);
        assertNull(task.text);
    }

    @Test
    public void aBrokenGzipReplyIsReportedAs603() {
        assertEquals("failure 603 77", run(new EchoTask(dispatcher, base + "/badzip")).event);
    }

    @Test
    public void aCancelledRequestDeliversNothing() throws Exception {
        EchoTask task = new EchoTask(dispatcher, base + "/slow");
        Recorder recorder = new Recorder();
        task.setCallback(recorder);
        dispatcher.enqueue(task);
        Thread.sleep(200);
        dispatcher.cancelRequest(task.getRequestId());
        release.countDown();
        // a later request on the same queue completes; the cancelled one stays silent
        assertEquals("result 0 77 got hello", run(new EchoTask(dispatcher, base + "/echo")).event);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recorder.event);
        assertNull(task.text);
    }
}
