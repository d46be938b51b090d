/*
 * Declares writer operations: set mode and level, bind a location target, enable, and reset.
 */
package app.codec;

import app.bean.LocationZone;

public interface Writer2 {

  void setMode(byte mode);

  void bindTarget(LocationZone target);

  void setEnabled(boolean enabled);

  void setLevel(int level);

  void reset();
}
