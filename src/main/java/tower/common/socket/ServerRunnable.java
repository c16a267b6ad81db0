/*
 * Reads one length-prefixed message from a client socket and passes the bytes, with the still-open
 * socket, to the worker, then closes the socket on every path. The frame is a 4-byte big-endian
 * length followed by that many bytes, the same layout SimpleClient writes.
 */
package tower.common.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;

import tower.tmvc.ErrorException;

/**
 *  服务器端实现类。
 */
class ServerRunnable implements Runnable
{
  Socket clientSocket;

  ServerWorker worker;

  public ServerRunnable(Socket clientSocket, ServerWorker worker)
  {
    this.clientSocket = clientSocket;
    this.worker = worker;
    if (clientSocket == null)
    {
      throw new NullPointerException("没有传入参数clientSocket");
    }
    if (worker == null)
    {
      throw new NullPointerException("没有传入参数worker");
    }
  }

  public void run()
  {
    try
    {
      int dataLength = 0;
      byte[] byt = null; // the data read from client
      // The client gets ten seconds per blocking read to deliver the frame; a stalled client makes
      // read throw, and the socket is then closed.
      clientSocket.setSoTimeout(10 * 1000);
      InputStream is = clientSocket.getInputStream();
      for (int i = 0; i < 4; i++) // read the length of data
      {
        int ch = is.read();
        if (ch < 0)
        {
          System.err.println("Wrong length.");
          return;
        }
        // Bytes are accumulated big-endian: 0, 0, 1, 2 give (1 << 8) | 2 = 258. A header whose top
        // bit is set yields a negative length, which no read count can match.
        dataLength = (dataLength << 8) | (ch & 0xff);
      }
      ByteArrayOutputStream bos = new ByteArrayOutputStream(); // 按实际收到的字节增长
      int readedLength = 0;
      for (; readedLength < dataLength;) // read data
      {
        int ch = is.read();
        if (ch < 0)
          break;
        bos.write(ch);
        readedLength++;
      }
      // A stream that ends early leaves readedLength short, and the message is dropped without
      // calling the worker.
      if (readedLength != dataLength)
      {
        System.err.println("Wrong length." + readedLength + "!=" + dataLength);
        return;
      }
      byt = bos.toByteArray();
      // The worker may block for up to 300 seconds per read on the socket, for example while
      // exchanging a reply.
      clientSocket.setSoTimeout(300 * 1000);
      // process business
      try
      {
        worker.doBusiness(clientSocket, byt);
      }
      catch (ErrorException e)
      {
        e.printStackTrace();
      }
    }
    catch (SocketException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      // The socket is closed as soon as doBusiness returns, so the worker must finish all socket
      // I/O before returning.
      try
      {
        clientSocket.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
}
