/*
 * Shared entry point that hands out logic interface implementations, backed by a
 * ProxyLogicProvider.
 */
package unnamed;

public abstract class LogicProvider
{
  private static final LogicProvider instance = new ProxyLogicProvider();

  public static LogicProvider getInstance()
  {
    return instance;
  }

  public abstract <T> T getLogic(Class<T> paramClass);
}
