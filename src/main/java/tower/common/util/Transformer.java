/*
 * Single-method contract that turns any value into a string.
 */
package tower.common.util;

public interface Transformer {
  public String transform(Object incomeValue);
}
