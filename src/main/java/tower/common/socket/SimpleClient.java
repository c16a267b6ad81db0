/*
 * Sends one stream to a server as a single frame and reports the outcome as 0 or 1. The whole
 * stream is first buffered in memory to learn its length. A 4-byte big-endian length and then the
 * bytes are written on a new socket, which is then closed. Each call opens its own connection; the
 * fields only record the last call's arguments.
 */
package tower.common.socket;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * 发送xml数据客户端
 */
public class SimpleClient implements Client
{
  String serverHostName;

  int port;

  InputStream is;

  Socket socket;

  /**
   * 向xmlServer发送数据。
   *@param serverHostName   String      发送数据端host地址
   *@param port             int         发送数据端口号
   *@param is               InputStream 需要传输的数据流
   *@return int 0:success !0:failed
   */
  public int sendData(String serverHostName, int port, InputStream is)
  {
    this.serverHostName = serverHostName;
    this.port = port;
    this.is = is;
    // Every failure path returns 1; only a complete send followed by a successful close returns 0.
    if (is == null)
    {
      return 1;
    }
    // connect
    try
    {
      InetAddress addr = InetAddress.getByName(serverHostName);
      socket = new Socket(addr, port);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return 1;
    }
    // send
    try
    {
      ByteArrayOutputStream bos = new ByteArrayOutputStream(); // 先读完整个流，得到真实长度
      int ch;
      while ((ch = is.read()) != -1)
      {
        bos.write(ch);
      }
      int datalen = bos.size();
      int[] len = new int[4];
      for (int i = 0; i < len.length; i++)
      {
        // The most significant byte comes first: for 300 bytes the header is 0, 0, 1, 44.
        len[i] = (datalen >> (len.length - 1 - i) * 8) & 0xff;
      }
      OutputStream os = socket.getOutputStream();
      for (int i = 0; i < len.length; i++)
      {
        os.write(len[i]);
      }
      bos.writeTo(os);
    }
    catch (IOException e)
    {
      // Errors while closing are ignored here, since the send has already failed.
      try
      {
        socket.close();
      }
      catch (IOException e1)
      {
      }
      return 1;
    }
    // close
    try
    {
      socket.close();
    }
    catch (IOException e)
    {
      return 1;
    }
    return 0;
  }

  /**
   * Sends a local XML file to a server on localhost, port 3500.
   */
  public static void main(String[] args) throws IOException
  {
    Client xmlClient = new SimpleClient();
    String filePath = "d:/S200711211101010000000032.xml";
    File fi = new File(filePath);
    InputStream is = new FileInputStream(fi);
    xmlClient.sendData("localhost", 3500, is);
  }
}
