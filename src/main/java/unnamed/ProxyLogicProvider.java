/*
 * Creates and caches one java.lang.reflect.Proxy per logic interface, with every proxy routed
 * through the single shared HttpLogicHandler.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

class ProxyLogicProvider extends LogicProvider
{
  private static final InvocationHandler handler = new HttpLogicHandler();

  private final Map<Class<?>, Object> instances = new HashMap<>();

  @Override
  public final synchronized <T> T getLogic(Class<T> c)
  {
    if (!this.instances.containsKey(c)) {
      // HttpLogicHandler drops the last five characters of this name, so the suffix is checked
      // before building.
      if (!c.getSimpleName().endsWith("Logic")) {
        throw new IllegalArgumentException("c must be logic.");
      }
      Object instance = Proxy.newProxyInstance(ProxyLogicProvider.class.getClassLoader(), new Class[] { c }, handler);

      this.instances.put(c, instance);
    }

    return c.cast(this.instances.get(c));
  }
}
