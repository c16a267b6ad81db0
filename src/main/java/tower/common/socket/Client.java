package tower.common.socket;

import java.io.InputStream;

/**
 * 发送xml数据客户端接口
 */
public interface Client
{
  /**
   * 向xmlServer发送数据。
   *@param serverHostName   String      发送数据端host地址
   *@param port             int         发送数据端口号
   *@param is               InputStream 需要传输的数据流
   *@return int 0:success !0:failed
   */
  public int sendData(String serverHostName, int port, InputStream is);
}
