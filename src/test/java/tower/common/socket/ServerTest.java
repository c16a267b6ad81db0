/*
 * Starts a Server on a free local port in its own thread, sends it 300 bytes twice through
 * SimpleClient, and checks each time that the worker callback receives exactly those bytes. The
 * one-slot queue carries each payload from the server thread to the test thread. After both round
 * trips, stopServer must let startServer return so that the server thread ends.
 */
package tower.common.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ServerTest {
    @Test(timeout = 20000)
    public void workerGetsExactlyTheBytesSentAndStopEndsTheServer() throws Exception {
        final BlockingQueue<byte[]> received = new ArrayBlockingQueue<byte[]>(1);
        // Binding port 0 lets the operating system pick a free port; the probe is closed so the
        // server can bind that port itself.
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();

        final Server server = new Server(new ServerWorker() {
            public void doBusiness(Socket clientSocket, byte[] xmlData) {
                received.add(xmlData);
            }
        }, port, 1, 2, 1000);
        Thread thread = new Thread() {
            public void run() {
                try {
                    server.startServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();

        byte[] data = new byte[300];
        // Values wrap in the byte cast, e.g. i = 40 gives 280, which is stored as 24.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        int res = 1;
        // The server starts asynchronously, so sending is retried up to 50 times, 100 ms apart,
        // until sendData returns 0.
        for (int i = 0; i < 50 && res != 0; i++) {
            res = new SimpleClient().sendData("127.0.0.1", port, new ByteArrayInputStream(data));
            if (res != 0) {
                Thread.sleep(100);
            }
        }
        assertEquals(0, res);
        assertArrayEquals(data, received.poll(10, TimeUnit.SECONDS));

        // available() 小于总长度的流也按全部内容声明长度
        assertEquals(0, new SimpleClient().sendData("127.0.0.1", port, new SequenceInputStream(
                new ByteArrayInputStream(data, 0, 100), new ByteArrayInputStream(data, 100, 200))));
        assertArrayEquals(data, received.poll(10, TimeUnit.SECONDS));

        server.stopServer();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
