/*
 * Contract for producing an OpenedResource, failing with IOException when opening fails.
 */
package unnamed;

import java.io.IOException;

public interface ResourceOpener extends Cloneable {

  OpenedResource openResource()
      throws IOException;

}
